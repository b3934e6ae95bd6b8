/*
 * Sends debug messages to logcat at debug level under the caller's tag.
 */
package com.hi.screenlock.util;

import android.util.Log;

/** The debug log. */
public final class DebugLog2 {

    private DebugLog2() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
