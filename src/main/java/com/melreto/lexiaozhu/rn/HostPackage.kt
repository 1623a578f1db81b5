/*
 * Registers AppDownloadModule and RouteModule as native modules for React Native and supplies no
 * view managers.
 */
package com.melreto.lexiaozhu.rn

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ViewManager

class HostPackage : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): List<ReactContextBaseJavaModule> {
        // Each call builds new module instances bound to the given context.
        return listOf(
                AppDownloadModule(context),
                RouteModule(context)
        )
    }

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

}
