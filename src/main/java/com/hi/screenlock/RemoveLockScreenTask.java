/*
 * Hides the service's overlay, the one ForegroundAppPoller shows through showOverlay, and drops
 * any further queued copies of itself from the handler it was built with, then logs the removal.
 * If logging throws, the tracker is given the service as context and the log call is retried.
 */
package com.hi.screenlock;

import android.os.Handler;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.DebugLog2;

final class RemoveLockScreenTask
        implements Runnable {

    private final Handler handler;

    final LockService service;

    RemoveLockScreenTask(LockService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    public final void run() {
        this.service.hideOverlay();
        handler.removeCallbacks(this);
        DebugLog2.log("LockService", "in run 6000, after removeLockScreen ");
        try {
            DebugLog.log("LockService", "remove_showHomePressedBlockScreen(v1.5)");
        } catch (Exception e) {
            EasyTracker.getInstance().setContext(this.service);
            DebugLog.log("LockService", "remove_showHomePressedBlockScreen(v1.5)");
        }
    }
}
