/*
 * Declares compile-time constants for the base network URL and an HTTP code value.
 */
package com.beldador.commonlib.bean

public const  val BASE_URL = "http://203.0.113.20:7777/"
public  const val HTTPCODE = 9999
