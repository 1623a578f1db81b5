package com.melreto.lexiaozhu.common

import com.google.gson.reflect.TypeToken

inline fun <reified T: Any> String.jsonParsed(): T = Gsons.common.fromJson<T>(this, object : TypeToken<T>() { }.type)
