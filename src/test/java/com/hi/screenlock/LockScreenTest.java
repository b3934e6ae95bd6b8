/*
 * Robolectric tests for ScreenLockActivity. Each test writes default shared preferences, launches
 * a fresh activity, then feeds it broadcasts, clicks, key events or sensor events. It then checks
 * views, toasts, started activities and sent broadcasts. Preferences are committed before each
 * launch so the new instance reads them. Main-looper time moves only through idle, so posted or
 * delayed work runs when a test calls it. An unlock is recognised by the pass broadcast that
 * passSent looks for, together with isFinishing.
 */
package com.hi.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.screenlock.util.HashUtils;
import com.hi.screenlock.util.StoragePaths;
import com.hi.screenlock.weather.WeatherView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a Boolean with putBoolean and casts any other value to String, so a value of another
     * type throws ClassCastException. commit is synchronous, so the value is stored before the
     * next launch reads it.
     */
    void prefs(String key, Object v) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        if (v instanceof Boolean) e.putBoolean(key, (Boolean) v); else e.putString(key, (String) v);
        e.commit();
    }

    /**
     * Runs the whole create, start and resume sequence through setup and returns the activity, so
     * each call gives a new instance that reads the preferences as they stand.
     */
    static ScreenLockActivity launch() {
        return Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; idle(0) runs
     * only what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Finds each digit's button by the text it shows rather than by its id, so it works whatever
     * order the keys are laid out in. For "2580" it scans all ten buttons four times and clicks
     * the one matching each digit.
     */
    static void press(ScreenLockActivity a, String digits) {
        for (char c : digits.toCharArray()) {
            for (int id : new int[]{R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9}) {
                TextView b = a.findViewById(id);
                if (b.getText().toString().equals("" + c)) b.performClick();
            }
        }
        // Runs whatever the clicks posted, so the PIN handling has happened before the caller
        // asserts.
        idle(0);
    }

    /**
     * True if any broadcast sent through the application so far carries the pass action; the
     * record is not cleared between calls within one test.
     */
    boolean passSent() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.hi.screenlock.ACTION_SCREEN_LOCK_PASS".equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void showsClockDateBatteryWifiAndSignal() {
        // Keeps the controller so the activity can be destroyed at the end of the test.
        ActivityController<ScreenLockActivity> screen = Robolectric.buildActivity(ScreenLockActivity.class).setup();
        ScreenLockActivity a = screen.get();
        // Level 40 on a scale of 80 is half charge, which the test expects as "50%" and as a
        // battery fill of half of battery_energy_width. Plugged by USB is expected to show the
        // charging icon.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 80).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        signal(-75); // 19 of 31 asu: 3 of 5 bars
        // A minute of looper time lets every delayed update the activity posted run before any
        // view is read.
        idle(60000);
        assertEquals("50%", ((TextView) a.findViewById(R.id.battery_level)).getText().toString());
        assertEquals(R.drawable.battery_charge_on, shadowOf(((ImageView) a.findViewById(R.id.battery_charge)).getDrawable()).getCreatedFromResId());
        assertEquals(a.getResources().getDimensionPixelOffset(R.dimen.battery_energy_width) / 2, a.findViewById(R.id.battery_icon_bg).getLayoutParams().width);
        assertEquals(View.VISIBLE, a.findViewById(R.id.wifi_icon).getVisibility());
        // With this signal, level_3 is expected to be disabled and level_4 enabled.
        assertFalse(a.findViewById(R.id.signal_level_3).isEnabled());
        assertTrue(a.findViewById(R.id.signal_level_4).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.status_bar).getVisibility());
        long now = System.currentTimeMillis();
        // The clock uses "kk:mm" when the system is set to 24-hour time and "h:mm" otherwise; the
        // date uses the full weekday, full month name and day.
        assertEquals(DateFormat.format(DateFormat.is24HourFormat(a) ? "kk:mm" : "h:mm", now).toString(), ((TextView) a.findViewById(R.id.lock_clock)).getText().toString());
        assertEquals(DateFormat.format("EEEE, MMMM d", now).toString(), ((TextView) a.findViewById(R.id.lock_date)).getText().toString());
        // After destroy a new signal strength is still pushed; the test passes only if that does
        // not throw and the view keeps its enabled state.
        screen.destroy();
        signal(-51);
        assertTrue(a.findViewById(R.id.signal_level_4).isEnabled());
    }

    void signal(int rssi) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
    }

    @Test
    public void wallpaperFollowsPrefs() throws Exception {
        // The wallpaper choice lives in its own preferences file, "wallpaper_perfs", not in the
        // default preferences. Action 1 names a drawable resource by its entry name.
        android.content.SharedPreferences wp = app.getSharedPreferences("wallpaper_perfs", 0);
        wp.edit().putInt("key_wallpaper_action", 1).putString("key_wallpaper_imagename", "pin_step_on").commit();
        assertEquals(R.drawable.pin_step_on, shadowOf(((ImageView) launch().findViewById(R.id.root)).getDrawable()).getCreatedFromResId());
        wp.edit().putInt("key_wallpaper_action", 2).commit();
        // Action 2 with no image file saved leaves the root without a drawable.
        assertNull(((ImageView) launch().findViewById(R.id.root)).getDrawable());
        // An 8×8 PNG written as temp.png in the wallpaper directory is then loaded as a
        // BitmapDrawable under action 2.
        File f = new File(StoragePaths.getWallpaperDirectory() + "/temp.png");
        f.getParentFile().mkdirs();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        assertTrue(((ImageView) launch().findViewById(R.id.root)).getDrawable() instanceof BitmapDrawable);
        // With both the system-wallpaper and Android-status-bar options on, the root has no
        // drawable and the theme shows the system wallpaper behind the window. The bottom area and
        // the in-app status bar are also hidden.
        prefs("sys_wallpaper", true);
        prefs("android_status_bar", true);
        ScreenLockActivity a = launch();
        assertNull(((ImageView) a.findViewById(R.id.root)).getDrawable());
        TypedValue v = new TypedValue();
        a.getTheme().resolveAttribute(android.R.attr.windowShowWallpaper, v, true);
        assertEquals(1, v.data != 0 ? 1 : 0);
        assertEquals(View.GONE, a.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.status_bar).getVisibility());
    }

    @Test
    public void swipeWithoutPinUnlocksWithSoundAndAnimation() {
        prefs("enable_locksound_button", true);
        prefs("pre_unlock_anim", "2");
        // The sound pool is static and outlives a launch, so it is cleared first; finding it set
        // afterwards shows that this launch created it.
        ScreenLockActivity.soundPool = null;
        ScreenLockActivity a = launch();
        ViewPager pager = a.findViewById(R.id.viewpage);
        // Without a PIN page the pager has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to page 0 is the unlock: it sends the pass broadcast and finishes the activity.
        pager.setCurrentItem(0);
        assertTrue(passSent());
        assertTrue(a.isFinishing());
        assertNotNull(ScreenLockActivity.soundPool);
        // Animation option "2" is expected to choose the rotating exit animation as the pending
        // transition.
        assertEquals(R.anim.lock_screen_exit_rotate, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void pinPageUnlocksOnlyWithRightPin() {
        prefs("enable_pin_view", true);
        prefs("random_keyboard", true);
        prefs("enable_vibrate_button", true);
        // The PIN is stored hashed, so the test stores HashUtils.hash of the digits rather than
        // the digits themselves.
        prefs("key_pin_code", HashUtils.hash("2580"));
        ScreenLockActivity a = launch();
        ViewPager pager = a.findViewById(R.id.viewpage);
        // With the PIN page the pager has four pages.
        assertEquals(4, pager.getAdapter().getCount());
        // A jump from the last page to page 0 lands on page 1 instead, so moving the pager cannot
        // skip the PIN, and the activity stays open.
        pager.setCurrentItem(3);
        pager.setCurrentItem(0);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(a.isFinishing());
        // With the shuffled keyboard, each checked button's tag matches the digit it shows.
        for (int id : new int[]{R.id.num_0, R.id.num_5, R.id.num_9}) {
            TextView b = a.findViewById(id);
            assertEquals(b.getTag(), b.getText().toString());
        }
        press(a, "2");
        // Each key press vibrates for 30 ms when vibration is on.
        assertEquals(30, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // After one digit the first indicator's background differs from the second's, showing one
        // entry filled. Cancel clears it, so both share the same background again.
        assertNotSame(a.findViewById(R.id.indicate_1).getBackground(), a.findViewById(R.id.indicate_2).getBackground());
        a.findViewById(R.id.cancel).performClick();
        idle(0);
        assertSame(a.findViewById(R.id.indicate_1).getBackground(), a.findViewById(R.id.indicate_2).getBackground());
        press(a, "1234");
        // A wrong four-digit PIN shows the wrong_pin toast and keeps the screen locked; the right
        // one finishes the activity and sends pass.
        assertEquals(a.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        press(a, "2580");
        assertTrue(a.isFinishing());
        assertTrue(passSent());
    }

    @Test
    public void urgentUnlockByKeys() {
        ScreenLockActivity a = launch();
        // Volume-down alone does nothing; with back held down first, the volume-down press
        // finishes the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(a.isFinishing());
        // Under urgent-unlock option "1", a held volume-up key finishes the activity once its
        // repeat count reaches 15; a count of 14 is not enough.
        prefs("pre_urgent_unlock", "1");
        a = launch();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        a.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 14));
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 15));
        assertTrue(a.isFinishing());
    }

    @Test
    public void parallaxMovesWallpaperWithAccelerometer() {
        prefs("enable_parallax_3d", true);
        SensorManager sm = app.getSystemService(SensorManager.class);
        // A shadow accelerometer is registered before launch so the activity finds it when it
        // starts listening.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        ScreenLockActivity a = launch();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{3f, 0f, 5f}).build());
        // Readings of x=3, y=0, z=5 are expected to shift the wallpaper to a left padding of -85
        // pixels.
        assertEquals(-85, a.findViewById(R.id.root).getPaddingLeft());
    }

    @Test
    public void weatherStyleShowsWeatherViewInPlaceOfClock() {
        prefs("key_locker_style", "weather");
        // saved-place mode with no place: the view's refresh ends at once, holding up no later task
        prefs("key_weather_auto_search_mode", false);
        ScreenLockActivity a = launch();
        // The weather style hides the clock page and puts a WeatherView first in the style
        // container.
        assertEquals(View.GONE, a.findViewById(R.id.lock_clock_page).getVisibility());
        assertTrue(((ViewGroup) a.findViewById(R.id.lock_style_container)).getChildAt(0) instanceof WeatherView);
    }

    @Test
    public void notifierRowsUnlockIntoDialerAndMessages() {
        // The notifier row is hidden unless enable_notifier is on.
        assertEquals(View.GONE, launch().findViewById(R.id.lock_notifier).getVisibility());
        prefs("enable_notifier", true);
        ScreenLockActivity a = launch();
        // Tapping missed calls finishes the lock screen and starts the call-button action. Tapping
        // unread messages starts an activity of the SMS/MMS directory type.
        a.findViewById(R.id.lock_missed_calls).performClick();
        assertTrue(a.isFinishing());
        assertEquals("android.intent.action.CALL_BUTTON", shadowOf(a).getNextStartedActivity().getAction());
        a = launch();
        a.findViewById(R.id.lock_unread_messages).performClick();
        assertEquals("vnd.android-dir/mms-sms", shadowOf(a).getNextStartedActivity().getType());
    }
}
