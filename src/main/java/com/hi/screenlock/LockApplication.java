/*
 * Application entry point. It installs ACRA crash reporting, keeps a static reference to itself
 * for getAppContext, and starts an update check each time the process starts.
 */
package com.hi.screenlock;

import android.app.Application;
import android.content.Context;

import com.hi.screenlock.update.CheckUpdateService;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crashes are reported through a dialog whose texts and icon come from these resources.
 */
@ReportsCrashes(
		formKey = "",
		mailTo = "crash-reports@mail.example",
		mode = ReportingInteractionMode.DIALOG,
		resToastText = R.string.crash_toast_text,
		resDialogText = R.string.crash_dialog_text,
		resDialogIcon = android.R.drawable.ic_dialog_info,
		resDialogTitle = R.string.crash_dialog_title,
		resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
		resDialogOkToast = R.string.crash_dialog_ok_toast
)

public class LockApplication extends Application {
	
	private static Context appContext;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}
	
	@Override
	public void onCreate() {
		// Runs before super.onCreate so that crashes in the rest of startup are also reported.
		ACRA.init(this);
		super.onCreate();
		appContext = this;
		CheckUpdateService.startCheck(this, true, false, false, null);
	}
}
