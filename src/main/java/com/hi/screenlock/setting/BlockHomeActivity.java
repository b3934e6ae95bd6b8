/*
 * Preference screen that shows and changes whether AppLockHomeActivity is enabled as a home
 * activity. onCreate wires the two checkboxes to their listeners and fills home_selector with
 * every launcher queryHomeActivities finds, labels as entries and package names as values.
 * onResume rereads the component state through refreshToggles, so coming back from system screens
 * updates the boxes. resetHomeLauncher chooses between clearing another launcher's default and
 * setting this app's home.
 */
package com.hi.screenlock.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.AppLockHomeActivity;
import com.hi.screenlock.R;
import com.hi.screenlock.dialog.CustomDialog;

import java.util.List;

/** Makes AppLockHomeActivity the home so the home button cannot leave the lock screen. */
public class BlockHomeActivity extends PreferenceActivity {
    CheckBoxPreference homeToggle;
    CheckBoxPreference disableToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.block_home_setting);
        homeToggle = (CheckBoxPreference) findPreference("home_toggle");
        disableToggle = (CheckBoxPreference) findPreference("disable_toggle");
        homeToggle.setOnPreferenceClickListener(new HomeLauncherDisableListener(this));
        disableToggle.setOnPreferenceClickListener(new HomeLauncherToggleListener(this));
        // The launchers AppLockHomeActivity may forward the home button to.
        List<ResolveInfo> homes = AppLockHomeActivity.queryHomeActivities(this);
        // Entries and values are filled in one loop so index i of each names the same launcher;
        // with no launchers found both arrays are empty.
        CharSequence[] labels = new CharSequence[homes.size()];
        CharSequence[] packages = new CharSequence[homes.size()];
        for (int i = 0; i < homes.size(); i++) {
            labels[i] = homes.get(i).loadLabel(getPackageManager());
            packages[i] = homes.get(i).activityInfo.packageName;
        }
        ListPreference homeSelector = (ListPreference) findPreference("home_selector");
        homeSelector.setEntries(labels);
        homeSelector.setEntryValues(packages);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshToggles();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /** The home button is blocked while AppLockHomeActivity is enabled. */
    final void refreshToggles() {
        // Only an explicit ENABLED state counts; the manifest's default state reads as not
        // blocked.
        boolean blocked = getPackageManager().getComponentEnabledSetting(
                new ComponentName(getPackageName(), AppLockHomeActivity.class.getName()))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        // The two boxes always show opposite states.
        disableToggle.setChecked(blocked);
        homeToggle.setChecked(!blocked);
    }

    /**
     * With another launcher as the default home, offers its details to clear the default;
     * otherwise offers to set AppLockHomeActivity as the home.
     */
    final void resetHomeLauncher() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // With several homes and no default, resolveActivity returns the system chooser from
        // package "android", which is why that package is excluded below along with this app's own
        // home.
        ResolveInfo current = getPackageManager().resolveActivity(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_DISABLED_COMPONENTS);
        CustomDialog dialog = new CustomDialog(this);
        if (current != null && current.activityInfo != null
                && !"android".equals(current.activityInfo.packageName)
                && !getPackageName().equals(current.activityInfo.packageName)) {
            dialog.setTitleRes(R.string.block_home_clear_title);
            dialog.setPrompt(R.string.block_home_clear_prompt);
            dialog.setOkButton(R.string.block_home_clear_button, new OpenAppDetailsListener(this, current, dialog));
        } else {
            dialog.setTitleRes(R.string.block_home_set_title);
            dialog.setPrompt(R.string.block_home_set_prompt);
            dialog.setOkButton(R.string.block_home_set_button, new SetHomeLauncherListener(this, dialog));
        }
        dialog.show();
    }
}
