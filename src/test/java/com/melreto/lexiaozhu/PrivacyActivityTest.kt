/*
 * Robolectric tests of the privacy consent screen and of the app's background flag. The first test
 * goes through a refusal, the service-terms link, acceptance and a restart, and checks that
 * consent starts the hot-update config request on a MockWebServer. The second drives an activity's
 * lifecycle and reads isBackground as the process lifecycle changes.
 */
package com.melreto.lexiaozhu

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.melreto.lexiaozhu.common.Preferences
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Fixed port, because the assertions expect the app's config request to arrive here.
     */
    private val configServer = MockWebServer().apply { start(18080) }

    @After
    fun tearDown() = configServer.shutdown()

    private fun expectConfigRequest() {
        configServer.enqueue(MockResponse().setBody("""{"code":0,"result":{"needHotUpdate":false}}"""))
        // The mocked answer offers no hot update. The asserted query carries the app version,
        // bundle version 1 and platform 2. takeRequest waits at most 5 seconds and returns null on
        // timeout, which fails the comparison.
        assertEquals("/appApi/app/config?versionCode=1.0.0&bundleVersionCode=1&platform=2", configServer.takeRequest(5, SECONDS)?.path)
    }

    private fun startedActivity(activity: PrivacyActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun consentIsAskedOnceThenStartsMainScreen() {
        val refused = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // Refusing finishes the screen without storing consent.
        refused.findViewById<View>(R.id.btn_negative).performClick()
        assertTrue(refused.isFinishing)
        assertFalse(Preferences.agreePrivacy)

        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val content = activity.findViewById<TextView>(R.id.content)
        // The clickable span at 《服务协议》 must open the service terms url with a VIEW intent.
        val at = content.text.indexOf("《服务协议》")
        (content.text as Spanned).getSpans(at, at, ClickableSpan::class.java).single().onClick(content)
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to URL_SERVICE, link.action to link.dataString)

        activity.findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(MainActivity::class.java.name, startedActivity(activity))
        assertTrue(activity.isFinishing)
        expectConfigRequest() // initAfterAgree started the hot update

        // A restart reads the stored answer: start-up runs the update and the consent is not asked again
        app.onCreate()
        expectConfigRequest()
        val again = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, startedActivity(again))
        assertTrue(again.isFinishing)
    }

    @Test
    fun isBackgroundFollowsProcessLifecycle() {
        // Runs the androidx startup initializers, as the app's provider would on a device.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val screen = Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        // A freshly set-up activity leaves the app in the foreground.
        assertFalse(app.isBackground)
        screen.pause().stop()
        ShadowLooper.idleMainLooper(1, SECONDS) // ON_STOP comes after a delay
        assertTrue(app.isBackground)
        // Starting the activity again clears the flag at once, with no delay to idle through.
        screen.start()
        assertFalse(app.isBackground)
    }
}
