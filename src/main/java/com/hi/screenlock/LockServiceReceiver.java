/*
 * Handles the broadcasts the service listens for: screen off starts a lock, the pass and relock
 * actions stop or restart the foreground poller, and the kill-locker action schedules
 * KillLockerProcessTask on the delay handler.
 */
package com.hi.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class LockServiceReceiver
        extends BroadcastReceiver {
    final LockService service;

    LockServiceReceiver(LockService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SharedPreferences prefs;
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Locking on screen off needs the enable_screen_lock preference and no ringing or
            // active call as tracked by CallStateListener; the system keyguard is disabled before
            // the service schedules its own lock.
            if ((prefs.getBoolean("enable_screen_lock", false)) && (LockService.callActive == false)) {
                service.keyguardLock.disableKeyguard();
                LockService.scheduleLock(service);
            }
        }
        if (action.equals("com.hi.screenlock.ACTION_SCREEN_LOCK_PASS")) {
            // Pass and relock act only while LockService.screenLockActivityFlag is set; removing
            // the runnable ends the ForegroundAppPoller loop, and lockPassed = true makes any pass
            // that still runs skip the relaunch.
            if (LockService.screenLockActivityFlag) {
                if ((this.service.staticBarHandler != null) && (this.service.staticBarRunnable != null)) {
                    this.service.staticBarHandler.removeCallbacks(this.service.staticBarRunnable);
                }
                LockService.lockPassed = true;
            }
        }
        if (action.equals("com.hi.screenlock.ACTION_SCREEN_LOCK_RELOCK")) {
            // Reposting restarts the poller loop and clearing lockPassed makes it enforce the lock
            // again; both happen only when the handler and runnable exist.
            if (LockService.screenLockActivityFlag) {
                if ((this.service.staticBarHandler != null) && (this.service.staticBarRunnable != null)) {
                    this.service.staticBarHandler.post(this.service.staticBarRunnable);
                    LockService.lockPassed = false;
                }
            }
        }
        if (action.equals("com.kk.locker.action_kill_locker_process")) {
            // The kill runs 500 ms after the broadcast that ScreenLockActivity.onDestroy sends.
            this.service.delayHandler.postDelayed(this.service.killLockerRunnable,500);
        }
    }
}
