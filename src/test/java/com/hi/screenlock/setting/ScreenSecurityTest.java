/*
 * Robolectric tests of the screen-security and block-home settings screens, built on the
 * SettingsUi helpers that open a screen, tap a preference by key and idle the main looper. Each
 * test drives the UI through the latest dialog, toast or started intent. It then checks the
 * default shared preferences, the package manager's component state and the services the app
 * started or stopped. The app chooser test also reaches into a rebuilt LockService by reflection,
 * to confirm the saved package is let through the lock.
 */
package com.hi.screenlock.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.hi.screenlock.AppLockHomeActivity;
import com.hi.screenlock.LockService;
import com.hi.screenlock.R;
import com.hi.screenlock.chooseapp.AppInfo;
import com.hi.screenlock.chooseapp.ChoseAppActivity;
import com.hi.screenlock.util.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ScreenSecurityTest extends SettingsUi {

    /**
     * Opens the PIN dialog through the setup_pin_code preference, types into it and presses OK. It
     * asserts the dialog is closed whether or not the PIN was accepted, so callers check the toast
     * and stored value to tell the two apart.
     */
    void enterPin(ScreenSecuritySettingActivity s, String pin) {
        click(s, "setup_pin_code");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText(pin);
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void pinOfFourDigitsIsSavedFewerOrBackSaveNothing() {
        ScreenSecuritySettingActivity s = open(ScreenSecuritySettingActivity.class);
        // Turning on enable_pin_view shows its own dialog first; dismissing it makes sure the next
        // getLatestDialog in enterPin is the PIN dialog.
        click(s, "enable_pin_view");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Both a two-digit PIN and an empty one are too short: each gives the input_not_enough
        // toast and leaves getSavedPin null.
        for (String pin : new String[] { "12", "" }) {
            enterPin(s, pin);
            assertEquals(s.getString(R.string.input_not_enough), ShadowToast.getTextOfLatestToast());
            assertNull(ScreenSecuritySettingActivity.getSavedPin(app));
        }
        enterPin(s, "1234");
        assertEquals(s.getString(R.string.input_success), ShadowToast.getTextOfLatestToast());
        // What is stored is HashUtils.hash of the PIN, not the digits themselves.
        assertEquals(HashUtils.hash("1234"), ScreenSecuritySettingActivity.getSavedPin(app));
        // Clearing toasts here means the input_not_enough toast checked below can only come from
        // the back key press.
        ShadowToast.reset();
        click(s, "setup_pin_code");
        Dialog d = ShadowDialog.getLatestDialog();
        // Backing out of the dialog closes it with the not-enough toast, yet the earlier hash
        // under key_pin_code is kept.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
        assertEquals(s.getString(R.string.input_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(HashUtils.hash("1234"), prefs.getString("key_pin_code", null));
    }

    @Test
    public void urgentUnlockChoiceUpdatesSummary() {
        ScreenSecuritySettingActivity s = open(ScreenSecuritySettingActivity.class);
        ListPreference u = (ListPreference) s.findPreference("pre_urgent_unlock");
        // The default summary is the first choice; picking list item 1 stores "1" and switches the
        // summary, after an idle lets the change run.
        assertEquals("Back and volume down together", u.getSummary());
        click(s, "pre_urgent_unlock");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("Hold a volume key", u.getSummary());
        assertEquals("1", prefs.getString("pre_urgent_unlock", null));
    }

    /**
     * Builds the chooser from the intent the settings screen started for a result. It then waits
     * up to 200 × 10 ms, about two seconds, for the progress dialog to close, idling the main
     * looper each round so the app list loaded in the background gets posted. The latest dialog
     * right after setup is taken to be that progress dialog.
     */
    ChoseAppActivity chooser(ScreenSecuritySettingActivity s, ShadowActivity.IntentForResult r) throws Exception {
        ChoseAppActivity c = Robolectric.buildActivity(ChoseAppActivity.class, r.intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(progress.isShowing());
        return c;
    }

    @Test
    public void chosenAppIsSavedAndLetThroughTheLockCancelReturnsNothing() throws Exception {
        // Two launcher apps are installed; with this app's own launcher the chooser lists three
        // rows.
        addActivity("com.b.mail", Intent.CATEGORY_LAUNCHER);
        addActivity("com.a.phone", Intent.CATEGORY_LAUNCHER);
        prefs.edit().putBoolean("enable_screen_lock", true).commit();
        // Screen lock is on and a LockService already exists, so the restart the result triggers
        // can be observed.
        ServiceController<LockService> running = Robolectric.buildService(LockService.class).create();
        ScreenSecuritySettingActivity s = open(ScreenSecuritySettingActivity.class);
        click(s, ChoseAppActivity.switchAction);
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        ChoseAppActivity c = chooser(s, r);
        // Cancel gives RESULT_CANCELED and a result intent with no extras.
        c.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertNull(shadowOf(c).getResultIntent().getExtras());

        c = chooser(s, r);
        ListView list = (ListView) c.findViewById(R.id.appList);
        assertEquals(3, list.getAdapter().getCount()); // with this app's own launcher
        View row = null;
        // Rows are searched by package rather than by index, since list order is not assumed.
        for (int i = 0; i < 3; i++) {
            row = list.getAdapter().getView(i, null, list);
            if ("com.b.mail".equals(((AppInfo) row.getTag()).packageName)) {
                break;
            }
        }
        row.performClick();
        // AppInfo.position is the row's index in the adapter; a fresh view at that index shows its
        // radio button checked.
        int at = ((AppInfo) row.getTag()).position;
        assertTrue(((RadioButton) list.getAdapter().getView(at, null, list).findViewById(R.id.markNotification)).isChecked());
        c.findViewById(R.id.done).performClick();
        assertTrue(c.isFinishing());
        while (shadowOf(app).getNextStartedService() != null) ;
        // Handing the chooser's result to the settings screen saves the chosen packages, each
        // followed by ";".
        shadowOf(s).receiveResult(r.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("com.b.mail;", prefs.getString("key_unlimit_pkg", null));
        // The host ends the running lock service and creates it anew, as the app asked.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The old instance is destroyed and a new one built from the started intent, so it reads
        // the saved list on creation.
        running.destroy();
        LockService service = Robolectric.buildService(LockService.class, shadowOf(app).getNextStartedService()).create().get();
        // isUnlimitedPackage is private, hence reflection.
        Method m = LockService.class.getDeclaredMethod("isUnlimitedPackage", String.class);
        m.setAccessible(true);
        assertTrue((Boolean) m.invoke(service, "com.b.mail"));
        assertFalse((Boolean) m.invoke(service, "com.a.phone"));
        // With screen lock turned off, the same result starts no service.
        prefs.edit().putBoolean("enable_screen_lock", false).commit();
        shadowOf(s).receiveResult(r.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * The enabled state of this app's AppLockHomeActivity component in the package manager.
     */
    int homeState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AppLockHomeActivity.class));
    }

    @Test
    public void blockHomeSetsTheHomeAndTogglesBehaveAsTheirListeners() {
        BlockHomeActivity b = open(BlockHomeActivity.class);
        assertTrue(b.homeToggle.isChecked());
        assertFalse(b.disableToggle.isChecked());
        // Tapping disable_toggle does not check it at once; a confirm dialog appears first.
        click(b, "disable_toggle");
        assertFalse(b.disableToggle.isChecked());
        // OK enables the home component and launches a HOME intent. The two toggles swap and the
        // dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, homeState());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(b.disableToggle.isChecked());
        assertFalse(b.homeToggle.isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // home_toggle disables the home component again and unchecks disable_toggle.
        click(b, "home_toggle");
        assertFalse(b.disableToggle.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, homeState());

        // A screen opened after another home app is installed lists it as the first home_selector
        // value.
        addActivity("com.other.home", Intent.CATEGORY_HOME);
        b = open(BlockHomeActivity.class);
        assertEquals("com.other.home", ((ListPreference) b.findPreference("home_selector")).getEntryValues()[0]);
        click(b, "disable_toggle"); // one launcher, none chosen as the default: set this app's home
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, homeState());
        click(b, "home_toggle");

        // Makes com.other.home the preferred handler of MAIN/HOME.
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_HOME);
        ComponentName other = new ComponentName("com.other.home", "com.other.home.Main");
        app.getPackageManager().addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { other }, other);
        click(b, "disable_toggle"); // a launcher set as the default home: clear it first
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The activity started carries package:com.other.home as its data, and this app's home
        // component stays disabled.
        assertEquals("package:com.other.home", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, homeState());
    }
}
