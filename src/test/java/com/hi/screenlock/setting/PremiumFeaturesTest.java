/*
 * Robolectric tests for in-app billing and premium gating in PremiumFeaturesSettingActivity and in
 * the premium dialog. Each test calls StoreStandIn.install before opening an activity so the
 * store's billing service can be bound, and then uses own() or letPurchasesThrough() on the
 * returned store to set what the store answers. Purchases end through closePurchaseScreen, which
 * feeds the store's result back under the last request code. Outcomes are read from default prefs
 * such as key_ispremium and key_support_iab, and failures from the Tracker log through failed().
 * The helpers idle the main looper after every action so that billing callbacks and dialogs settle
 * before assertions.
 */
package com.hi.screenlock.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;
import com.hi.screenlock.R;
import com.hi.screenlock.billing.StoreStandIn;
import com.hi.screenlock.dialog.CustomDialog;
import com.hi.screenlock.ui.LockScreenView;
import com.hi.screenlock.weather.WeatherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PremiumFeaturesTest {
    /**
     * The app's default prefs, which the activity writes its premium and feature values to.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The activity from the last open(), used by click, choose and the shadow calls on results.
     */
    PremiumFeaturesSettingActivity a;

    /**
     * Idles after setup so the billing setup's posted callbacks finish before the prefs are read.
     */
    PremiumFeaturesSettingActivity open() {
        a = Robolectric.buildActivity(PremiumFeaturesSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Clicks the preference as its screen would, then idles.
     */
    void click(String key) {
        a.findPreference(key).performClick(a.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a list preference and picks one item from the dialog it shows.
     */
    void choose(String key, int item) {
        click(key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The gate shows a CustomDialog; dismissing it keeps it from staying open behind the next
     * feature's dialog.
     */
    void assertPremiumDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog && d.isShowing());
        d.dismiss();
    }

    @Test
    public void openingSetsUpBillingAndFindsNothingOwned() {
        StoreStandIn.install();
        open();
        // With the service bound, setup marks IAB as supported while nothing is owned.
        assertTrue(prefs.getBoolean("key_support_iab", false));
        assertFalse(prefs.getBoolean("key_ispremium", false));
    }

    @Test
    public void setupAnswer3TurnsIabOff() {
        // Preset to true so that the test observes setup switching it off.
        prefs.edit().putBoolean("key_support_iab", true).commit();
        open(); // no store service on the device
        assertFalse(prefs.getBoolean("key_support_iab", true));
        // With IAB off, a purchase attempt fails at once and logs the failure.
        PremiumFeaturesSettingActivity.launchPurchase();
        assertTrue(failed());
        assertFalse(prefs.getBoolean("key_ispremium", false));
    }

    /**
     * Searches every Tracker log line of the current test, so once a failure is logged this stays
     * true.
     */
    boolean failed() {
        return ShadowLog.getLogsForTag("Tracker").toString().contains("Setting/Purchase failed");
    }

    @Test
    public void otherSkusAndBadPurchaseAnswersUnlockNothing() {
        // An owned product other than the pro key does not unlock premium.
        StoreStandIn.install().own("other.sku");
        open();
        assertFalse(prefs.getBoolean("key_ispremium", false));
        // Response code 0 with purchase data that is not valid JSON.
        Intent bad = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{");
        PremiumFeaturesSettingActivity.launchPurchase();
        shadowOf(a).callOnActivityResult(999, Activity.RESULT_OK, bad); // not the purchase's request
        // A result under an unrelated request code is ignored and logs nothing.
        assertFalse(failed());
        // The same answer under the purchase's real request code is processed and logged as a
        // failure.
        shadowOf(a).callOnActivityResult(shadowOf(a).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, bad);
        assertTrue(failed());
        assertFalse(prefs.getBoolean("key_ispremium", false));
    }

    @Test
    public void mainScreenBuyButtonBuysThroughItsHelper() {
        StoreBillingService store = StoreStandIn.install();
        store.letPurchasesThrough();
        MainSettingActivity m = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the premium dialog through the main screen's static helper and buys from its
        // button.
        MainSettingActivity.showPremiumDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play_store).performClick();
        StoreStandIn.closePurchaseScreen(m, store);
        assertTrue(prefs.getBoolean("key_ispremium", false));
        // A successful purchase also stores the order id, which starts with GPA.
        assertTrue(prefs.getString("key_order_id", "").startsWith("GPA."));
    }

    @Test
    public void notPremiumEachFeatureShowsDialogAndKeepsFreeValue() {
        StoreStandIn.install();
        open();
        // Each switch is refused and stays false even though the read default is true.
        for (String k : new String[]{"enable_notifier", "enable_parallax_3d", "random_keyboard"}) {
            click(k);
            assertPremiumDialog();
            assertFalse(k, prefs.getBoolean(k, true));
        }
        // List features keep their free values: "0" for delay and animation, -1 for text colour,
        // "normal" for style.
        click("delayed_lock");
        assertPremiumDialog();
        assertEquals("0", prefs.getString("delayed_lock", null));
        click("pre_unlock_anim");
        assertPremiumDialog();
        assertEquals("0", prefs.getString("pre_unlock_anim", null));
        choose("pre_textcolor", 2);
        assertPremiumDialog();
        assertEquals(-1, prefs.getInt("pre_textcolor", 0));
        choose("key_locker_style", 1);
        assertPremiumDialog();
        assertEquals("normal", prefs.getString("key_locker_style", null));
    }

    @Test
    public void buyingEndsUnpaidWithTheStandIn() {
        StoreBillingService store = StoreStandIn.install();
        open();
        click("enable_notifier");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play_store).performClick();
        assertNotNull(shadowOf(a).getLastIntentSenderRequest());
        StoreStandIn.closePurchaseScreen(a, store);
        assertTrue(failed());
        assertFalse(prefs.getBoolean("key_ispremium", false));
    }

    @Test
    public void ownedKeyMakesPremiumAndFeaturesReachTheLockScreen() {
        StoreStandIn.install().own("hi.screenlock.prokey");
        open();
        assertTrue(prefs.getBoolean("key_ispremium", false));
        // Item 1 of the style becomes "weather", item 2 of delayed_lock becomes 5, item 3 of the
        // animation becomes "3" (shown as Fade out), and item 2 of the text colour becomes
        // 0xFFFF0000 on the lock date.
        choose("key_locker_style", 1);
        choose("delayed_lock", 2);
        choose("pre_unlock_anim", 3);
        choose("pre_textcolor", 2);
        click("random_keyboard");
        assertEquals("weather", prefs.getString("key_locker_style", null));
        assertEquals(5, Integer.parseInt(prefs.getString("delayed_lock", null)));
        assertEquals("3", prefs.getString("pre_unlock_anim", null));
        assertEquals("Fade out", a.unlockAnimPreference.getSummary());
        assertTrue(prefs.getBoolean("random_keyboard", false));
        // saved-place mode with no place: the weather view's refresh ends at once
        prefs.edit().putBoolean("key_weather_auto_search_mode", false).commit();
        // A lock view built here reads the saved prefs, so it shows the weather style and the
        // chosen colour.
        LockScreenView lock = new LockScreenView(a, new ImageView(a), new RelativeLayout(a));
        assertTrue(((android.view.ViewGroup) lock.findViewById(R.id.lock_style_container)).getChildAt(0) instanceof WeatherView);
        assertEquals(0xFFFF0000, ((TextView) lock.findViewById(R.id.lock_date)).getCurrentTextColor());
    }

    @Test
    public void purchaseLetThroughMakesPremium() {
        StoreBillingService store = StoreStandIn.install();
        store.letPurchasesThrough();
        open();
        click("random_keyboard");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play_store).performClick();
        StoreStandIn.closePurchaseScreen(a, store);
        assertTrue(prefs.getBoolean("key_ispremium", false));
        assertTrue(prefs.getString("key_purchase", "").contains("hi.screenlock.prokey"));
        // the store now owns it: a second purchase is refused, premium stays
        PremiumFeaturesSettingActivity.launchPurchase();
        // A failure is logged while key_ispremium stays set from the first purchase.
        assertTrue(failed());
    }

    @Test
    public void kkWidgetNotInstalledOffersStorePageAndStaysNormal() {
        StoreStandIn.install().own("hi.screenlock.prokey");
        open();
        // Item 2 is the KK widget style; because the widget is not installed, a dialog opens
        // instead of storing the choice.
        choose("key_locker_style", 2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("normal", prefs.getString("key_locker_style", null));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting opens the widget's store page, and the style stays normal.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=com.kk.widget", market.getDataString());
        assertEquals("normal", prefs.getString("key_locker_style", null));
    }
}
