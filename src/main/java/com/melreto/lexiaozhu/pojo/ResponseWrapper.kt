/*
 * Generic response envelope holding a status code, optional message and typed result.
 */
package com.melreto.lexiaozhu.pojo

data class ResponseWrapper<T>(var code: Int, var message: String?, var result: T)
