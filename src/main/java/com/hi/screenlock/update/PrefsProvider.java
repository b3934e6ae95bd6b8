/*
 * Gives the update code its private "check_update" preferences; getInstance builds a new,
 * stateless wrapper on every call.
 */
package com.hi.screenlock.update;

import android.content.Context;
import android.content.SharedPreferences;

//the preferences the update code keeps its state in
public final class PrefsProvider {
    private final Context context;

    private PrefsProvider(Context context) {
        // Keeping the application context rather than the caller's own context avoids holding a
        // short-lived caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PrefsProvider getInstance(Context context) {
        return new PrefsProvider(context);
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("check_update", Context.MODE_PRIVATE);
    }
}
