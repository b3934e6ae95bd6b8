/*
 * Stand-in for the Flurry analytics SDK, which is not rebuilt here. It keeps the session state that
 * the app's calls describe, only in this process, and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        openSessions++;
    }

    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", eventId);
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }
}
