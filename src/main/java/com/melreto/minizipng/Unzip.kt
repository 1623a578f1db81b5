/*
 * Extracts each zip entry under dir, reading entries until nextEntry returns null; existing files
 * are overwritten.
 */
package com.melreto.minizipng

import java.io.File
import java.util.zip.ZipInputStream

// 把 zip 文件解压到 dir 中，已有的同名文件被覆盖
fun File.unzipTo(dir: File) {
    ZipInputStream(inputStream().buffered()).use { zip ->
        generateSequence { zip.nextEntry }.forEach { entry ->
            val target = File(dir, entry.name)
            if (entry.isDirectory) {
                target.mkdirs()
            } else {
                // A file entry may come without a directory entry before it.
                target.parentFile?.mkdirs()
                target.outputStream().use { zip.copyTo(it) }
            }
        }
    }
}
