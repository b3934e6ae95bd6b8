/*
 * Receives notice messages on the handler's thread and decides whether to show a pushed notice. A
 * message with what 0 carries a Bundle of notice fields. Its notice id is compared with the last
 * id kept in preferences, so each id is acted on at most once. The app's cached version code and
 * premium status then filter the notice. A passing notice has its show count and text saved, may
 * get a daily repeating alarm aimed back at CheckUpdateService, and is shown at once through
 * showNotice.
 */
package com.hi.screenlock.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hi.screenlock.util.DebugLog2;
import com.hi.screenlock.util.SystemUtils;

final class UpdateHandler extends Handler {
    /**
     * Its context is used for preferences, the alarm service, the PendingIntent and showNotice.
     */
    final CheckUpdateService updateService;

    UpdateHandler(CheckUpdateService checkUpdateService) {
        this.updateService = checkUpdateService;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                Bundle bundle = (Bundle) message.obj;
                String content = bundle.getString("notice_content");
                String title = bundle.getString("notice_title");
                int showTimes = bundle.getInt("notice_show_times");
                int minVersion = bundle.getInt("notice_min_version");
                int maxVersion = bundle.getInt("notice_max_version");
                int targetUsers = bundle.getInt("notice_free_paid_all_users");
                int noticeId = bundle.getInt("notice_id");
                // An id of -1 is ignored: nothing is stored, scheduled or shown.
                if (noticeId != -1) {
                    SharedPreferences prefs = PrefsProvider.getInstance(this.updateService).getPreferences();
                    // The stored id defaults to 0. With 5 stored, a message with id 5 logs and
                    // stops, while id 6 is written back before the version and premium checks, so
                    // a notice those checks filter out still counts as handled.
                    boolean shouldNotify = prefs.getInt("notice_id", 0) != noticeId;
                    if (shouldNotify) {
                        prefs.edit().putInt("notice_id", noticeId).commit();
                    } else {
                        DebugLog2.log("CheckUpdateService", "send notify already done");
                        return;
                    }
                    int cachedVersionCode = SystemUtils.getCachedVersionCode(this.updateService);
                    // Both bounds are inclusive: min 10 and max 20 accept version codes 10 through
                    // 20.
                    boolean inVersionRange = minVersion <= cachedVersionCode && cachedVersionCode <= maxVersion;
                    // a target of 2 limits the notice to premium users
                    if (!SystemUtils.isPremium(this.updateService) && targetUsers == 2) {
                        shouldNotify = false;
                    }
                    if (shouldNotify && inVersionRange) {
                        DebugLog2.log("CheckUpdateService", "send notify push msg more times");
                        // The count and text are saved only for a notice that passes every check.
                        prefs.edit().putInt("notice_show_times", showTimes).commit();
                        prefs.edit().putString("notice_show_msg", content).commit();
                        // A count above 1, or -1, sets a daily alarm. A count of 0 or 1 still
                        // shows the notice once below.
                        if (showTimes > 1 || showTimes == -1) {
                            Intent intent = new Intent(CheckUpdateService.ACTION_PUSH_MESSAGE);
                            intent.setClass(this.updateService, CheckUpdateService.class);
                            intent.putExtra("title", title);
                            // FLAG_CANCEL_CURRENT means an earlier PendingIntent is
                            // replaced and carries the new title.
                            PendingIntent repeatIntent = PendingIntent.getService(this.updateService, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager alarmManager = (AlarmManager) this.updateService.getSystemService(Context.ALARM_SERVICE);
                            // Removes any alarm already registered for an equal intent before the
                            // new schedule is set.
                            alarmManager.cancel(repeatIntent);
                            // RTC does not wake the device, and the first firing is now.
                            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, repeatIntent);
                        }
                        DebugLog2.log("CheckUpdateService", "send notify push msg once");
                        this.updateService.showNotice(title);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
