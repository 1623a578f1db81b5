/*
 * A boolean stored under key in the "lever" SharedPreferences file. Each read and write fetches
 * that file through Lever.context, and writes are applied asynchronously.
 */
package top.ixnevan.lever.pref

import android.content.Context
import top.ixnevan.lever.Lever

// 存在 SharedPreferences 中的布尔值
class BooleanPreference(private val key: String, private val default: Boolean) {

    private val preferences get() = Lever.context.getSharedPreferences("lever", Context.MODE_PRIVATE)

    var value: Boolean
        get() = preferences.getBoolean(key, default)
        set(value) = preferences.edit().putBoolean(key, value).apply()
}
