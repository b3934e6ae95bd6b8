package com.hi.screenlock.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

import com.hi.screenlock.R;

/**
 * The lock screen's text colour (pre_textcolor), picked from a few colours and stored as an int.
 * Like a colour picker it stores the pick first and then tells its change listener.
 */
public final class TextColorPreference extends Preference implements DialogInterface.OnClickListener {

    public TextColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setItems(R.array.text_color_entries, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = getContext().getResources().getIntArray(R.array.text_color_values)[which];
        persistInt(color);
        if (getOnPreferenceChangeListener() != null) {
            getOnPreferenceChangeListener().onPreferenceChange(this, color);
        }
    }
}
