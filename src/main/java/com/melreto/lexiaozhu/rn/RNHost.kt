/*
 * Configures the React Native host: the JS entry module, the package list that registers native
 * modules, and where the JS bundle is loaded from.
 */
package com.melreto.lexiaozhu.rn

import android.app.Application
import com.BV.LinearGradient.LinearGradientPackage
import com.RNFetchBlob.RNFetchBlobPackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.learnium.RNDeviceInfo.RNDeviceInfo
import com.psykar.cookiemanager.CookieManagerPackage
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.reactnativecommunity.slider.ReactSliderPackage
import com.reactnativecommunity.viewpager.RNCViewPagerPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.theweflex.react.WeChatPackage
import org.reactnative.camera.RNCameraPackage
import org.wonday.pdf.RCTPdfView

class RNHost(app: Application) : ReactNativeHost(app) {
    /**
     * The bundle must register its root from the entry module named index.
     */
    override fun getJSMainModuleName(): String = "index"

    /**
     * With developer support off, the bundle is not fetched from a development server, and
     * getJSBundleFile decides the source.
     */
    override fun getUseDeveloperSupport(): Boolean = false

    /**
     * HostPackage contributes this app's own modules. The rest are library packages whose modules
     * and views the JS code can use.
     */
    override fun getPackages(): List<ReactPackage> = listOf(
            MainReactPackage(),
            HostPackage(),
            RNScreensPackage(),
            RNDeviceInfo(),
            CookieManagerPackage(),
            AsyncStoragePackage(),
            WeChatPackage(),
            RNCViewPagerPackage(),
            ReactSliderPackage(),
            NetInfoPackage(),
            RNGestureHandlerPackage(),
            RNCameraPackage(),
            RNFetchBlobPackage(),
            LinearGradientPackage(),
            RNCWebViewPackage(),
            RCTPdfView()
    )

    /**
     * The absolute path of the file returned by localBundleFileChecked is used when that file is
     * non-null. Otherwise the base host's bundle file is used.
     */
    override fun getJSBundleFile(): String? = localBundleFileChecked(application)?.absolutePath ?: super.getJSBundleFile()
}
