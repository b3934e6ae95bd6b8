/*
 * Kills the process whose pid ScreenLockActivity stored under key_locker_pid in the multi-process
 * "sp_lock" preferences, skipping the kill when the stored value is 0, then requests garbage
 * collection; LockServiceReceiver runs it 500 ms after the kill-locker broadcast.
 */
package com.hi.screenlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

final class KillLockerProcessTask
        implements Runnable {
    final LockService service;

    KillLockerProcessTask(LockService service) {
        this.service = service;
    }

    public final void run() {
        SharedPreferences lockPrefs = this.service.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS);
        int pid = lockPrefs.getInt("key_locker_pid", 0);
        if (pid != 0) {
            Process.killProcess(pid);
        }
        System.gc();
    }
}
