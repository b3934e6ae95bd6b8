/*
 * Mirrors the phone's call state into LockService's static flags: callActive makes
 * LockServiceReceiver skip locking on screen off, and lockPassed is cleared on every state change
 * so ForegroundAppPoller enforces the lock again.
 */
package com.hi.screenlock;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener
        extends PhoneStateListener {

    private final Context context;

    final EventReceiver receiver;

    CallStateListener(EventReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            // When a call ends, the relock broadcast makes LockServiceReceiver repost the
            // foreground poller, if the lock activity flag is set, so the lock comes back after
            // the call.
            case TelephonyManager.CALL_STATE_IDLE:
                LockService.lockPassed = false;
                LockService.callActive = false;
                context.sendBroadcast(new Intent("com.hi.screenlock.ACTION_SCREEN_LOCK_RELOCK"));
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                LockService.lockPassed = false;
                LockService.callActive = true;
                return;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LockService.lockPassed = false;
                LockService.callActive = true;
                return;
            default:
                LockService.lockPassed = false;
                LockService.callActive = false;
                return;
        }
    }
}
