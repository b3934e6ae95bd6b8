/*
 * Copies the static bar checkbox's new value into the "sp_lock" preferences, under
 * "key_static_bar_control".
 */
package com.hi.screenlock.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class StaticBarChangeListener implements Preference.OnPreferenceChangeListener {
    final LockerOtherSettingsActivity activity;

    StaticBarChangeListener(LockerOtherSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
            Object newValue) {
        // Boolean.TRUE gives true, while any text other than "true", in any letter case, gives
        // false.
        boolean enabled = Boolean.parseBoolean(newValue.toString());
        // Other processes reading sp_lock see the new value.
        SharedPreferences prefs = activity.getSharedPreferences(
                "sp_lock", Context.MODE_MULTI_PROCESS);
        prefs.edit()
                .putBoolean(
                        "key_static_bar_control",
                        enabled).commit();
        // Returning true lets the preference store the new value as well.
        return true;
    }
}
