/*
 * Manages a downloadable React Native bundle kept under the app's files directory, with a fallback
 * config in the APK assets. rnUpdate reads the current bundle version and asks the server whether
 * a hot update is needed. If one is, it downloads the archive and unzips it into the rn directory.
 * When the server also flags a forced update, it reloads React Native from the new bundle on the
 * main thread. localBundleFileChecked allows that reload only for a config whose apkVersion is
 * "1.0.0", and reloadReactNative reaches private ReactInstanceManager members by reflection.
 */
package com.melreto.lexiaozhu.rn

import android.content.Context
import android.util.Log

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.google.gson.reflect.TypeToken
import com.melreto.lexiaozhu.common.Gsons
import com.melreto.lexiaozhu.network.OkHttpClients
import com.melreto.lexiaozhu.network.Services
import com.melreto.lexiaozhu.pojo.BundleConfig
import com.melreto.lexiaozhu.pojo.PatchUpdateInfo
import com.melreto.minizipng.unzipTo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.IOException

import top.ixnevan.lever.network.DownloadTask
import top.ixnevan.lever.storage.StorageHelper

private const val BUNDLE_CONFIG_NAME = "bundleConfig.json"

private const val BUNDLE_NAME = "index.android.bundle"


fun rnDir(context: Context): File {
    return File(context.filesDir, "rn")
}

fun localBundleParent(context: Context): File {
    return File(rnDir(context), "assets")
}

fun localBundleFile(context: Context): File {
    return File(localBundleParent(context), BUNDLE_NAME)
}

fun localBundleConfigFile(context: Context): File {
    return File(localBundleParent(context), BUNDLE_CONFIG_NAME)
}

@Throws(IOException::class)
fun currentBundleConfig(context: Context): BundleConfig {
    // Any failure to read or parse the local config, a missing file included, falls back to the
    // asset copy. An exception from the asset copy is thrown to the caller.
    return try {
        val localConfig = localBundleConfigFile(context).readText()
        Gsons.common.fromJson<BundleConfig>(localConfig, object : TypeToken<BundleConfig>() {}.type)
    } catch (e: Throwable) {
        // Fall back to the config shipped in the assets
        val assetConfig = context.assets.open(BUNDLE_CONFIG_NAME).use { it.readBytes().decodeToString() }
        Gsons.common.fromJson<BundleConfig>(assetConfig, object : TypeToken<BundleConfig>() {}.type)
    }
}

fun localBundleFileChecked(context: Context): File? {
    val bundleFile = localBundleFile(context)
    val bundleConfigFile = localBundleConfigFile(context)
    if (!bundleFile.exists() || !bundleConfigFile.exists()) {
        return null
    }
    // A parse error and a different apkVersion both yield null, so no reload happens from a bundle
    // whose config names another native version.
    val matchesNativeVersion = runCatching {
        Gsons.common.fromJson<BundleConfig>(bundleConfigFile.readText(), object : TypeToken<BundleConfig>() {}.type)
                .android
                .apkVersion == "1.0.0"
    }.getOrDefault(false)
    return if (matchesNativeVersion) bundleFile else null
}

fun reloadReactNative(context: Context, bundleFile: File) {
    context.applicationContext.run {
        // This cast throws ClassCastException if the Application does not implement
        // ReactApplication.
        this as ReactApplication
        val reactInstanceManager = reactNativeHost.reactInstanceManager
        // Reuse the existing executor factory and reload from the given bundle file
        val field = reactInstanceManager.javaClass
                .getDeclaredField("mJavaScriptExecutorFactory")
                .apply { isAccessible = true }
        // getDeclaredField and getDeclaredMethod throw if ReactInstanceManager has no member with
        // these exact names and parameter types.
        val factory = field[reactInstanceManager]
        val method = reactInstanceManager.javaClass
                .getDeclaredMethod("recreateReactContextInBackground",
                        JavaScriptExecutorFactory::class.java, JSBundleLoader::class.java)
                .apply { isAccessible = true }
        method(reactInstanceManager, factory, JSBundleLoader.createFileLoader(bundleFile.absolutePath))
    }
}

fun rnUpdate(context: Context): Observable<Unit> {
    // The config is read only on subscription. The query sends "1.0.0", the current
    // bundleVersionCode and the platform value 2.
    return Observable.fromCallable { currentBundleConfig(context) }
            .flatMap { Services.main.rnUpdateConfig("1.0.0", it.android.bundleVersionCode, 2 /* android */) }
            .map { it.result }
            .filter { Log.d("rnUpdate", "needUpdate: ${it.needHotUpdate}"); it.needHotUpdate }
            .flatMap { rnUpdateInfo ->
                val downloadTask = DownloadTask.Builder()
                        .client(OkHttpClients.common)
                        .savePath(StorageHelper.getCacheDir())
                        .url(rnUpdateInfo.bundleUrl ?: throw RuntimeException("Empty bundle url."))
                        .build()
                // The downloaded file is unzipped into the rn directory, and
                // localBundleFileChecked then looks for the bundle and its config under rn/assets.
                downloadTask.start()
                        .map { it.unzipTo(rnDir(context)) }
                        .doAfterNext { _ ->
                            Log.d("rnUpdate", "needForceRnUpdate: ${rnUpdateInfo.needForceRnUpdate}")
                            // A reload happens only when needForceRnUpdate is exactly 1. For any
                            // other value the files are replaced without a reload.
                            if (1 == rnUpdateInfo.needForceRnUpdate) {
                                // This returns from the doAfterNext lambda only, which skips the
                                // reload without making the stream fail.
                                val bundleFile = localBundleFileChecked(context)?: return@doAfterNext
                                // doAfterNext runs on the emitting thread, which need not be the
                                // main thread, so the reload is posted there.
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    reloadReactNative(context, bundleFile)
                                    Log.d("rnUpdate", "react native reloaded")
                                }
                            }
                        }
            }
}
