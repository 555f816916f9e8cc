package com.belvarix.huiquancai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldador.commonlib.app.AppManage;
import com.beldador.commonlib.utils.RxBus;
import com.beldador.commonlib.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import io.reactivex.subjects.PublishSubject;
import stub.backend.BackendServer;

/**
 * Runs each test against the backend stand-in, started once on a free port of 127.0.0.1 and
 * started again from its seed before every test on the same port; NetWorkFactory reaches it through the base.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** The seeded certified driver and porter, and the seeded account that is not certified. */
    protected static final String DRIVER = "13800000001";
    protected static final String NEW_USER = "13800000002";
    protected static final String PASSWORD = "123456";

    protected static BackendServer server;

    /** RxBus's subject, which RxBus offers no way to reset or inspect. */
    protected static Field bus() throws NoSuchFieldException {
        // Must match RxBus's private field name; renaming that field breaks this lookup at
        // runtime.
        Field bus = RxBus.class.getDeclaredField("mBus");
        bus.setAccessible(true);
        return bus;
    }

    /** Drops the listeners that earlier tests' screens left on the process-wide bus. */
    @Before
    public void clearBus() throws ReflectiveOperationException {
        // Old subscriptions stay on the replaced subject and receive nothing posted from now on.
        bus().set(RxBus.get(), PublishSubject.create().toSerialized());
    }

    @Before
    public void startBackend() {
        if (server == null) {
            // Port 0 picks a free port. base.url is set only here, so the restart below reuses the
            // same port to keep the URL valid.
            server = BackendServer.start(0);
            System.setProperty("base.url", "http://127.0.0.1:" + server.port() + "/");
        } else {
            int port = server.port();
            // Restarting from the seed undoes every change the previous test made to the backend
            // data.
            server.stop();
            server = BackendServer.start(port);
        }
    }

    @After
    public void closeScreens() {
        // Idles the main looper so that work posted by the finishing screens runs before the next
        // test.
        AppManage.getINSTANT().finishAllActivity();
        idle();
    }

    /** Stores the token of a signed-in account, as LoginActivity does. */
    protected static void signIn(String mobile) {
        // Screens read the token under the key "token". server.token gives the seeded token for
        // this mobile.
        SPUtil.put(RuntimeEnvironment.getApplication(), "token", server.token(mobile));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies arrive on the main thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 15 s wall-clock limit. Each round idles, checks, then sleeps 20 ms so the backend
        // threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Looks only at the latest toast, which may come from an earlier step.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a view and lets the click's coroutine and posts run. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, built and shown as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call returns the screen started
        // after it, or fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen started from " + from);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity starts, once it has started one. */
    protected static <T extends Activity> T started(Activity from) {
        // peek does not consume the intent, so next() can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Puts count photos where the photo picker looks, and grants the permissions it asks for. */
    protected static void photos(int count) throws IOException {
        // This must be the folder the picker reads photos from.
        File dir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // The same PNG bytes are written as 0.png, 1.png and so on.
        for (int i = 0; i < count; i++) Files.write(new File(dir, i + ".png").toPath(), png);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Taps the view that opens the photo picker, ticks these photos, taps 完成 and hands the result back. */
    protected static void pickPhotos(Activity screen, View opener, int... picks) {
        click(opener);
        // Peeked before next() consumes it, so the picker's result can be matched to this request.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        Activity picker = next(screen);
        // Depends on the picker's layout: child 0 of the content root is the title bar and child 1
        // is the grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        AdapterView<?> grid = (AdapterView<?>) root.getChildAt(1);
        // Picks are indexes of laid-out grid children, so each must be a visible item.
        for (int p : picks) grid.performItemClick(grid.getChildAt(p), p, p);
        // Child 2 of the title bar is the 完成 button.
        click(((ViewGroup) root.getChildAt(0)).getChildAt(2));
        // Delivers the picker's result code and intent to the screen's onActivityResult for the
        // original request.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected static void waitMs(long ms) {
        // Advances the looper's clock by ms and runs the posts due in that span; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
