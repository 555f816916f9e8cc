/*
 * Carries the holder, number and type of a bank card being added.
 */
package com.belvarix.huiquancai.module.apibean

data class AddBackCard(
        val cardHolder: String,
        val cardNum: String,
        val type: String
)
