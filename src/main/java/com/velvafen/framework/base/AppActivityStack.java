package com.velvafen.framework.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The live activities of the app, in the order they were created.
 */
public class AppActivityStack {

    private static AppActivityStack instance;

    private final Stack<Activity> mActivityStack = new Stack<>();

    public static synchronized AppActivityStack create() {
        if (instance == null) {
            instance = new AppActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * Takes the activity off the stack, finishing it unless it is already finishing or destroyed
     * (BaseActivity calls this from onDestroy, where it is gone already).
     */
    public void finishActivity(Activity activity) {
        mActivityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
