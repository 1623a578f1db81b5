package com.melreto.lexiaozhu.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder

// Gsons 实例
object Gsons {
	// 通用 Gson 实例
	val common: Gson = GsonBuilder().create()
}
