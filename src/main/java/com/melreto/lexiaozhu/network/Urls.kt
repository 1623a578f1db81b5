package com.melreto.lexiaozhu.network

object Urls {
	val base: String = "https://api.example/appApi/"
}
