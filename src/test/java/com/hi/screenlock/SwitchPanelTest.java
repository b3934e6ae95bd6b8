/*
 * Robolectric tests for the quick switch panel inside ScreenLockActivity: radio and sound toggles,
 * brightness and volume bars, music controls, and shortcut buttons that start other activities.
 * Each test sets system state through shadows or settings before launch and clicks panel views. It
 * then checks the resulting system state, selection state, toasts, broadcasts and started
 * activities. The first test expects the torch to be reported unsupported. The second sets the
 * camera-flash feature and expects the torch to open a camera preview.
 */
package com.hi.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SwitchPanelTest {

    @Test
    public void quickPanelButtonsAndBars() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A calculator package with a launcher activity is installed so the calculator shortcut
        // has something to start.
        PackageInfo calc = new PackageInfo();
        calc.packageName = "com.android.calculator2";
        shadowOf(app.getPackageManager()).installPackage(calc);
        ComponentName calcMain = new ComponentName(calc.packageName, calc.packageName + ".Calculator");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(calcMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(calcMain, launcher);
        WifiManager wm = app.getSystemService(WifiManager.class);
        wm.setWifiEnabled(true); // switched on, joined to no network
        ScreenLockActivity a = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();

        // The wifi button is selected because wifi is switched on, even with no network joined;
        // each click toggles both the radio and the selection.
        assertTrue(a.findViewById(R.id.wifi).isSelected());
        a.findViewById(R.id.wifi).performClick();
        assertFalse(wm.isWifiEnabled() || a.findViewById(R.id.wifi).isSelected());
        a.findViewById(R.id.wifi).performClick();
        assertTrue(wm.isWifiEnabled() && a.findViewById(R.id.wifi).isSelected());
        // The bluetooth button flips whatever state the default adapter starts in.
        boolean bt = BluetoothAdapter.getDefaultAdapter().isEnabled();
        a.findViewById(R.id.bluetooth).performClick();
        assertEquals(!bt, BluetoothAdapter.getDefaultAdapter().isEnabled());
        // After the silent click the silent-mode preference is set, and both the brightness
        // setting and the brightness bar read 64.
        a.findViewById(R.id.silent).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_silent_mode", false));
        assertEquals(64, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
        assertEquals(64, ((SeekBar) a.findViewById(R.id.seekbar)).getProgress());
        // Airplane mode and the torch are reported unsupported here. Play/stop with no music
        // player found shows a toast asking to open a music app.
        a.findViewById(R.id.airplane).performClick();
        assertEquals(a.getString(R.string.unsupport_airplane_setting), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.light).performClick();
        assertEquals(a.getString(R.string.unsupport_camera_flashlight), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.control_music_play_stop).performClick();
        assertEquals(a.getString(R.string.panel_unopen_music_app), ShadowToast.getTextOfLatestToast());
        // A running service whose process matches the music player lets play/stop send togglepause
        // and show the pause icon. Forward then sends next, so these are the last two broadcasts.
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.process = "com.google.android.music:main";
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(player));
        a.findViewById(R.id.control_music_play_stop).performClick();
        assertEquals(R.drawable.cc_music_pause_press, shadowOf(((ImageView) a.findViewById(R.id.control_music_play_stop)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.control_music_forward).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.android.music.musicservicecommand.togglepause", sent.get(sent.size() - 2).getAction());
        assertEquals("com.android.music.musicservicecommand.next", sent.get(sent.size() - 1).getAction());

        // The shortcut buttons start the dialer, the still-image camera, the set-alarm action and
        // the calculator's launcher activity.
        a.findViewById(R.id.phonecall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.sq_camera).performClick();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.clock).performClick();
        assertEquals("android.intent.action.SET_ALARM", shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.calculator).performClick();
        assertEquals(calcMain, shadowOf(a).getNextStartedActivity().getComponent());

        SeekBar brightness = a.findViewById(R.id.seekbar);
        // Brightness 128 is written to the system setting and applied to the window as 128 / 255,
        // about 0.502.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 128, true);
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
        assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        AudioManager am = app.getSystemService(AudioManager.class);
        // Volume is zeroed first; a bar value of 255 then sets the system stream to its maximum,
        // while the brightness setting stays at 128.
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        SeekBar volume = a.findViewById(R.id.seekbar_volume);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 255, true);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), am.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
    }

    @Test
    public void panelReadsAirplaneModeFindsAPlayingPlayerAndReleasesTheTorch() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Airplane mode already on at launch shows the airplane button selected.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        ActivityController<ScreenLockActivity> screen = Robolectric.buildActivity(ScreenLockActivity.class).setup();
        ScreenLockActivity a = screen.get();
        assertTrue(a.findViewById(R.id.airplane).isSelected());
        // Music reported as active is treated as a playing player, so play/stop shows the pause
        // icon.
        shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true); // from Android 8 no player is listed
        a.findViewById(R.id.control_music_play_stop).performClick();
        assertEquals(R.drawable.cc_music_pause_press, shadowOf(((ImageView) a.findViewById(R.id.control_music_play_stop)).getDrawable()).getCreatedFromResId());

        // With the flash feature present, the torch opens the panel's camera and starts a preview;
        // destroying the activity releases that camera.
        a.findViewById(R.id.light).performClick();
        Camera camera = ReflectionHelpers.getField(a.findViewById(R.id.lock_switch_panel), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        screen.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
