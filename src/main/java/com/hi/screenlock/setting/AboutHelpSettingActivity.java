/*
 * Shows the about_help_setting preferences, sends feedback clicks to FeedbackClickListener, and
 * reports start and stop to Google Analytics.
 */
package com.hi.screenlock.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.R;

/** Feedback and the update check. */
public class AboutHelpSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.about_help_setting);
        findPreference("feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // activityStart here and activityStop in onStop must stay paired so the tracker sees when
        // this screen is visible.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
