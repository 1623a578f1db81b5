/*
 * Models a bundle configuration whose single entry is the nested Android settings.
 */
package com.melreto.lexiaozhu.pojo

data class BundleConfig (var android : Android) {
    data class Android(var platform: String?,
                       var bundleName: String?,
                       var bundleVersionCode: Int,
                       var apkVersion: String?)
}
