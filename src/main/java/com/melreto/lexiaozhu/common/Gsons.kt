/*
 * Shares one default Gson and parses JSON strings into reified types.
 */
package com.melreto.lexiaozhu.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

// Gsons 实例
object Gsons {
	// 通用 Gson 实例
	val common: Gson = GsonBuilder().create()
}

/**
 * The anonymous TypeToken keeps generic arguments, such as List<Foo>.
 */
inline fun <reified T: Any> String.jsonParsed(): T = Gsons.common.fromJson<T>(this, object : TypeToken<T>() { }.type)
