package com.hi.screenlock.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.LockService;
import com.hi.screenlock.R;
import com.hi.screenlock.chooseapp.ChoseAppActivity;
import com.hi.screenlock.dialog.CustomDialog;

/** PIN, urgent unlock, the app let through the lock and the home button. */
public class ScreenSecuritySettingActivity extends PreferenceActivity {
    CheckBoxPreference pinViewPreference;
    static CustomDialog pinCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.screen_security_setting);
        pinViewPreference = (CheckBoxPreference) findPreference("enable_pin_view");
        pinViewPreference.setOnPreferenceClickListener(new PinViewClickListener(this));
        findPreference("setup_pin_code").setOnPreferenceClickListener(new SetupPinCodeClickListener(this));
        ListPreference urgentUnlock = (ListPreference) findPreference("pre_urgent_unlock");
        urgentUnlock.setSummary(urgentUnlock.getEntry());
        urgentUnlock.setOnPreferenceChangeListener(new UrgentUnlockChangeListener(this, urgentUnlock));
        findPreference(ChoseAppActivity.switchAction).setOnPreferenceChangeListener(new ChooseAppChangeListener(this));
        findPreference("block_home").setOnPreferenceClickListener(new BlockHomeClickListener(this));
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

    /** The PIN dialog: a four-digit number field, OK saves it, back dismisses it. */
    static void initPinCodeDialog(ScreenSecuritySettingActivity activity) {
        pinCodeDialog = new CustomDialog(activity);
        pinCodeDialog.setTitleRes(R.string.pin_dialog_title);
        EditText pinInput = new EditText(activity);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        pinCodeDialog.setCustomView(pinInput);
        pinCodeDialog.setOkButton(R.string.pin_dialog_ok, new PinConfirmClickListener(activity, pinInput, pinCodeDialog));
        pinCodeDialog.setOnKeyListener(new InputKeyListener(activity));
    }

    final void showPinCodeDialog() {
        pinCodeDialog.show();
    }

    final void savePinCode(String hash) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("key_pin_code", hash).commit();
    }

    /** The saved PIN hash, or null when none is saved. */
    public static String getSavedPin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("key_pin_code", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The app chosen in ChoseAppActivity is the one LockService lets through ("pkg;"). The
        // service reads it when created, so a running one is restarted.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String pkg = data.getStringExtra("EXTRA_INTENT_DATA");
            if (pkg != null) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString("key_unlimit_pkg", pkg + ";").commit();
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_screen_lock", false)) {
                    LockService.stop(this);
                    LockService.start(this);
                }
            }
        }
    }
}
