package com.hi.screenlock.util;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Analytics events through EasyTracker's tracker. Like the tracker, these throw until EasyTracker
 * has been given a context.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String category, String action) {
        logLabeledEvent(category, action, null, 0L);
    }

    public static void logEvent(String category, String action) {
        logLabeledEvent(category, action, null, 0L);
    }

    public static void logLabeledEvent(String category, String action, String label, long value) {
        EasyTracker.getTracker().trackEvent(category, action, label, value);
    }
}
