/*
 * Shows the locker_other_setting preferences, keeps the font preference in a field, and hands the
 * font-scan click and the status-bar change to their listeners; start and stop are reported to
 * Google Analytics.
 */
package com.hi.screenlock.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.R;
import com.hi.screenlock.util.FontListPreference;

/** Font, font scan, status bar, sound and vibration. */
public class LockerOtherSettingsActivity extends PreferenceActivity {
    FontListPreference fontPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.locker_other_setting);
        fontPreference = (FontListPreference) findPreference("pref_theme_select_font");
        findPreference("pref_theme_scan_font").setOnPreferenceClickListener(new ThemeScanFontClickListener(this));
        // A change listener, unlike a click listener, can refuse the new value by returning false.
        findPreference("key_static_bar_control").setOnPreferenceChangeListener(new StaticBarChangeListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
