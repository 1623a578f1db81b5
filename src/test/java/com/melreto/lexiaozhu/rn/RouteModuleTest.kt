/*
 * Tests openEsign, which opens a signing url from the current activity for a result and answers
 * its callback once, from an AuthEvent posted on EventBus. A success answers [0, key] and a
 * failure answers [3, result]. A blank url answers [1, ...] and a missing activity [2, ...].
 * Answers are collected in the order they arrive.
 */
package com.melreto.lexiaozhu.rn

import android.app.Activity
import com.esign.esignsdk.data.AuthEvent
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteModuleTest {
    private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    /**
     * Module index 1 is the route module.
     */
    private val module = HostPackage().createNativeModules(context)[1] as RouteModule
    private val answers = mutableListOf<List<Any?>>()
    private val callback = Callback { answers += it.toList() }

    @Test
    fun signingRoundTrip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.onHostResume(activity)
        module.initialize()
        module.openEsign("https://sign.example/h5?id=1", callback)
        assertEquals("https://sign.example/h5?id=1", shadowOf(activity).nextStartedActivityForResult.intent.dataString)
        EventBus.getDefault().post(AuthEvent("""{"res":"success","key":"K1"}"""))
        assertEquals(listOf(listOf(0, "K1")), answers)

        module.openEsign("https://sign.example/h5?id=2", callback)
        // A fail event answers code 3 and ends the pending call, so the next success finds no call
        // to answer.
        EventBus.getDefault().post(AuthEvent("""{"res":"fail"}"""))
        EventBus.getDefault().post(AuthEvent("""{"res":"success","key":"K2"}""")) // no pending call
        module.openEsign("https://sign.example/h5?id=3", callback)
        // After this, the pending third call gets no answer, even from a success event.
        module.onCatalystInstanceDestroy()
        EventBus.getDefault().post(AuthEvent("""{"res":"success","key":"K3"}"""))
        assertEquals(listOf(listOf(0, "K1"), listOf(3, "fail")), answers)
    }

    @Test
    fun blankUrlOrNoActivityIsRefused() {
        // Before any host resume there is no activity, giving [2, "no active activity."].
        module.openEsign("https://sign.example/h5", callback)
        context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        module.openEsign(" ", callback)
        assertEquals(listOf(listOf(2, "no active activity."), listOf(1, "empty url.")), answers)
    }
}
