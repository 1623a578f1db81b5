/*
 * Downloads an app update, shows its progress in a notification, and then either opens the
 * installer or, if the app is in the background, posts a tap-to-install notification. updateApp
 * sends the DownloadTask's progress stream to updateProgressNotification. It maps the finished
 * file through the isBackground flag of MainApplication. Both branches build their Intent with
 * packageInstallIntentOf. The two notifications share one channel but have separate IDs, so the
 * progress notification can be cancelled while the finish notification stays.
 */
package com.melreto.lexiaozhu

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.melreto.lexiaozhu.network.OkHttpClients
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import top.ixnevan.lever.network.DownloadTask
import top.ixnevan.lever.storage.StorageHelper
import top.ixnevan.lever.ui.Toasts

// App 更新相关

const val UPDATE_NOTIFICATION_CHANNEL_ID = "app_update"
const val UPDATE_NOTIFICATION_ID_PROGRESS = 1
const val UPDATE_NOTIFICATION_ID_FINISH = 2

// 更新 App
fun Context.updateApp(url: String): Observable<Unit> {
    val task = DownloadTask.Builder().client(OkHttpClients.common).savePath(StorageHelper.getCacheDir()).url(url).build()
    val channel = NotificationChannelCompat.Builder(UPDATE_NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("download").build()
    val notifier = NotificationManagerCompat.from(this)
    notifier.createNotificationChannel(channel)
    // The progress subscription starts right away, before the returned Observable is subscribed,
    // and is disposed only in doFinally.
    val progressSubscription = task.progress().subscribe { p ->
        updateProgressNotification(notifier, p.ratio())
    }
    return task.start().subscribeOn(Schedulers.io()).map {
        val app = applicationContext as MainApplication
        // isBackground is kept current by the process lifecycle callbacks in MainApplication.
        if (app.isBackground) {
            showDownloadFinishNotification(notifier, it)
        } else {
            startActivity(packageInstallIntentOf(it))
        }
    }.doOnSubscribe {
        Toasts.of("新版本已加入下载中").showShort()
    }.doFinally {
        // doFinally runs on completion, error or disposal, so the progress notification is removed
        // in every case.
        progressSubscription.dispose()
        notifier.cancel(UPDATE_NOTIFICATION_ID_PROGRESS)
    }
}

// 显示更新进度
fun Context.updateProgressNotification(notifier: NotificationManagerCompat, progress: Double) {
    // Truncates to two decimals: 0.12345 becomes 1234.5, then 1234, then 12.34%.
    val content = "下载中: ${(progress * 100 * 100).toInt() / 100.0}%"
    val notification = NotificationCompat.Builder(this, UPDATE_NOTIFICATION_CHANNEL_ID)
            .setAutoCancel(false).setShowWhen(false).setContentTitle("乐小助更新").setContentText(content).setSmallIcon(R.mipmap.ic_launcher).build()
    notifier.notify(UPDATE_NOTIFICATION_ID_PROGRESS, notification)
}

// 显示下载完成通知
fun Context.showDownloadFinishNotification(notifier: NotificationManagerCompat, downloadedFile: File) {
    // FLAG_CANCEL_CURRENT replaces any earlier request-code-0 intent so the notification opens the
    // newest file, and FLAG_IMMUTABLE is required from API 31.
    val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    val intent = PendingIntent.getActivity(this, 0, packageInstallIntentOf(downloadedFile), flags)
    val notification = NotificationCompat.Builder(this, UPDATE_NOTIFICATION_CHANNEL_ID)
            .setAutoCancel(true).setContentTitle("乐小助更新").setContentText("下载完成，点击安装").setContentIntent(intent).setSmallIcon(R.mipmap.ic_launcher).build()
    notifier.notify(UPDATE_NOTIFICATION_ID_FINISH, notification)
}

// 生成打开安装界面的 Intent
fun Context.packageInstallIntentOf(downloadedFile: File): Intent {
    val uri = if (Build.VERSION.SDK_INT < 24) Uri.fromFile(downloadedFile) else
        FileProvider.getUriForFile(this, "$packageName.fileprovider", downloadedFile)
    return Intent(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        // Lets the installer read the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // This is needed because the Context may not be an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        setDataAndType(uri, "application/vnd.android.package-archive")
    }
}
