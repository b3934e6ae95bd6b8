/*
 * Acts on a wallpaper preference choice by its index and decides whether the preference keeps the
 * new value. Index 0 opens WallpaperChooser for result code 4, index 1 switches to the system
 * wallpaper, and index 2 is a premium-only image pick for result code 1. Other indexes are simply
 * accepted. The summary is updated before any check, so it changes even when the value is
 * rejected.
 */
package com.hi.screenlock.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.R;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;
import com.hi.screenlock.wallpaper.WallpaperChooser;

final class WallpaperChangeListener implements Preference.OnPreferenceChangeListener {
    final MainSettingActivity activity;

    WallpaperChangeListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = false;
        // The value arrives as text; for example, "2" gives index 2, which must be inside the
        // wallpaper_entries array.
        int selectedIndex = Integer.parseInt(String.valueOf(newValue));
        this.activity.wallpaperPref.setSummary(this.activity.getResources()
                .getStringArray(R.array.wallpaper_entries)[selectedIndex]);
        // Mode 4 is Context.MODE_MULTI_PROCESS. This editor is committed only for index 1.
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences("wallpaper_perfs",
                        4).edit();
        if (selectedIndex == 0) {
            Intent intent = new Intent();
            intent.setClass(this.activity, WallpaperChooser.class);
            // Returns false, so the preference does not store index 0 itself.
            this.activity.startActivityForResult(intent, 4);

        } else {
            if (selectedIndex == 1) {
                PreferenceManager
                        .getDefaultSharedPreferences(
                                this.activity.getApplicationContext()).edit()
                        .putBoolean("sys_wallpaper", true)
                        .commit();
                // The system wallpaper flag goes into the default preferences, and the action 0
                // goes into "wallpaper_perfs".
                editor.putInt("key_wallpaper_action", 0);
                editor.commit();
            } else if (selectedIndex == 2) {
                // Users without premium get the premium dialog, and the choice is rejected.
                if (!SystemUtils.isPremium(activity)) {
                    MainSettingActivity.showPremiumDialog();
                    DebugLog.log("Setting",
                            "click_delayed_lock_showPremiumDialog(v1.5)");
                    return false;
                }

                Intent pickIntent = new Intent().setType("image/*");
                // Before KitKat the picker uses GET_CONTENT, and from KitKat on it uses PICK.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    pickIntent.setAction(Intent.ACTION_PICK);
                }
                try {
                    this.activity.startActivityForResult(Intent.createChooser(
                            pickIntent, this.activity
                                    .getString(R.string.dialog_wallpaper_select_title)), 1);
                    // Returns false, so the preference does not store index 2 itself.
                    return result;
                } catch (ActivityNotFoundException e) {
                    // If no app handles PICK, the pick is retried once with GET_CONTENT; a second
                    // failure is not caught.
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                    this.activity.startActivityForResult(Intent.createChooser(
                            pickIntent, this.activity
                                    .getString(R.string.dialog_wallpaper_select_title)), 1);
                    return result;
                }

            }

            // Index 1 and any index above 2 arrive here and are accepted.
            result = true;

        }

        return result;
    }
}
