/*
 * Describes an available update: APK URL and version, bundle URL and version code, plus hot-update
 * and forced-update indicators.
 */
package com.melreto.lexiaozhu.pojo

data class PatchUpdateInfo(var apkURL: String?,
                           var versionCode: String?,
                           var versionDesc: String?,
                           var bundleUrl: String?,
                           var bundleVersionCode: String?,
                           var needHotUpdate: Boolean,
                           var needForceRnUpdate: Int?)
