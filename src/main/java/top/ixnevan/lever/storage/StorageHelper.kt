/*
 * Returns the application cache directory, so Lever.init must have run first.
 */
package top.ixnevan.lever.storage

import java.io.File
import top.ixnevan.lever.Lever

object StorageHelper {
    // 应用的缓存目录
    fun getCacheDir(): File = Lever.context.cacheDir
}
