/*
 * If the screen is off when it runs, launches ScreenLockActivity, starts the service's polling
 * through postStaticBar and clears lockPassed so the poller enforces the lock; with the screen on
 * it does nothing.
 */
package com.hi.screenlock;

import android.content.Context;
import android.os.PowerManager;

final class ScreenOffCheckTask
        implements Runnable {
    final LockService service;

    ScreenOffCheckTask(LockService service) {
        this.service = service;
    }

    @Override
    public final void run() {

        PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            ScreenLockActivity.launch(service);
            service.postStaticBar();
            LockService.lockPassed = false;
        }
    }
}
