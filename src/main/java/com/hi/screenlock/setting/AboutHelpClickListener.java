/*
 * Opens the about and help settings screen when its preference is tapped, with the main settings
 * activity as the launching context.
 */
package com.hi.screenlock.setting;

import android.content.Intent;
import android.preference.Preference;

final class AboutHelpClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    AboutHelpClickListener(MainSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.startActivity(new Intent(this.activity,
                AboutHelpSettingActivity.class));
        // Returning false reports the click as not handled.
        return false;
    }
}
