/*
 * Three integer type keys, each with a different value.
 */
package com.belvarix.huiquancai.content

const val TYPE_3333 = 3333
const val TYPE_4444 = 4444
const val TYPE_5555 = 5555
