/*
 * Holds one response: optional data, a string status code and a message.
 */
package com.beldador.commonlib.module.base

data class BaseResultBean<out T>(val data: T? = null, val code: String,val message: String)
