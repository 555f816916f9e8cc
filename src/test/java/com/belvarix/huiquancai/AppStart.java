package com.belvarix.huiquancai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/**
 * The start command (README): starts the backend stand-in on 127.0.0.1 (backend.port), launches
 * SplashActivity under Robolectric, signs in when sign.in=mobile:password is given, and prints
 * each screen reached with its texts.
 */
public class AppStart extends AppTestSupport {

    public static void main(String[] args) {
        int port = Integer.getInteger("backend.port", 7777);
        BackendServer backend = BackendServer.start(port);
        System.setProperty("base.url", "http://127.0.0.1:" + backend.port() + "/");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Override
    public void startBackend() {
        // main started it.
    }

    @Test
    public void launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(splash);
        // Lets half a second of main-looper time pass, so the splash can start its next screen
        // before next() reads it.
        waitMs(500);
        Activity screen = next(splash);
        show(screen);
        String signIn = System.getProperty("sign.in", "");
        if (!signIn.isEmpty() && screen.findViewById(R.id.ed_moblie) != null) {
            // sign.in holds "mobile:password"; for example, "13800000001:123456" puts the mobile
            // in account[0] and the password in account[1].
            String[] account = signIn.split(":");
            type(screen, R.id.ed_moblie, account[0]);
            type(screen, R.id.ed_paw, account[1]);
            click(screen.findViewById(R.id.tv_btn_login));
            // The wait ends with either a started screen (sign-in accepted) or a toast (sign-in
            // refused); waitFor fails after 15 seconds.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
                    || ShadowToast.getTextOfLatestToast() != null);
            if (shadowOf(screen).peekNextStartedActivity() == null) {
                System.out.println("Sign-in refused: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            Activity main = next(screen);
            // Waits three seconds of wall time while idling the looper, so the main screen's
            // replies can fill its views before it is printed.
            long loaded = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > loaded);
            show(main);
        }
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint, and EditText values are printed in brackets.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.append(view instanceof EditText ? "  [" + text + "]" : "  " + text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
