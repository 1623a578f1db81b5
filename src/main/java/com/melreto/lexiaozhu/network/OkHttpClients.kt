package com.melreto.lexiaozhu.network

import okhttp3.OkHttpClient

// OkHttpClient 实例
object OkHttpClients {
	// 通用 OkHttpClient 实例
	val common: OkHttpClient = OkHttpClient.Builder().build()
}
