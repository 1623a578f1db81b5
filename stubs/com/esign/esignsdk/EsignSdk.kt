// Stand-in for the e-sign SDK (not served by any registry): its H5 signing page is the
// url opened with ACTION_VIEW from the given activity.
package com.esign.esignsdk

import android.app.Activity
import android.content.Intent
import android.net.Uri

class EsignSdk private constructor() {
    private var caller: Activity? = null

    fun startH5Activity(activity: Activity, url: String) {
        caller = activity
        activity.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_H5)
    }

    fun finishH5Activity() {
        caller?.finishActivity(REQUEST_H5)
        caller = null
    }

    companion object {
        private const val REQUEST_H5 = 0x5E16
        private val instance = EsignSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
