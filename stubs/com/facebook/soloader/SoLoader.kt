// Stand-in for SoLoader, which loads React Native's native libraries on a device. The real
// one throws under Robolectric (no native library dir), and no native library can run here.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    @JvmStatic
    fun init(context: Context, nativeExopackage: Boolean) {
    }
}
