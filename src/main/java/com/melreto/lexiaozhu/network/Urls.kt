package com.melreto.lexiaozhu.network

object Urls {
	// The setting lexiaozhu.api points it elsewhere, e.g. at a server on this machine for tests
	val base: String = System.getProperty("lexiaozhu.api") ?: "https://api.example/appApi/"
}
