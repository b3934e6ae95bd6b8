/*
 * Stand-in for Google Analytics' Tracker (see EasyTracker): events and exceptions go to the debug
 * log of this device only.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public final class Tracker {

    Tracker() {
    }

    public void trackEvent(String category, String action, String label, Long value) {
        Log.d("Tracker", category + "/" + action + "/" + label + "/" + value);
    }

    public void trackException(String description, boolean fatal) {
        Log.d("Tracker", "exception: " + description + (fatal ? " (fatal)" : ""));
    }
}
