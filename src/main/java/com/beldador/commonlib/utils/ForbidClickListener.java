/*
 * Ignores any click that comes within one second of the last accepted click. Subclasses put their
 * handling in forbidClick, which sees only accepted clicks.
 */
package com.beldador.commonlib.utils;

import android.view.View;

import java.util.Calendar;

public abstract class ForbidClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_TIME = 1000;
    private long lastTime = 0;

    protected abstract void forbidClick(View view);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strictly greater, so a click exactly 1000 ms later is dropped.
        if (currentTime - this.lastTime > MIN_CLICK_TIME) {
            this.lastTime = currentTime;
            forbidClick(v);
        }
    }
}
