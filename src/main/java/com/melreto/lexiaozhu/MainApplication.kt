/*
 * Hosts React Native through RNHost, loads native libraries, runs startup init, and tracks whether
 * the whole process is in the background. updateApp reads that flag to choose between opening the
 * installer and posting a notification.
 */
package com.melreto.lexiaozhu

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.ReactApplication
import com.facebook.soloader.SoLoader
import com.melreto.lexiaozhu.rn.RNHost
import com.melreto.lexiaozhu.startup.init

class MainApplication : Application(), ReactApplication, LifecycleObserver {
  var isBackground = false

  private val rnHost = RNHost(this)

  override fun getReactNativeHost(): RNHost = rnHost

  override fun onCreate() {
    super.onCreate()
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    SoLoader.init(this, false)
    init(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onBackground() {
    // Process-level ON_STOP fires only after every activity has stopped.
    isBackground = true
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onForeground() {
    isBackground = false
  }
}
