/*
 * Holds one bank card record; only bankCardNum can be reassigned after construction, and
 * Serializable lets the whole record go through Java serialization.
 */
package com.belvarix.huiquancai.module.apibean

import java.io.Serializable

/**
 * Equality, hashCode, copy and toString come from all twelve constructor properties, bankCardNum
 * included.
 */
data class BankCardVO(
        val bankName: String,
        val cardHolder: String,
        val cardNum: String,
        val cardType: String,
        val createTime:String,
        val id: String,
        val isDefault: Int,
        val isDelete: Int,
        val status: String,
        val userId: String,
        val validated: Int,
        var bankCardNum: String
):Serializable{

}
