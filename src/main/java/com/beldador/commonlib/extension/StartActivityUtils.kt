/*
 * Adds reified launchActivity extensions that build an explicit Intent for the target class, let
 * the caller configure it through an init lambda, and start it. On API 16 and later they pass the
 * options bundle to the start call.
 */
package com.beldador.commonlib.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

/**
 * 方法扩展
 * Activity Context 跳转方法扩展  替代startActivity() 及其方法
 */

inline fun <reified T : Any> Activity.launchActivity(
        requestCode: Int = -1,
        options: Bundle? = null,
        noinline init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    intent.init()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        // The default requestCode of -1 is negative, so the activity starts without a result being
        // delivered back to onActivityResult.
        startActivityForResult(intent, requestCode, options)
    } else {
        startActivityForResult(intent, requestCode)
    }
}

inline fun <reified T : Any> Context.launchActivity(
        options: Bundle? = null,
        noinline init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    // The options bundle is also copied into the intent extras before init runs, so init can
    // overwrite those extras.
    if (options !== null) intent.putExtras(options)
    intent.init()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivity(intent, options)
    } else {
        startActivity(intent)
    }
}

inline fun <reified T : Any> newIntent(context: Context): Intent = Intent(context, T::class.java)
