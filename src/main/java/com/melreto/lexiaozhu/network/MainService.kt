/*
 * Declares the Retrofit request for RN JS update config. Through the RxJava2 adapter that Services
 * registers, each call returns an Observable.
 */
package com.melreto.lexiaozhu.network

import com.melreto.lexiaozhu.pojo.PatchUpdateInfo
import com.melreto.lexiaozhu.pojo.ResponseWrapper
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface MainService {
    // 获取 RN JS 更新配置
    @GET("app/config")
    fun rnUpdateConfig(@Query("versionCode") versionCode: String, @Query("bundleVersionCode") bundleVersionCode: Int, @Query("platform") platform: Int): Observable<ResponseWrapper<PatchUpdateInfo>>
}
