/*
 * Catches IllegalArgumentException from the base ViewPager touch handling, logs it and reports the
 * event as unhandled instead of letting it escape.
 */
package com.beldador.commonlib.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that swallows the IllegalArgumentException thrown by
 * multi-touch gestures inside PhotoView pages.
 */
class PhotoViewViewPager : ViewPager {
    /**
     * A null context fails the non-null assertion here.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.e("mira", "出错了")
            return false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.e("mira", "出错了")
            // Returning false means the pager does not intercept, so child views still get the
            // gesture.
            return false
        }
    }
}
