/*
 * Holds the application context that the library's preferences, resources, storage and toasts
 * read, so init must run before any of them.
 */
package top.ixnevan.lever

import android.content.Context
import kotlin.reflect.KProperty
import top.ixnevan.lever.pref.BooleanPreference

// 库的入口：应用启动时交给它 Application 的 Context
object Lever {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}

/**
 * These two operators let a BooleanPreference back a Kotlin property through by.
 */
operator fun BooleanPreference.getValue(thisRef: Any?, property: KProperty<*>): Boolean = value

operator fun BooleanPreference.setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
    this.value = value
}
