/*
 * Robolectric tests for the font settings of LockerOtherSettingsActivity, plus the static-bar
 * switch and the feedback mail. Fake font packages are registered with the shadow package manager,
 * and each one points at a single small APK in the cache directory. The tests drive the scan and
 * font-picker preferences through their dialogs. They then check three things against each other:
 * the rows in UserFontsTable, the list from FontRepository, and the value string and summary that
 * a pick stores. The helpers rely on the activity, app and prefs supplied by SettingsUi, and most
 * steps idle the main looper so that posted work can finish before an assertion.
 */
package com.hi.screenlock.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.screenlock.R;
import com.hi.screenlock.util.FontDatabaseHelper;
import com.hi.screenlock.util.FontInfo;
import com.hi.screenlock.util.FontListPreference;
import com.hi.screenlock.util.FontRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FontsTest extends SettingsUi {

    /**
     * Builds the APK only on the first call, so every registered package shares one file with a
     * single entry at assets/fonts/TestFont.ttf. Each call adds a PackageInfo labelled "Font App"
     * whose sourceDir points at that file.
     */
    void installFontApp(String pkg) throws Exception {
        File apk = new File(app.getCacheDir(), "fontapp.apk");
        // The cache file outlives calls within a test, so the 200 installs in cancelStopsAScan
        // write the zip once and reuse it.
        if (!apk.exists()) {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
            zip.putNextEntry(new ZipEntry("assets/fonts/TestFont.ttf"));
            zip.write(new byte[] { 0, 1, 0, 0 });
            zip.close();
        }
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = "Font App";
        p.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /**
     * Clicks the scan preference and polls the latest dialog up to 300 times at 10 ms, idling each
     * time, which gives about three seconds. The assertion fails the test if the scan dialog is
     * still showing after that.
     */
    AlertDialog scan(LockerOtherSettingsActivity a) throws Exception {
        click(a, "pref_theme_scan_font");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 300 && d.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(d.isShowing());
        return d;
    }

    /**
     * Counts UserFontsTable rows through FontDatabaseHelper, closing the database in finally so
     * repeated counts don't leave handles open.
     */
    long rows() {
        android.database.sqlite.SQLiteDatabase db = new FontDatabaseHelper(app).getReadableDatabase();
        try {
            return DatabaseUtils.queryNumEntries(db, "UserFontsTable");
        } finally {
            db.close();
        }
    }

    /**
     * Returns the latest alert dialog, which is the font list opened by this click.
     */
    AlertDialog fontDialog(LockerOtherSettingsActivity a) {
        click(a, "pref_theme_select_font");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void scanFindsStoresOnceAndOffersAFontWhichCanBePicked() throws Exception {
        installFontApp("com.font.app");
        LockerOtherSettingsActivity a = open(LockerOtherSettingsActivity.class);
        FontListPreference font = (FontListPreference) a.findPreference("pref_theme_select_font");
        // Before any scan the summary reads name[STYLE][label] for the system default.
        assertEquals("DEFAULT[NORMAL][system]", font.getSummary());
        // Five entries are listed before a scan has stored any user fonts.
        assertEquals(5, fontDialog(a).getListView().getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AlertDialog d = scan(a);
        long n = rows(); // with this app's own font files
        // The count text must match the table exactly, so the scan stores every font it reports.
        assertEquals("Fonts found: " + n, ((TextView) d.findViewById(R.id.theme_scan_font_count)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.theme_scan_font_pakge)).getText().length() > 0);
        // A second scan over the same packages must add no rows, so a rescan does not store
        // duplicates.
        scan(a);
        assertEquals(n, rows());
        // Finds the index of the fake package's font in the repository list. The dialog click
        // below reuses this index, so the test relies on the dialog listing fonts in the same
        // order.
        int at = 0;
        java.util.List fonts = FontRepository.getInstance().getFonts(app);
        while (!"com.font.app".equals(((FontInfo) fonts.get(at)).packageName)) at++;
        FontInfo found = (FontInfo) fonts.get(at);
        // The stored value is name;style;label;package;asset path; with a trailing semicolon.
        assertEquals("TestFont;NORMAL;Font App;com.font.app;assets/fonts/TestFont.ttf;", found.getValue());
        ListView list = fontDialog(a).getListView();
        // The dialog shows the five built-in entries followed by every stored row.
        assertEquals(5 + n, list.getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(at);
        idle();
        assertEquals(found.getValue(), prefs.getString("pref_theme_select_font", null));
        // The summary is built from the same fields as TestFont[NORMAL][Font App].
        assertEquals("TestFont[NORMAL][Font App]", font.getSummary());
    }

    @Test
    public void choiceOfANonPersistentFontSurvivesAParcelledState() {
        LockerOtherSettingsActivity a = open(LockerOtherSettingsActivity.class);
        a.findPreference("pref_theme_select_font").setPersistent(false);
        shadowOf(fontDialog(a)).clickOnItem(2);
        idle();
        Bundle saved = new Bundle();
        a.getPreferenceScreen().saveHierarchyState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel so readBundle starts at the first byte written.
        parcel.setDataPosition(0);
        LockerOtherSettingsActivity b = open(LockerOtherSettingsActivity.class);
        b.findPreference("pref_theme_select_font").setPersistent(false);
        // Passes this class's loader so the preference's saved state can be unparcelled, and
        // restores it into a second, fresh activity.
        b.getPreferenceScreen().restoreHierarchyState(parcel.readBundle(getClass().getClassLoader()));
        assertEquals(2, fontDialog(b).getListView().getCheckedItemPosition());
    }

    @Test
    public void cancelStopsAScan() throws Exception {
        // Two hundred packages make the scan long enough to cancel before it finishes.
        for (int i = 0; i < 200; i++) {
            installFontApp("com.font.app" + i);
        }
        LockerOtherSettingsActivity a = open(LockerOtherSettingsActivity.class);
        click(a, "pref_theme_scan_font");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles for about two seconds so any work still queued after the cancel runs before the
        // rows are counted.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            idle();
        }
        // The count also includes the app's own font files, so staying below 200 shows the scan
        // stopped before storing every package.
        assertTrue(rows() < 200);
    }

    @Test
    public void selectedFontLoadsFromSystemOrPackageAndNothingFromAMissingPackage() throws Exception {
        installFontApp("com.font.app");
        // The three values are a system font in bold, the fake package's asset, and a package that
        // is not installed.
        String[] values = { "DEFAULT;BOLD;system;null;null;", "TestFont;NORMAL;Font App;com.font.app;assets/fonts/TestFont.ttf;",
                "X;NORMAL;Gone;com.gone;assets/x.ttf;" };
        for (int i = 0; i < 3; i++) {
            prefs.edit().putString("pref_theme_select_font", values[i]).commit();
            // Only the first two load a typeface; the missing package yields null. The value
            // itself serves as the failure message.
            assertEquals(values[i], i < 2, FontRepository.getSelectedTypeface(app) != null);
            // The style comes from the second field even when loading fails, so BOLD appears only
            // for i == 0.
            assertEquals(i == 0 ? Typeface.BOLD : Typeface.NORMAL, FontRepository.getSelectedStyle(app));
        }
    }

    @Test
    public void staticBarWritesSpLockAndFeedbackMailsWithTheVersion() {
        click(open(LockerOtherSettingsActivity.class), "key_static_bar_control");
        // The switch writes to the separate sp_lock file, opened here with mode 4, rather than to
        // the default prefs.
        assertTrue(app.getSharedPreferences("sp_lock", 4).getBoolean("key_static_bar_control", false));
        click(open(AboutHelpSettingActivity.class), "feedback");
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Screen Lock feedback (v1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
