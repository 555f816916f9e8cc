/*
 * Test helpers that sign a user in and then reach a screen, either by tapping a button in the main
 * screen's drawer or by building the activity directly with Robolectric. The list helpers wait
 * until the RecyclerView's adapter holds an exact row count, then read or tap rows by layout
 * position, so those rows must already be laid out. loadMore fakes an upward drag on the refresh
 * view. It then follows the view's private mLoading flag, read by reflection, from true back to
 * false to know the page request has been answered.
 */
package com.belvarix.huiquancai;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Opening screens from the drawer or directly, and reading, tapping and paging their lists (wallet and records tests). */
public abstract class ScreenTestSupport extends AppTestSupport {

    protected static <T extends Activity> T fromDrawer(String mobile, int button) {
        signIn(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the drawer shows a number starting with 1, meaning the user info has loaded,
        // before tapping the drawer button.
        waitFor(() -> text(main, R.id.tv_number).startsWith("编号:1"));
        return open(main, button);
    }

    protected static <T extends Activity> T open(Activity from, int button) {
        click(from.findViewById(button));
        return next(from);
    }

    protected static <T extends Activity> T start(String mobile, Class<T> screen) {
        signIn(mobile);
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The list once it holds this many rows, laid out. */
    protected static RecyclerView list(View root, int rows) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The count must match exactly; the extra 50 ms lets the rows be laid out so cell and tap
        // can find them by position.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        waitMs(50);
        return list;
    }

    protected static RecyclerView list(Activity screen, int rows) {
        return list(screen.getWindow().getDecorView(), rows);
    }

    protected static String cell(RecyclerView list, int row, int id) {
        // findViewByPosition gives null for a row that is not laid out, so row must be on screen
        // or this throws.
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    protected static void tap(RecyclerView list, int row) {
        click(list.getLayoutManager().findViewByPosition(row));
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    /** Scrolls the list to its end and pulls it up (load more), then waits until that page has been answered. */
    protected static void loadMore(View root) throws Exception {
        View refresh = root.findViewById(R.id.refresh);
        ((RecyclerView) root.findViewById(R.id.recyclerview)).scrollBy(0, 5000);
        long t = SystemClock.uptimeMillis();
        // All three events share down time t; the finger moves from y 400 up to 200, a 200 px
        // pull-up at the list's end.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
        Field loading = refresh.getClass().getDeclaredField("mLoading");
        loading.setAccessible(true);
        // Fails at once if the gesture did not start a load, instead of waiting for a flag that
        // never changes.
        assertTrue(loading.getBoolean(refresh));
        waitFor(() -> {
            try {
                return !loading.getBoolean(refresh);
            } catch (IllegalAccessException e) {
                // getBoolean throws a checked exception the lambda cannot declare, so it is
                // rethrown as a test failure.
                throw new AssertionError(e);
            }
        });
    }

    protected static void loadMore(Activity screen) throws Exception {
        loadMore(screen.getWindow().getDecorView());
    }
}
