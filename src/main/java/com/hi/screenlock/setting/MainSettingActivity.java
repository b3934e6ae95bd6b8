/*
 * Main settings screen: wires each entry to its listener, starts or stops LockService with the
 * lock switch, and keeps the wallpaper summary and premium badge current. It owns the one
 * BillingHelper, held in a static field beside the static instance so the static methods at the
 * end can reach both. Setup is followed by an inventory query whose result refreshes the badge.
 * onActivityResult offers each result to billing first, then handles the two wallpaper request
 * codes.
 */
package com.hi.screenlock.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.LockService;
import com.hi.screenlock.R;
import com.hi.screenlock.billing.BillingHelper;
import com.hi.screenlock.billing.BillingResult;
import com.hi.screenlock.billing.Inventory;
import com.hi.screenlock.billing.OnInventoryListener;
import com.hi.screenlock.billing.OnSetupFinishedListener;
import com.hi.screenlock.billing.Purchase;
import com.hi.screenlock.util.StoragePaths;
import com.hi.screenlock.util.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The launcher: the main settings screen. */
public class MainSettingActivity extends PreferenceActivity {
    /**
     * The last created screen; static methods pass it on, and it is null after that screen's
     * onDestroy.
     */
    static MainSettingActivity instance;
    static BillingHelper billingHelper;
    IconListPreference wallpaperPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        addPreferencesFromResource(R.xml.main_setting);
        // Turning the lock on starts LockService, turning it off stops it.
        findPreference("enable_screen_lock").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the checkbox's Boolean, turned into true or false through its text;
                // returning true lets the preference store it.
                if (Boolean.parseBoolean(newValue.toString())) {
                    LockService.start(MainSettingActivity.this);
                } else {
                    LockService.stop(MainSettingActivity.this);
                }
                return true;
            }
        });
        wallpaperPref = (IconListPreference) findPreference("pre_wallpaper");
        wallpaperPref.setOnPreferenceChangeListener(new WallpaperChangeListener(this));
        showWallpaperSummary();
        findPreference("screen_security").setOnPreferenceClickListener(new ScreenSecurityClickListener(this));
        findPreference("premium_features").setOnPreferenceClickListener(new PremiumClickListener(this));
        findPreference("locker_other").setOnPreferenceClickListener(new LockerOtherClickListener(this));
        findPreference("quick_panel").setOnPreferenceClickListener(new QuickPanelClickListener(this));
        findPreference("weather_setting").setOnPreferenceClickListener(new WeatherSettingClickListener(this));
        findPreference("about_help").setOnPreferenceClickListener(new AboutHelpClickListener(this));
        findPreference("kk_notifications").setOnPreferenceClickListener(new NotificationsAppClickListener(this));
        findPreference("rate").setOnPreferenceClickListener(new RateClickListener(this));
        findPreference("disable_lock_notification").setOnPreferenceClickListener(new DisableLockNotificationClickListener(this));

        // Each onCreate replaces the static helper; startSetup binds at once and calls back when
        // the service answers.
        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new OnSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                // billingHelper is null once onDestroy has run, so a late setup answer starts no
                // query.
                if (result.isSuccess() && billingHelper != null) {
                    final InventoryListener inventoryListener = new InventoryListener(MainSettingActivity.this);
                    billingHelper.queryInventoryAsync(new OnInventoryListener() {
                        @Override
                        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                            inventoryListener.onQueryInventoryFinished(result, inventory);
                            // Runs after InventoryListener on every query result, failures
                            // included.
                            refreshPremiumState();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on every resume, so a change made on another screen shows when the user returns.
        refreshPremiumState();
    }

    /** Premium users pick the custom image like any other entry, without the badge. */
    final void refreshPremiumState() {
        // Sets the field directly; no listener fires and nothing is stored.
        wallpaperPref.showPrime = !SystemUtils.isPremium(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have replaced both statics; only the screen they belong to
        // disposes the helper and clears them.
        if (instance == this) {
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns false unless the code matches a purchase in flight, so
        // wallpaper results pass to the code below.
        if (billingHelper != null && billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            refreshPremiumState();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            // WallpaperChooser has stored its pick in wallpaper_perfs.
            if (resultCode == RESULT_OK) {
                // Only an OK result sets the value to "0"; the summary is refreshed either way.
                wallpaperPref.setValue("0");
            }
            showWallpaperSummary();
        } else if (requestCode == 1) {
            // The value becomes "2" only after the image was copied; otherwise the previous choice
            // stays.
            if (resultCode == RESULT_OK && data != null && data.getData() != null && saveCustomWallpaper(data)) {
                wallpaperPref.setValue("2");
            }
            showWallpaperSummary();
        }
    }

    /** The chosen entry, or the preference's prompt while none is stored. */
    private void showWallpaperSummary() {
        // getEntry is null when no value is stored or the stored value matches no entry.
        wallpaperPref.setSummary(wallpaperPref.getEntry() != null ? wallpaperPref.getEntry()
                : getString(R.string.pref_wallpaper_summary));
    }

    /** Copies the picked image to temp.png, where ScreenLockActivity reads it (action 2). */
    private boolean saveCustomWallpaper(Intent data) {
        try {
            File dir = StoragePaths.getWallpaperDirectory();
            dir.mkdirs();
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(new File(dir, "temp.png"));
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1, overwriting any earlier temp.png;
                // any failure on the way is caught below and gives false.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            Log.v("settings_log", e.toString());
            return false;
        }
        // Written only after the copy succeeded; MODE_MULTI_PROCESS lets other processes read the
        // new action.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("wallpaper_perfs", MODE_MULTI_PROCESS).edit();
        editor.putInt("key_wallpaper_action", 2);
        editor.commit();
        // commit writes synchronously, so both values are saved before onActivityResult sets the
        // list value.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("sys_wallpaper", false).commit();
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, the only
     * false case.
     */
    final boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * These use the static instance and helper, which are null while no settings screen is alive.
     */
    static void showPremiumDialog() {
        PremiumFeaturesSettingActivity.showPremiumDialog(instance, true);
    }

    static void startPremiumPurchase() {
        PremiumFeaturesSettingActivity.launchPurchase(instance, billingHelper, new PurchaseFinishedListener2());
    }

    static void acknowledgeResult(Purchase purchase) {
        PremiumFeaturesSettingActivity.savePurchase(purchase);
    }

    static void trackPurchase(String orderId) {
        PremiumFeaturesSettingActivity.saveOrderId(orderId);
    }
}
