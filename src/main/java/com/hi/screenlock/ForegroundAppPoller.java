/*
 * Runs one pass of a 200 ms polling loop on the service's staticBarHandler and reposts itself at
 * the end of each pass. A pass closes system dialogs unless staticBarControl is set and reads the
 * package of the foreground task. It relaunches ScreenLockActivity whenever that package is
 * another app that is not unlocked (lockPassed) and not exempted by isUnlimitedPackage.
 * pendingPackage carries the package seen on the previous pass, so a home app that stays on top
 * for two passes can also bring up the service's overlay.
 */
package com.hi.screenlock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.DebugLog2;
import com.hi.screenlock.util.SystemUtils;

import java.util.List;

final class ForegroundAppPoller
        implements Runnable {

    final LockService service;

    ForegroundAppPoller(LockService service) {
        this.service = service;
    }

    public final void run() {
        try {
            try {
                if (!this.service.staticBarControl) {
                    this.service.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
                // Asking for one task returns the foreground one; an empty list makes get(0)
                // throw, which the catch below treats like any failed pass.
                List<RunningTaskInfo> runningTasks = ((ActivityManager) this.service.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                String foregroundTaskPackageName = (runningTasks.get(0)).topActivity.getPackageName();
                if (!foregroundTaskPackageName.equals(this.service.getPackageName()) && !LockService.lockPassed && !this.service.isUnlimitedPackage(foregroundTaskPackageName)) {
                    // A match means the same foreign app was also on top during the previous pass.
                    if (this.service.pendingPackage.equals(foregroundTaskPackageName)) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.service);
                        boolean enableHomeButton = sharedPreferences.getBoolean("handle_home_button", true);
                        boolean enablePinCode = sharedPreferences.getBoolean("enable_pin_view", false);
                        // The overlay needs all four: home-button handling on (default true), the
                        // PIN view on (default false), a home app on top, and no overlay already
                        // shown.
                        if ((enableHomeButton) && (enablePinCode) && (SystemUtils.isHomeApp(this.service, foregroundTaskPackageName)) && (!this.service.overlayShown)) {
                            LockService.showOverlay(this.service);
                            // If logging throws, the tracker is given the service as context and
                            // the log call is retried once.
                            try {
                                DebugLog.log("LockService", "showHomePressedBlockScreen");
                            } catch (Exception e) {
                                EasyTracker.getInstance().setContext(this.service);
                                DebugLog.log("LockService", "showHomePressedBlockScreen");
                            }
                            DebugLog2.log("LockService", "in run 200, after showHomePressedBlockScreen ");
                        }
                        this.service.pendingPackage = null;
                    }
                    ScreenLockActivity.launch(this.service);
                    DebugLog2.log("LockService", "in run 200, after startScreenLock ");
                }
                this.service.pendingPackage = foregroundTaskPackageName;
                this.service.staticBarHandler.postDelayed(this, 200L);
            } catch (Exception e) {
                this.service.staticBarHandler.postDelayed(this, 200L);
                DebugLog.log("LockService", "exception_setupScreenLock");
            }
        } catch (Exception e) {
            EasyTracker.getInstance().setContext(this.service);
            DebugLog.log("LockService", "exception_setupScreenLock");
        }
    }
}
