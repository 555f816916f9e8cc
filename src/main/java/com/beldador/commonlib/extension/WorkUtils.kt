/*
 * Adds general extensions for logging under the caller's class name, toggling view visibility,
 * showing toasts, opening the dialer, and click handling that runs a suspend handler in a
 * coroutine.
 */
package com.beldador.commonlib.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.beldador.commonlib.utils.ForbidClickListener
import com.beldador.commonlib.utils.ToastMgr
import kotlin.coroutines.experimental.CoroutineContext
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * 扩充一些常用方法
 *
 */



fun Any.log(msg: String) {
    Log.e(javaClass.simpleName, msg)
}

fun View.isShow(isShow: Boolean) {
    when (isShow) {
        // Passing false uses GONE, so the view also gives up its layout space. getIsShow counts
        // only VISIBLE as shown and treats INVISIBLE as hidden.
        true -> visibility = View.VISIBLE
        else -> visibility = View.GONE
    }
}

fun View.getIsShow(): Boolean {
    return visibility == View.VISIBLE
}

fun String.toast() {
    ToastMgr.show(this)
}

fun Context.dial(phonenum: String) {
    var intent = Intent()
    intent.action = Intent.ACTION_DIAL
    intent.data = Uri.parse("tel:" + phonenum) // 数据
    this.startActivity(intent)
}

/**
 *  多次点击处理
 * 点击后在协程中执行 handler
 */
fun View.onMClick(context: CoroutineContext = UI, handler: suspend CoroutineScope.(View) -> Unit) {
    setOnClickListener(object : ForbidClickListener() {
        override fun forbidClick(v: View) {
            // Each click that reaches forbidClick launches a new coroutine on context, which is UI
            // by default. ForbidClickListener decides which repeated clicks get through.
            launch(context) { handler(v) }
        }
    })

}
