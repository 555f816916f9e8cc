package com.beldador.commonlib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: BaseActivity adds itself on create and removes itself on destroy.
 */
public class AppManage {
    public static final AppManage INSTANT = new AppManage();

    private final Stack<Activity> mActivities = new Stack<>();

    private AppManage() {
    }

    public static AppManage getINSTANT() {
        return INSTANT;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry. Removing an activity that is not on the stack does
        // nothing.
        mActivities.remove(activity);
    }

    /**
     * The most recently added activity still open, or null when none is.
     */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }

    public void finishAllActivity() {
        // Iterates over a copy, so a removeActivity reached while finishing cannot disturb the
        // loop over mActivities.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // finish() only requests the close and onDestroy comes later, so the stack is emptied
        // here.
        mActivities.clear();
    }
}
