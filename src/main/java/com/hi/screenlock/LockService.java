/*
 * Foreground service that keeps the lock machinery alive. onCreate registers LockServiceReceiver
 * for screen-off and three custom actions, creates the keyguard lock and inflates the overlay view
 * once. The static scheduleLock and showOverlay take the service as an argument and act on its
 * handlers, runnables and window fields. onDestroy undoes onCreate: it unregisters the receiver,
 * stops the poller, removes the overlay and re-enables the keyguard. The static start,
 * startOnBoot, startWithFlag and stop wrap startService and stopService with the matching extras.
 */
package com.hi.screenlock;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.DebugLog2;

public class LockService extends Service {

    public static boolean callActive;
    private BroadcastReceiver screenReceiver;
    View overlayView;
    boolean overlayShown = false;
    String pendingPackage = "";
    boolean staticBarControl = false;
	private String unlimitedPackages;
	Handler staticBarHandler;
	Runnable staticBarRunnable;
	public static boolean lockPassed;
	Handler lockHandler = new Handler();
    /**
     * Posted by scheduleLock; removed before each repost so only one pending lock check exists.
     */
    Runnable lockRunnable = new ScreenOffCheckTask(this);
	WindowManager windowManager;
	Handler delayHandler = new Handler();
	Runnable killLockerRunnable = new KillLockerProcessTask(this);
	public static boolean screenLockActivityFlag = false;
	/** The one lock that disables the system keyguard; onDestroy enables the keyguard again. */
	KeyguardManager.KeyguardLock keyguardLock;
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog2.log("LockService", "onCreate");
		// One receiver instance serves all four actions, so a single unregisterReceiver in
		// onDestroy removes all of them.
		screenReceiver = new LockServiceReceiver(this);
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(screenReceiver, screenFilter);
		registerReceiver(screenReceiver, new IntentFilter("com.hi.screenlock.ACTION_SCREEN_LOCK_PASS"));
		registerReceiver(screenReceiver, new IntentFilter("com.hi.screenlock.ACTION_SCREEN_LOCK_RELOCK"));
		registerReceiver(screenReceiver, new IntentFilter("com.kk.locker.action_kill_locker_process"));
		// Read only here, so a changed "key_unlimit_pkg" takes effect only after the service is
		// recreated.
		unlimitedPackages = PreferenceManager.getDefaultSharedPreferences(this).getString("key_unlimit_pkg", null);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("keyguard");
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused, so showOverlay and hideOverlay add and remove the same view.
		overlayView = inflater.inflate(R.layout.home_press_introduce_view, null);
		overlayView.setBackgroundColor(Color.WHITE);
		// Foreground state keeps the process from being killed readily. If it fails, the service
		// keeps running as an ordinary background service.
		try {
			Notification notification = new Notification();
			notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
	        startForeground(1, notification);
		} catch (Exception ignored) {
		
		}
	}
	
	/**
	 * Rereads "key_static_bar_control" from the multi-process "sp_lock" file on Honeycomb and
	 * later; older versions keep the previous value. Any pending poll is removed before posting,
	 * so repeated calls never queue a second ForegroundAppPoller chain. The handler and runnable
	 * are created lazily and then reused.
	 */
	final void postStaticBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			staticBarControl = getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("key_static_bar_control", false);
		}
		if (staticBarHandler != null && staticBarRunnable != null) {
			staticBarHandler.removeCallbacks(staticBarRunnable);
		}
		if (staticBarHandler == null) {
			staticBarHandler = new Handler();
		}
		if (staticBarRunnable == null) {
			staticBarRunnable = new ForegroundAppPoller(this);
		}
		staticBarHandler.post(staticBarRunnable);
	}
	
	final void hideOverlay() {
		try {
			// removeView throws when the view is not attached. That is ignored, and overlayShown
			// keeps its value.
			windowManager.removeView(overlayView);
			overlayShown = false;
		} catch (Exception ignored) {
		
		}
	}

	/**
	 * The overlay is a system alert window that never takes focus. RemoveLockScreenTask runs 6000 ms
	 * after it is shown.
	 */
	static void showOverlay(LockService service) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		service.windowManager.addView(service.overlayView, params);
		service.overlayShown = true;
		// The handler binds to the calling thread's looper, so the removal task runs on that
		// thread.
		Handler handler = new Handler();
		handler.postDelayed(new RemoveLockScreenTask(service, handler), 6000L);
	}

	/**
	 * Example: "delayed_lock" = "2" gives 2 × 60 × 1000 = 120000 ms, and "0" runs the check on the
	 * next loop pass. A non-numeric value throws NumberFormatException to the caller. Removing the
	 * previous callback first means each screen-off restarts the delay instead of adding another
	 * check.
	 */
	static void scheduleLock(LockService service) {
		// "delayed_lock" is stored in minutes
		int delay = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(service).getString("delayed_lock", "0"))
				* 60 * 1000;
		service.lockHandler.removeCallbacks(service.lockRunnable);
		service.lockHandler.postDelayed(service.lockRunnable, delay);
		try {
			DebugLog.log("LockService", "number_SCREEN_OFF(v1.5)");
		} catch (Exception e) {
			// retry after giving the tracker a context
			EasyTracker.getInstance().setContext(service);
			DebugLog.log("LockService", "number_SCREEN_OFF(v1.5)");
		}
	}
	
	/**
	 * Expects a list where every package ends in ";". Example: with "com.a;com.b;", "com.b"
	 * matches through "com.b;". A null preference means no package is unlimited.
	 */
	protected final boolean isUnlimitedPackage(String packageName) {
	    return (this.unlimitedPackages != null) && (this.unlimitedPackages.contains(packageName + ";"));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			DebugLog2.log("LockService", "onStartCommand, intent is NOT null");
			// Boot start: disables the keyguard, shows the lock screen, starts the poller and
			// resets lockPassed.
			if (intent.getBooleanExtra("extra_boot_completed", false)) {
				DebugLog2.log("LockService", "onStartCommand, isReboot");
				keyguardLock.disableKeyguard();
				ScreenLockActivity.launch(this);
				postStaticBar();
				lockPassed = false;
			}
			// The extra defaults to true, so start and startOnBoot set the flag and only
			// startWithFlag(false) clears it.
			screenLockActivityFlag = intent.getBooleanExtra("flag_screenlock_activity", true);
		} else {
			// A null intent arrives when the system restarts the service after killing it. Then
			// nothing changes except the log entry.
			DebugLog2.log("LockService", "onStartCommand, intent is null");
		}
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown mirrors onCreate: receiver, poller, overlay and keyguard are each released, so
		// none outlives the service.
		stopForeground(true);
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		if (staticBarHandler != null && staticBarRunnable != null) {
			staticBarHandler.removeCallbacks(staticBarRunnable);
		}
		hideOverlay();
		// Undoes disableKeyguard from the boot path. Without it the system lock would stay off
		// after the service stops.
		keyguardLock.reenableKeyguard();
		stopSelf();
	}

	public static void start(Context context) {
		context.startService(new Intent(context, LockService.class));
	}

	public static void startOnBoot(Context context) {
		Intent intent = new Intent(context, LockService.class);
		intent.putExtra("extra_boot_completed", true);
		context.startService(intent);
	}
	
	public static void startWithFlag(Context context, boolean withFlag) {
		Intent intent = new Intent(context, LockService.class);
		intent.putExtra("flag_screenlock_activity", withFlag);
		context.startService(intent);
	}
	
	public static void stop(Context context) {
		context.stopService(new Intent(context, LockService.class));
	}
	
}
