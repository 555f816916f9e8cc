/*
 * Immutable value holder for one ordered product; the quantity is kept as text.
 */
package com.belvarix.huiquancai.module.apibean

data class OrderProductDTOS(val mainName: String,
                          val num: String,
                          val imageUrl: String,
                          val specification:String)
