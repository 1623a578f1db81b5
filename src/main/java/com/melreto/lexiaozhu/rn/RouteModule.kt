/*
 * Bridges JavaScript to the e-sign SDK. openEsign opens the SDK's H5 activity and stores the
 * callback. When an AuthEvent arrives over EventBus, the activity is closed and the stored
 * callback receives the parsed outcome. Codes: 1 for a blank URL, 2 for no activity, 0 plus key on
 * success, 3 plus res otherwise.
 */
package com.melreto.lexiaozhu.rn

import android.util.Log
import com.esign.esignsdk.EsignSdk
import com.esign.esignsdk.data.AuthEvent
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.reflect.TypeToken
import com.melreto.lexiaozhu.common.Gsons
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RouteModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    override fun initialize() {
        EventBus.getDefault().register(this)
    }

    override fun onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun getName(): String = "RouteModule"

    @ReactMethod
    fun openEsign(url: String, callback: Callback) {
        Log.i("签约地址",url)
        if (url.isBlank()) {
            callback(1, "empty url.")
            return
        }
        val activity = currentActivity
        if (activity == null) {
            callback(2, "no active activity.")
            return
        }
        // A second call before an event replaces the pending callback, so only the latest caller
        // is answered.
        openEsignCallback = callback
        EsignSdk.getInstance().startH5Activity(activity, url)
    }

    private var openEsignCallback: Callback? = null

    @Subscribe
    fun onAuthEvent(event: AuthEvent) {
        EsignSdk.getInstance().finishH5Activity()
        // With no pending callback, the event only closes the activity.
        val callback = openEsignCallback ?: return
        // Clearing before invoking answers each openEsign at most once.
        openEsignCallback = null
        // A null result gives a null res, which is reported as code 3 with null.
        val result = event.result?.let { Gsons.common.fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type) }
        val res = result?.get("res")
        if (res == "success") {
            callback(0, result?.get("key") ?: "")
        } else {
            callback(3, res)
        }
    }
}
