package com.banyue.newsongqian.utils

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Resend countdown of a verification code: counts 60 seconds down in the text ("60s后重新发送"
 * ... "1s后重新发送"), then shows "重新发送" and enables the view again so it can be tapped.
 */
fun TextView.countDown(): Disposable =
    Observable.interval(0, 1, TimeUnit.SECONDS)
        .take(61)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ text = "${60 - it}s后重新发送" }, {}, {
            // Runs once take(61) has passed values 0 to 60, about 60 seconds after subscribing, so
            // the final "0s后重新发送" is replaced at once. Disposing earlier skips this, and the view
            // is not re-enabled here.
            text = "重新发送"
            isEnabled = true
        })
