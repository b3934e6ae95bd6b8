/*
 * Cancel button handler: reports RESULT_CANCELED with an intent addressed to the settings activity
 * and closes the chooser without saving anything.
 */
package com.hi.screenlock.chooseapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hi.screenlock.setting.ScreenSecuritySettingActivity;

/** 取消按钮监听 */
final class CancelClickListener implements View.OnClickListener {
    final ChoseAppActivity activity;

    CancelClickListener(ChoseAppActivity choseAppActivity) {
        activity = choseAppActivity;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras; only the cancel code tells the caller that nothing was
        // chosen.
        Intent intent = new Intent(activity, ScreenSecuritySettingActivity.class);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
