/*
 * Robolectric tests for LockService and the broadcasts it handles: screen-off, a poller that
 * checks the top task, call-state changes, a kill request, and boot or package-replaced starts.
 * Each test builds the service with create and startCommand, then sets the top task and power
 * state through shadows. It sends broadcasts and advances main-looper time to run delayed work.
 * setUp resets static flags and drains the queues of started activities and services, so each test
 * sees only what it causes. lockLaunched also consumes the queue, so each call sees only launches
 * since the previous call.
 */
package com.hi.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a test, so each one is reset to its no-call, not-passed,
        // not-active state.
        LockService.callActive = false;
        LockService.lockPassed = false;
        ScreenLockActivity.active = false;
        EventReceiver.callStateListener = null; // a static, kept from an earlier test's application
        while (shadowOf(app).getNextStartedActivity() != null) ;
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    /**
     * Booleans go through putBoolean and other values are cast to String; commit stores them
     * before the service reads them.
     */
    void prefs(String key, Object v) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        if (v instanceof Boolean) e.putBoolean(key, (Boolean) v); else e.putString(key, (String) v);
        e.commit();
    }

    /**
     * Creates the service and delivers one start command with start id 1, returning the live
     * instance.
     */
    LockService service() {
        return Robolectric.buildService(LockService.class, new Intent()).create().startCommand(0, 1).get();
    }

    /**
     * Makes pkg the single running task, with a top activity named pkg.Main, which the poller
     * reads as the app in front.
     */
    void front(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The power manager is set non-interactive before the broadcast, since a screen-off while the
     * screen is still interactive is ignored, as the second test shows.
     */
    void screenOff() {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
    }

    /**
     * Takes the next started activity, then drains the rest, so a later call reports only launches
     * made after this one.
     */
    boolean lockLaunched() {
        Intent i = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return i != null && ScreenLockActivity.class.getName().equals(i.getComponent().getClassName());
    }

    @Test
    public void screenOffLocksAfterDelayedLockMinutesAndStartsPoller() {
        prefs("enable_screen_lock", true);
        // delayed_lock "1" delays the lock by one minute: nothing is launched at screen-off, the
        // lock screen is launched after 60000 ms, and the poller runnable is set.
        prefs("delayed_lock", "1");
        LockService s = service();
        front(app.getPackageName());
        screenOff();
        assertFalse(lockLaunched());
        idle(60000);
        assertTrue(lockLaunched());
        assertNotNull(s.staticBarRunnable);
        // the keyguard disabled at screen-off is enabled again when the service stops
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(app.getSystemService(KeyguardManager.class).newKeyguardLock("test"));
        assertFalse(keyguard.isEnabled());
        s.onDestroy();
        assertTrue(keyguard.isEnabled());
    }

    @Test
    public void screenOffDoesNothingWhenLockOffOrScreenBackOn() {
        // With enable_screen_lock off, screen-off launches nothing. With it on but the screen
        // interactive again, nothing launches and no poller is started.
        LockService s = service();
        screenOff();
        idle(1000);
        assertFalse(lockLaunched());
        prefs("enable_screen_lock", true);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1000);
        assertFalse(lockLaunched());
        assertNull(s.staticBarRunnable);
    }

    @Test
    public void pollerRelaunchesForOtherAppsUntilPassThenRelock() {
        LockService s = service();
        // With another app's package in front, one run of the poller launches the lock screen.
        front("com.other.app");
        s.postStaticBar();
        idle(0);
        assertTrue(lockLaunched());
        // After pass the poller lets the other app stay for at least a second; relock makes it
        // launch again within 100 ms.
        app.sendBroadcast(new Intent("com.hi.screenlock.ACTION_SCREEN_LOCK_PASS"));
        idle(1000);
        assertFalse(lockLaunched());
        app.sendBroadcast(new Intent("com.hi.screenlock.ACTION_SCREEN_LOCK_RELOCK"));
        idle(100);
        assertTrue(lockLaunched());
    }

    @Test
    public void pollerGoesOnAfterAPollWithNoTask() {
        LockService s = service();
        // A poll that sees no task must not stop the poller: once another app appears, a launch
        // follows within 200 ms.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
        s.postStaticBar();
        idle(0);
        front("com.other.app");
        idle(200);
        assertTrue(lockLaunched());
    }

    @Test
    public void pollerLetsUnlimitedPackagesThrough() {
        // key_unlimit_pkg is a semicolon-separated list; a package on it can stay in front without
        // the lock screen being launched.
        prefs("key_unlimit_pkg", "com.a;com.other.app;");
        LockService s = service();
        front("com.other.app");
        s.postStaticBar();
        idle(1000);
        assertFalse(lockLaunched());
    }

    @Test
    public void homeAppWithPinShowsOverlayForSixSeconds() {
        prefs("enable_pin_view", true);
        // The home intent is made to resolve to com.home so the service can recognise that
        // launcher in front.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.home";
        ri.activityInfo.name = "com.home.Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, ri);
        LockService s = service();
        front("com.home");
        s.postStaticBar();
        idle(200);
        // With a PIN set and the launcher in front, the service shows its overlay. After pass the
        // overlay stays up for about six seconds: still shown at 5.9 s and gone by 6.1 s.
        assertTrue(s.overlayShown);
        app.sendBroadcast(new Intent("com.hi.screenlock.ACTION_SCREEN_LOCK_PASS"));
        idle(5900);
        assertTrue(s.overlayShown);
        idle(200);
        assertFalse(s.overlayShown);
    }

    @Test
    public void callPausesLockAndIdleRelocks() {
        prefs("enable_screen_lock", true);
        LockService s = service();
        // The phone-state broadcast registers the call-state listener; it is sent twice for the
        // single-relock check below.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(0);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Ringing marks a call active, and a screen-off during the call launches nothing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(LockService.callActive);
        screenOff();
        assertFalse(lockLaunched());
        // Broadcasts are cleared so the count below covers only what the return to idle sends.
        shadowOf(app).clearBroadcastIntents();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(LockService.callActive);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size()); // one listener for both broadcasts
        assertEquals("com.hi.screenlock.ACTION_SCREEN_LOCK_RELOCK", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void killBroadcastEndsLockerProcess() {
        service();
        // The pid to end is read from key_locker_pid in the sp_lock preferences; within 500 ms of
        // the kill broadcast that process is killed.
        app.getSharedPreferences("sp_lock", 0).edit().putInt("key_locker_pid", 4242).commit();
        app.sendBroadcast(new Intent("com.kk.locker.action_kill_locker_process"));
        idle(500);
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    @Test
    public void bootAndPackageReplacedStartServiceOnlyWhenEnabled() {
        // Boot starts nothing while the lock is off. Once it is on, boot starts LockService with
        // extra_boot_completed true, and a package replace starts it without that extra.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertNull(shadowOf(app).getNextStartedService());
        prefs("enable_screen_lock", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Intent boot = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), boot.getComponent().getClassName());
        assertTrue(boot.getBooleanExtra("extra_boot_completed", false));
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle(0);
        assertFalse(shadowOf(app).getNextStartedService().hasExtra("extra_boot_completed"));
    }
}
