/*
 * Robolectric tests for MainSettingActivity and the screens it opens. They cover sub-screen
 * launches, the lock switch that starts and stops LockService, the three wallpaper choices, and
 * store and app links. Wallpaper choices are checked in three places: the settings' own prefs, the
 * wallpaper_perfs file, and the drawable that a freshly built ScreenLockActivity shows. The
 * custom-image choice is gated on premium, which StoreStandIn sets up before the activity opens.
 * Every test begins from main() or open(), and started() is read as a queue of launches, one entry
 * per click.
 */
package com.hi.screenlock.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.screenlock.LockService;
import com.hi.screenlock.R;
import com.hi.screenlock.ScreenLockActivity;
import com.hi.screenlock.billing.StoreStandIn;
import com.hi.screenlock.dialog.CustomDialog;
import com.hi.screenlock.update.CheckUpdateActivity;
import com.hi.screenlock.util.StoragePaths;
import com.hi.screenlock.wallpaper.WallpaperChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainSettingTest extends SettingsUi {
    /**
     * Holds key_wallpaper_action; the tests show 1 for built-in, 0 for system and 2 for a custom
     * image, alongside key_wallpaper_imagename.
     */
    SharedPreferences wp = app.getSharedPreferences("wallpaper_perfs", 4);

    /**
     * Opens the screen and drains started() until it returns null, so later started() checks see
     * only what the test's own clicks launch.
     */
    MainSettingActivity main() {
        MainSettingActivity m = open(MainSettingActivity.class);
        while (started() != null) ;
        return m;
    }

    /**
     * Clicks the wallpaper preference and picks an item from its dialog: 0 is built-in, 1 is
     * system and 2 is a custom image.
     */
    void wallpaper(MainSettingActivity m, int item) {
        click(m, "pre_wallpaper");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** What the lock screen shows as its wallpaper. */
    android.graphics.drawable.Drawable lockWallpaper() {
        // Builds a new ScreenLockActivity on each call so it reads the wallpaper prefs as they are
        // at that moment.
        ScreenLockActivity l = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        return ((ImageView) l.findViewById(R.id.root)).getDrawable();
    }

    @Test
    public void everySubScreenOpensFromItsPreference() {
        MainSettingActivity m = main();
        // Pairs each preference key with the activity its click must start.
        Object[][] subs = { { "screen_security", ScreenSecuritySettingActivity.class },
                { "premium_features", PremiumFeaturesSettingActivity.class },
                { "locker_other", LockerOtherSettingsActivity.class }, { "quick_panel", QuickPanelSettingActivity.class },
                { "weather_setting", WeatherSettingActivity.class }, { "about_help", AboutHelpSettingActivity.class },
                { "picks", PicksShowAllActivity.class } };
        for (Object[] s : subs) {
            click(m, (String) s[0]);
            // One launch per click: the expected class name and then null. Building the activity
            // afterwards checks that each sub-screen sets up.
            assertEquals(((Class) s[1]).getName(), started());
            assertNull(started());
            Robolectric.buildActivity((Class<Activity>) s[1]).setup();
        }
        click(open(ScreenSecuritySettingActivity.class), "block_home");
        assertEquals(BlockHomeActivity.class.getName(), started());
        click(open(AboutHelpSettingActivity.class), "check_update");
        assertEquals(CheckUpdateActivity.class.getName(), started());
    }

    @Test
    public void lockSwitchStartsAndStopsLockService() {
        MainSettingActivity m = main();
        // Clears services started while the screen was opening, so the next started service comes
        // from the switch.
        shadowOf(app).clearStartedServices();
        click(m, "enable_screen_lock");
        assertTrue(prefs.getBoolean("enable_screen_lock", false));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(m, "enable_screen_lock");
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Turning the switch off stops the service without starting another.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void builtInAndSystemWallpaperReachTheLockScreensPrefs() {
        MainSettingActivity m = main();
        wallpaper(m, 0);
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        // The built-in chooser is requested with code 4; the custom image picker below uses code
        // 1.
        assertEquals(4, r.requestCode);
        WallpaperChooser c = Robolectric.buildActivity(WallpaperChooser.class, r.intent).setup().get();
        ((GridView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());
        // The chooser's result is passed back to the settings activity by hand, and only then are
        // the prefs written.
        shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(1, wp.getInt("key_wallpaper_action", 0));
        // The stored image name is resolved to a drawable id, and the lock screen's drawable must
        // have been created from that same resource.
        assertEquals(app.getResources().getIdentifier(wp.getString("key_wallpaper_imagename", ""), "drawable",
                app.getPackageName()), shadowOf(lockWallpaper()).getCreatedFromResId());
        assertFalse(prefs.getBoolean("sys_wallpaper", true));
        assertEquals("Built-in wallpapers", m.wallpaperPref.getSummary());
        // Switching to system sets sys_wallpaper, resets the action to 0, stores value "1" and
        // leaves the lock screen without a drawable.
        wallpaper(m, 1);
        assertTrue(prefs.getBoolean("sys_wallpaper", false));
        assertEquals(0, wp.getInt("key_wallpaper_action", 1));
        assertEquals("1", m.wallpaperPref.getValue());
        assertNull(lockWallpaper());
    }

    @Test
    public void customWallpaperShowsPremiumDialogWhenNotPremium() {
        // Installing with nothing owned leaves the user non-premium.
        StoreStandIn.install();
        MainSettingActivity m = main();
        wallpaper(m, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog && d.isShowing());
        // No picker is started and the value stays null. The change listener also rejects "2" when
        // called directly.
        assertNull(shadowOf(m).getNextStartedActivityForResult());
        assertNull(m.wallpaperPref.getValue());
        assertFalse(m.wallpaperPref.getOnPreferenceChangeListener().onPreferenceChange(m.wallpaperPref, "2"));
        assertFalse(prefs.getBoolean("key_ispremium", false));
    }

    @Test
    public void customImageOfAPremiumUserIsSavedAsTempPng() throws Exception {
        // Owning the pro key makes the screen report premium once it opens.
        StoreStandIn.install().own("hi.screenlock.prokey");
        MainSettingActivity m = main();
        assertTrue(prefs.getBoolean("key_ispremium", false));
        wallpaper(m, 2);
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        File picked = new File(app.getCacheDir(), "picked.png");
        // Writes an 8x8 PNG to the cache to serve as the picked image.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The copy named temp.png in the wallpaper directory has the same byte length as the
        // picked file.
        assertEquals(picked.length(), new File(StoragePaths.getWallpaperDirectory(), "temp.png").length());
        assertTrue(lockWallpaper() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(2, wp.getInt("key_wallpaper_action", 0));
        assertFalse(prefs.getBoolean("sys_wallpaper", true));
        assertEquals("Custom image", m.wallpaperPref.getSummary());
    }

    @Test
    public void cancelledOrUnreadablePicksKeepTheWallpaper() {
        StoreStandIn.install().own("hi.screenlock.prokey");
        MainSettingActivity m = main();
        // Sets the system wallpaper first, then opens the built-in chooser and cancels it; the
        // summary must not change.
        wallpaper(m, 1);
        wallpaper(m, 0);
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("System wallpaper", m.wallpaperPref.getSummary());
        wallpaper(m, 2);
        // Points at a file that was never written, so the image cannot be read.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        assertEquals("System wallpaper", m.wallpaperPref.getSummary());
        // An unreadable pick leaves value "1", action 0 and sys_wallpaper exactly as the system
        // choice set them.
        assertEquals("1", m.wallpaperPref.getValue());
        assertEquals(0, wp.getInt("key_wallpaper_action", 0));
        assertTrue(prefs.getBoolean("sys_wallpaper", false));
    }

    @Test
    public void rateNotificationsAndLockNotificationOpenStoreAppOrDetails() {
        MainSettingActivity m = main();
        click(m, "rate");
        // With no matching app installed, the click starts a VIEW of the store details page,
        // reported as action followed by data.
        assertEquals("android.intent.action.VIEW market://details?id=com.hi.screenlock", started());
        click(m, "kk_notifications");
        assertEquals("android.intent.action.VIEW market://details?id=com.kk.notifications", started());
        // Once the package has a launcher activity, the same click launches that activity instead
        // of the store page.
        addActivity("com.kk.notifications", Intent.CATEGORY_LAUNCHER);
        click(m, "kk_notifications");
        assertEquals("com.kk.notifications.Main", started());
        click(m, "disable_lock_notification");
        // The dialog's positive button opens this app's details settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.hi.screenlock", started());
    }

    @Test
    public void picksListShowsEntriesAndTapOpensAppOrStore() {
        PicksShowAllActivity p = open(PicksShowAllActivity.class);
        ListView list = (ListView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        // The list has three entries, and only the first row's view carries pick_first_img.
        assertEquals(3, list.getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertNotNull(first.findViewById(R.id.pick_first_img));
        assertEquals("KK Launcher", ((TextView) first.findViewById(R.id.titleId)).getText().toString());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("KK Notifications", ((TextView) row.findViewById(R.id.titleId)).getText().toString());
        // The first pick's package is not installed, so tapping it opens its store page.
        first.performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.kk.launcher", started());
        addActivity("com.kk.notifications", Intent.CATEGORY_LAUNCHER);
        row.performClick();
        assertEquals("com.kk.notifications.Main", started());
    }
}
