/*
 * Lets JavaScript start an app update from a URL and hear back through a callback. The running
 * subscription is kept in a field, so each new request cancels the previous download.
 */
package com.melreto.lexiaozhu.rn

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.melreto.lexiaozhu.updateApp
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class AppDownloadModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    private var downloading: Disposable? = null

    override fun getName(): String = "AppDownloadModule"

    @ReactMethod
    fun appUpdate(url: String, callback: Callback) {
        // Disposing before the blank check means even a rejected call stops any earlier download.
        downloading?.dispose()
        if (url.isBlank()) {
            callback(0, "empty url.")
            return
        }
        // Each emission reports 1. An error reports 0 with its message. Termination clears the
        // field.
        downloading = reactApplicationContext.updateApp(url)
                .doOnTerminate { downloading = null }
                .subscribeBy(
                        onError = { callback(0, it.message) },
                        onNext = { callback(1) }
                )
    }
}
