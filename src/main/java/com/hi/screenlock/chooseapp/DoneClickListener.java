/*
 * Done button handler. Once loading has finished, it saves the tapped app's flattened component
 * name to the shared preferences that the loader reads. It then returns RESULT_OK with the app's
 * package name as an extra and closes the chooser.
 */
package com.hi.screenlock.chooseapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.hi.screenlock.setting.ScreenSecuritySettingActivity;

/** 完成按钮点击事件监听 */
final class DoneClickListener implements View.OnClickListener {
    final ChoseAppActivity activity;
    DoneClickListener(ChoseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Taps before loading completes are ignored, so the activity stays open.
        if (activity.loaded) {
            // If no item was tapped, the activity finishes without setting a result, so the caller
            // receives Activity's default, RESULT_CANCELED.
            if (activity.clickedItem != null) {
                String flattenedComponent = activity.clickedItem.component
                        .flattenToString();
                SharedPreferences sharedPreferences = activity.getSharedPreferences(
                        "sp_lock",
                        Context.MODE_MULTI_PROCESS);
                Editor editor = sharedPreferences.edit();
                editor.putString("key_phone_app_compinent_name",
                        flattenedComponent);
                editor.commit();
                Intent intent = new Intent(activity,
                        ScreenSecuritySettingActivity.class);
                intent.putExtra("EXTRA_INTENT_DATA",
                        activity.clickedItem.component.getPackageName());
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }
}
