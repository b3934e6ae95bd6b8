/*
 * Stand-in for Google Analytics' EasyTracker, which is not rebuilt here. As the app expects,
 * getTracker() fails until a context has been given (setContext or activityStart); the tracker it
 * then hands out sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static Tracker tracker;

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        if (tracker == null) {
            throw new IllegalStateException("EasyTracker has no context: call setContext first");
        }
        return tracker;
    }

    public synchronized void setContext(Context context) {
        if (tracker == null && context != null) {
            tracker = new Tracker();
        }
    }

    public void activityStart(Activity activity) {
        setContext(activity);
    }

    public void activityStop(Activity activity) {
    }
}
