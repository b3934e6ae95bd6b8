/*
 * Robolectric checks of app startup. The first test checks that LockApplication.getAppContext is
 * the application and that ACRA is in dialog mode with its mail address and title. It also checks
 * that CheckUpdateService was started and that the launcher opens MainSettingActivity with an
 * enable_screen_lock preference. The second test sends an exception through ACRA, waits for
 * CrashReportDialog to start and compares its title and text with the app's strings.
 */
package com.hi.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hi.screenlock.setting.MainSettingActivity;
import com.hi.screenlock.update.CheckUpdateService;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpCrashReportsAndUpdateCheckThenShowsMainSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, LockApplication.getAppContext());
        assertEquals(ReportingInteractionMode.DIALOG, ACRA.getConfig().mode());
        assertEquals("crash-reports@mail.example", ACRA.getConfig().mailTo());
        assertEquals(R.string.crash_dialog_title, ACRA.getConfig().resDialogTitle());
        // getNextStartedService yields the earliest recorded start, so the update service must be
        // the first service started during startup.
        assertEquals(CheckUpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainSettingActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the preference screen exists before the
        // lookup.
        PreferenceActivity main = Robolectric.buildActivity(MainSettingActivity.class, launch).setup().get();
        assertNotNull(main.findPreference("enable_screen_lock"));
    }

    @Test
    public void crashReportShowsAcraDialogWithTheAppsTexts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each app start is a new process on Android, but Robolectric keeps ACRA's statics from
        // an earlier test's application: clear them and let this test's application set it up.
        Field application = ACRA.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        // Only when another application instance owns ACRA is it reset and this application's
        // onCreate run again.
        if (application.get(null) != app) {
            application.set(null, null);
            app.onCreate();
        }
        // The dialog is not started here; ACRA starts it later from another thread.
        ACRA.getErrorReporter().handleException(new IllegalStateException("test crash"));
        Intent report = null;
        // ACRA lets its toast run for 3 s (by the Android clock, which only moves here when the
        // looper is idled) before it starts the dialog from a worker thread.
        for (int i = 0; i < 150 && report == null; i++) {
            // Real sleeps let the worker thread run while idling moves the Android clock; 150
            // rounds of 100 ms give both up to 15 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            report = shadowOf(app).getNextStartedActivity();
        }
        // If nothing has started, report is still null and this line throws, failing the test.
        assertEquals(CrashReportDialog.class.getName(), report.getComponent().getClassName());

        // Building the dialog activity lets it show its AlertDialog, which
        // ShadowAlertDialog.getLatestAlertDialog then returns.
        Robolectric.buildActivity(CrashReportDialog.class, report).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.crash_dialog_title), shadowOf(dialog).getTitle().toString());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.crash_dialog_text)));
    }

    /**
     * Joins the text of every TextView below the view, depth first, each followed by a newline;
     * other leaves add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
