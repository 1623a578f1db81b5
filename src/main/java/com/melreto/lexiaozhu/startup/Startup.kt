/*
 * Runs start-up work: Lever gets the Application before anything else, and the React Native update
 * starts only if the stored privacy consent is true.
 */
package com.melreto.lexiaozhu.startup

import android.app.Application
import android.util.Log
import com.melreto.lexiaozhu.common.Preferences
import com.melreto.lexiaozhu.rn.rnUpdate
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import top.ixnevan.lever.Lever

// 应用启动时的初始化
fun init(app: Application) {
    Lever.init(app)
    if (Preferences.agreePrivacy) {
        initAfterAgree(app)
    }
}

// 用户同意隐私说明后的初始化
fun initAfterAgree(app: Application) {
    // The update runs on the io scheduler, and its errors are logged rather than thrown.
    rnUpdate(app).subscribeOn(Schedulers.io()).subscribeBy(onError = { Log.e("rnUpdate", "rn update failed", it) })
}
