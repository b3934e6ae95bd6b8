/*
 * Reacts to system broadcasts. After boot or after this app is updated, it starts LockService when
 * the "enable_screen_lock" preference is on. Only the boot path uses startOnBoot, so only then
 * does the service show the lock screen immediately. Phone-state broadcasts register the shared
 * CallStateListener with TelephonyManager.
 */
package com.hi.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class EventReceiver extends BroadcastReceiver {

	/** One listener for the app: listening again with it replaces its registration. */
	static CallStateListener callStateListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action carry nothing this receiver handles.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) 
				&& PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_screen_lock", false)) {
			LockService.startOnBoot(context);
		}
		if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())
				&& PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_screen_lock", false)) {
			LockService.start(context);
		}
		// Call-state changes are handled by the one CallStateListener registered through
		// TelephonyManager.
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// Created on the first phone-state broadcast and kept in the static field, so
				// later broadcasts reuse it. It receives the application context rather than this
				// short-lived receiver context.
				if (callStateListener == null) {
					callStateListener = new CallStateListener(this, context.getApplicationContext());
				}
				tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
		}
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Log.e("xx", "ACTION_SCREEN_OFF event");
		}
		
	}
	
}
