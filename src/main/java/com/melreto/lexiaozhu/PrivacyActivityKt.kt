package com.melreto.lexiaozhu

const val URL_PRIVACY = "https://site.example/docs/privacy.html"

const val URL_SERVICE = "https://site.example/docs/service.html"
