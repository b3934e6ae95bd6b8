/*
 * Closes the notice screen and counts down notice_show_times in the given preferences, unless the
 * stored count is -1.
 */
package com.hi.screenlock.update;

import android.content.SharedPreferences;
import android.view.View;

final class NoticeClickListener implements View.OnClickListener
{
    final CheckUpdateActivity activity;
    private final SharedPreferences preferences;

    NoticeClickListener(CheckUpdateActivity checkupdateactivity, SharedPreferences sharedpreferences)
    {
        activity = checkupdateactivity;
        preferences = sharedpreferences;
    }

    public final void onClick(View view)
    {
        // -1 means the notice has no display limit
        int showTimes = preferences.getInt("notice_show_times", 0);
        // Example: a stored 3 becomes 2; a missing key reads as 0 and is written back as -1, which
        // later counts as unlimited.
        if(showTimes != -1)
            preferences.edit().putInt("notice_show_times", showTimes - 1).commit();
        activity.finish();
    }
}
