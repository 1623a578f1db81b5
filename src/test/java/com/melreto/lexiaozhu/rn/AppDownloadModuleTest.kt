/*
 * Tests the native appUpdate call against a MockWebServer. It answers [1] once the apk is
 * downloaded and [0, message] on errors. In the foreground the finished file opens the installer;
 * with isBackground set, it leaves a notification carrying that intent instead. With io on
 * trampoline each call finishes before it returns, except in the test that restores real threads.
 */
package com.melreto.lexiaozhu.rn

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.melreto.lexiaozhu.MainApplication
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppDownloadModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val server = MockWebServer().apply { start() }
    /**
     * Module index 0 is the download module, and the cast fails if that order changes.
     */
    private val module = HostPackage().createNativeModules(ReactApplicationContext(app))[0] as AppDownloadModule
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    init {
        // Runs io work on the calling thread, so appUpdate returns with its answer already given.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        Robolectric.setupContentProvider(FileProvider::class.java)
        // FileProvider keeps its paths statically: drop those of an earlier test's cache dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }[null] as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // Restores the default schedulers for later tests.
        RxJavaPlugins.reset()
        server.shutdown()
    }

    private fun appUpdate(url: String): List<Any?> {
        var answer = emptyList<Any?>()
        // If the callback has not run when appUpdate returns, the answer is an empty list.
        module.appUpdate(url, Callback { answer = it.toList() })
        return answer
    }

    private fun assertOpensInstaller(intent: Intent) {
        assertEquals("application/vnd.android.package-archive", intent.type)
        // Reading through the content resolver shows that the uri resolves to the downloaded
        // bytes.
        assertEquals("APK", app.contentResolver.openInputStream(intent.data!!)!!.reader().readText())
    }

    @Test
    fun downloadOpensInstaller() {
        server.enqueue(MockResponse().setBody("APK"))
        assertEquals(listOf(1), appUpdate(server.url("/lexiaozhu.apk").toString()))
        // Drains the work posted to the main looper so that the toast has been shown.
        ShadowLooper.idleMainLooper()
        assertEquals("新版本已加入下载中", ShadowToast.getTextOfLatestToast())
        assertEquals("app_update", notifications.notificationChannels.single().id)
        assertTrue(notifications.allNotifications.isEmpty()) // progress gone
        assertOpensInstaller(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun backgroundNotifiesAndErrorsAnswerZero() {
        app.isBackground = true
        server.enqueue(MockResponse().setBody("APK"))
        assertEquals(listOf(1), appUpdate(server.url("/lexiaozhu.apk").toString()))
        assertNull(shadowOf(app).nextStartedActivity)
        val finished = notifications.allNotifications.single()
        assertEquals("下载完成，点击安装", finished.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertOpensInstaller(shadowOf(finished.contentIntent).savedIntent)

        // A blank url fails before any request, so only the two downloads reach the server.
        assertEquals(listOf(0, "empty url."), appUpdate(" "))
        server.enqueue(MockResponse().setResponseCode(404))
        // The message holds the response code followed by its reason phrase.
        assertEquals(listOf(0, "Download failed: HTTP 404 Client Error"), appUpdate(server.url("/gone.apk").toString()))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun newRequestCancelsProgress() {
        // Real io threads are used here, so the slow download is still running when the second
        // call comes.
        RxJavaPlugins.setIoSchedulerHandler(null)
        // 1000 bytes at 100 per second take about ten seconds.
        server.enqueue(MockResponse().setBody("x".repeat(1000)).throttleBody(100, 1, TimeUnit.SECONDS))
        appUpdate(server.url("/slow.apk").toString())
        while (notifications.allNotifications.isEmpty()) Thread.sleep(10)
        assertEquals(listOf(0, "empty url."), appUpdate(""))
        // The new call removed the earlier download's progress notification.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
