/*
 * Robolectric tests for MainActivity's swipe-to-reveal PIN panel and for AppLockHomeActivity.
 * AppLockHomeActivity forwards a home press to a launcher unless the lock screen is active. drag
 * feeds a down, move and up gesture at a fixed y and waits 500 ms of looper time for the panel to
 * settle. It returns the panel's left margin, which the test expects to be -w when the panel stays
 * off screen and 0 when it is open. homeStarted builds a fresh AppLockHomeActivity, checks that it
 * finished, and reports which package it started, or null.
 */
package com.hi.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    static int drag(MainActivity a, int dx) {
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
        a.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400 + dx, 300, 0));
        a.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400 + dx, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.view_left).getLayoutParams()).leftMargin;
    }

    @Test
    public void swipeScreenShowsPinPanelOnlyOnLongRightDrag() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int w = a.getWindowManager().getDefaultDisplay().getWidth();
        View left = a.findViewById(R.id.view_left);
        assertNotNull(left.findViewById(R.id.num_1));
        // For w=480 the drags are 120, -288 and 288 pixels. A right drag of a quarter width leaves
        // the panel at -w with touchState 16. A left drag of three fifths also leaves it there and
        // toasts that a PIN is needed. A right drag of three fifths opens it to 0 with touchState
        // 19.
        assertEquals(-w, drag(a, w / 4));
        assertEquals(16, a.touchState);
        assertEquals(-w, drag(a, -w * 3 / 5));
        assertEquals("need unlock pin", ShadowToast.getTextOfLatestToast());
        assertEquals(0, drag(a, w * 3 / 5));
        assertEquals(19, a.touchState);
    }

    ResolveInfo home(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Home";
        // Each call adds another launcher resolving the home intent, after those added before.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), ri);
        return ri;
    }

    String homeStarted() {
        AppLockHomeActivity a = Robolectric.buildActivity(AppLockHomeActivity.class).setup().get();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(a.isFinishing());
        return i == null ? null : i.getComponent().getPackageName();
    }

    @Test
    public void homeIsSwallowedWhileLockedElseForwardedToChosenOrFirstLauncher() throws Exception {
        // Both read ScreenLockActivity.active, a static field: one process on a device too.
        PackageManager pm = app.getPackageManager();
        assertEquals(pm.getActivityInfo(new ComponentName(app, ScreenLockActivity.class), 0).processName,
                pm.getActivityInfo(new ComponentName(app, AppLockHomeActivity.class), PackageManager.MATCH_DISABLED_COMPONENTS).processName);
        home("com.l1");
        // While ScreenLockActivity.active is set, the home press starts nothing and
        // ScreenLockActivity.enabled is left false.
        ScreenLockActivity.active = true;
        assertNull(homeStarted());
        assertFalse(ScreenLockActivity.enabled);
        ScreenLockActivity.active = false;
        // Otherwise the first launcher registered wins. A home_selector naming an uninstalled
        // package falls back to it, and a selector naming an installed launcher picks that one.
        assertEquals("com.l1", homeStarted());
        home("com.l2");
        assertEquals("com.l1", homeStarted());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_selector", "com.gone").commit();
        assertEquals("com.l1", homeStarted());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_selector", "com.l2").commit();
        assertEquals("com.l2", homeStarted());
    }
}
