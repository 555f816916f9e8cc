/*
 * Provides a string splice helper and a String extension that opens the dialer with that string as
 * the number.
 */
package com.beldador.commonlib.extension

import android.content.Context
import android.content.Intent
import android.net.Uri

/****
 * 扩充String方法
 */


/**
 * 将 string 中 [sIndex, eIndex) 区间替换为 replacement
 */
fun setReplaceIndex(string: String, replacement: String, sIndex: Int, eIndex: Int): String {
    // Example: setReplaceIndex("abcdef", "XY", 1, 3) keeps "a", appends "XY", then "def", giving
    // "aXYdef". Indexes outside the string throw.
    return StringBuilder().append(string.substring(0, sIndex)).append(replacement)
            .append(string.subSequence(eIndex, string.length)).toString()

}

/**
 * 拨打电话
 */
fun String.dial(context: Context){
    var intent = Intent()
    intent.action = Intent.ACTION_DIAL
    intent.data = Uri.parse("tel:" + this) // 数据
    context.startActivity(intent)
}
