/*
 * Builds Retrofit implementations of service interfaces with an RxJava2 call adapter and a Gson
 * converter backed by Gsons.common. main is created lazily on first access.
 */
package com.melreto.lexiaozhu.network

import com.melreto.lexiaozhu.common.Gsons
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object Services {
	@JvmStatic
	val main: MainService by lazy { create(MainService::class.java, Urls.base, OkHttpClients.common) }

	private inline fun <reified T> create(baseUrl: String = Urls.base, client: OkHttpClient = OkHttpClients.common): T = create(T::class.java, baseUrl, client)
	@JvmStatic
	@JvmOverloads
	fun <T> create(clazz: Class<T>, baseUrl: String = Urls.base, client: OkHttpClient = OkHttpClients.common): T {
		val builder = Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(Gsons.common)).client(client).baseUrl(baseUrl)
		return builder.build().create(clazz)
	}
}
