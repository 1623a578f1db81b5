/*
 * Tests rnUpdate, which fetches update info from a config server and downloads and unzips a bundle
 * when one is offered. The host uses the new bundle only when its apkVersion matches the app's.
 * Config queries carry the current bundleVersionCode, so a chosen bundle raises it from 1 to 2,
 * and a forced update queues a main-thread reload.
 */
package com.melreto.lexiaozhu.rn

import android.os.Looper
import com.facebook.react.shell.MainReactPackage
import com.melreto.lexiaozhu.MainApplication
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Fixed port, where the app sends its config requests.
     */
    private val server = MockWebServer().apply { start(18080) }
    private val mainLooper = shadowOf(Looper.getMainLooper())

    @After
    fun tearDown() = server.shutdown()

    /**
     * Invokes a private no-argument RNHost method on the app's host.
     */
    private fun hostCall(name: String) = RNHost::class.java.getDeclaredMethod(name).apply { isAccessible = true }(app.reactNativeHost)

    /**
     * Builds an in-memory zip holding a bundle and a config that names bundle version 2 and the
     * given apkVersion.
     */
    private fun zip(apkVersion: String) = Buffer().also {
        ZipOutputStream(it.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("assets/index.android.bundle"))
            zip.write("new bundle".toByteArray())
            zip.putNextEntry(ZipEntry("assets/bundleConfig.json"))
            zip.write("""{"android":{"bundleVersionCode":2,"apkVersion":"$apkVersion"}}""".toByteArray())
        }
    }

    // Runs rnUpdate against the config server; gives the error, if any, and the config request's query
    private fun rnUpdate(result: String, apkVersion: String = "1.0.0"): Pair<String?, String?> {
        server.enqueue(MockResponse().setBody("""{"code":0,"message":null,"result":$result}"""))
        // The zip is served only for configs that offer a bundleUrl.
        if ("bundleUrl" in result) server.enqueue(MockResponse().setBody(zip(apkVersion)))
        val error = rnUpdate(app).test().errors().firstOrNull()?.message
        // takeRequest returns the oldest request, which is the config call.
        return error to server.takeRequest().requestUrl.query()
    }

    @Test
    fun hotUpdateIsDownloadedAndChosen() {
        // Null leaves the host on its built-in bundle.
        assertNull(hostCall("getJSBundleFile"))
        val update = """{"needHotUpdate":true,"bundleUrl":"${server.url("/bundle.zip")}","needForceRnUpdate":0}"""
        assertEquals(null to "versionCode=1.0.0&bundleVersionCode=1&platform=2", rnUpdate(update))
        assertEquals("/bundle.zip", server.takeRequest().path)
        assertEquals(localBundleFile(app).absolutePath, hostCall("getJSBundleFile"))
        assertEquals("new bundle", localBundleFile(app).readText())
        // needForceRnUpdate 0 queues no reload.
        assertTrue(mainLooper.isIdle) // no reload
        // bundleVersionCode is now 2, as named in the unpacked config.
        assertEquals(null to "versionCode=1.0.0&bundleVersionCode=2&platform=2", rnUpdate("""{"needHotUpdate":false}"""))
    }

    @Test
    fun updateBranches() {
        rnUpdate("""{"needHotUpdate":false}""")
        // needHotUpdate false leads to the config request only.
        assertEquals(1, server.requestCount)
        assertNull(hostCall("getJSBundleFile"))
        assertEquals("Empty bundle url.", rnUpdate("""{"needHotUpdate":true}""").first)

        val update = """{"needHotUpdate":true,"bundleUrl":"${server.url("/bundle.zip")}","needForceRnUpdate":1}"""
        rnUpdate(update, apkVersion = "2.0.0")
        assertTrue(localBundleFile(app).exists())
        assertNull(hostCall("getJSBundleFile")) // made for another app version
        assertTrue(mainLooper.isIdle)
        // A matching apkVersion with needForceRnUpdate 1 makes this a forced reload.
        rnUpdate(update)
        assertFalse(mainLooper.isIdle) // reloadReactNative scheduled on the main thread
    }

    @Test
    fun hostHasItsPackages() {
        val packages = hostCall("getPackages") as List<*>
        // Sixteen packages, with the main React package first and the host's own package second.
        assertEquals(16, packages.size)
        assertTrue(packages[0] is MainReactPackage)
        val modules = (packages[1] as HostPackage).createNativeModules(com.facebook.react.bridge.ReactApplicationContext(app))
        assertEquals(listOf("AppDownloadModule", "RouteModule"), modules.map { it.name })
    }
}
