/*
 * Downloads one url into savePath with OkHttp. Builder requires a client, a directory and a url,
 * start defers the blocking request until it is subscribed, and the copy loop feeds the progress
 * subject. A PublishSubject replays nothing, so subscribe to progress before subscribing to start;
 * progress itself never completes or errors.
 */
package top.ixnevan.lever.network

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

// 用 OkHttp 把 url 下载到 savePath 目录，文件名取 url 的最后一段
class DownloadTask private constructor(private val client: OkHttpClient, private val savePath: File, private val url: String) {

    // 下载进度
    class Progress(val downloaded: Long, val total: Long) {
        /**
         * An unknown length (-1) or a zero length gives 0, so the percent stays at 0.
         */
        fun ratio(): Double = if (total > 0) downloaded.toDouble() / total else 0.0
    }

    private val progress = PublishSubject.create<Progress>()

    // 进度每变化 1% 发出一次
    fun progress(): Observable<Progress> = progress

    // 订阅时开始下载，完成后发出保存的文件
    fun start(): Observable<File> = Observable.fromCallable {
        // execute blocks the subscribing thread, and use closes the response on both success and
        // error.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) throw IOException("Download failed: HTTP ${response.code()} ${response.message()}")
            savePath.mkdirs()
            // The last path segment names the file, e.g. /a/app.apk saves app.apk; a trailing
            // slash yields an empty segment, hence the name download.
            val file = File(savePath, HttpUrl.get(url).pathSegments().last().ifEmpty { "download" })
            val total = body.contentLength()
            var downloaded = 0L
            // -1 matches no real percent, so the first chunk always emits.
            var percent = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var count = input.read(buffer)
                    while (count >= 0) {
                        output.write(buffer, 0, count)
                        downloaded += count
                        val current = Progress(downloaded, total)
                        // The percent is truncated, e.g. 512 of 1000 bytes gives 51, and an event
                        // fires only when it changes.
                        val currentPercent = (current.ratio() * 100).toInt()
                        if (currentPercent != percent) {
                            percent = currentPercent
                            progress.onNext(current)
                        }
                        count = input.read(buffer)
                    }
                }
            }
            file
        }
    }

    class Builder {
        private var client: OkHttpClient? = null
        private var savePath: File? = null
        private var url: String? = null

        fun client(client: OkHttpClient) = apply { this.client = client }

        fun savePath(savePath: File) = apply { this.savePath = savePath }

        fun url(url: String) = apply { this.url = url }

        fun build() = DownloadTask(requireNotNull(client) { "no client" }, requireNotNull(savePath) { "no save path" }, requireNotNull(url) { "no url" })
    }
}
