/*
 * Keeps one shared Toast that every show call reuses, changing its text and duration each time.
 * init must run first; every other public method goes through checkInit and throws
 * IllegalStateException otherwise.
 */
package com.beldador.commonlib.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastMgr {
    private static Toast toast;

    private ToastMgr() {
    }

    public static void init(Context context) {
        // Reuses the view of a standard toast so that setText works on the Toast built in the
        // other init.
        init(context, Toast.makeText(context, "", Toast.LENGTH_SHORT).getView());
    }

    public static void init(Context context, View initialView) {
        // Calling init again replaces the shared toast.
        toast = new Toast(context);
        toast.setView(initialView);
    }

    public static void setBackgroundView(View backgroundView) {
        checkInit();
        toast.setView(backgroundView);
    }

    public static void show(CharSequence text, int duration) {
        checkInit();
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    public static void show(int resId, int duration) {
        checkInit();
        toast.setText(resId);
        toast.setDuration(duration);
        toast.show();
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
        // Set after show, so it applies from the next show.
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Unlike the text overload, this one leaves the gravity unchanged.
     */
    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    private static void checkInit() {
        if (toast == null) {
            throw new IllegalStateException("ToastMgr is not initialized, please call init once before you call this method");
        }
    }
}
