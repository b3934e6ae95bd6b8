package com.hi.screenlock.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.LockApplication;
import com.hi.screenlock.R;
import com.hi.screenlock.billing.BillingHelper;
import com.hi.screenlock.billing.OnPurchaseFinishedListener;
import com.hi.screenlock.billing.Purchase;
import com.hi.screenlock.dialog.CustomDialog;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.SystemUtils;

/** 高级功能设置: the premium features and their purchase. */
public class PremiumFeaturesSettingActivity extends PreferenceActivity {
    static final String PREMIUM_SKU = "hi.screenlock.prokey";
    static final String KK_WIDGET_PACKAGE = "com.kk.widget";
    static final int PURCHASE_REQUEST_CODE = 10001;

    static BillingHelper billingHelper;
    /** The premium screen on display, for the static premium dialog and purchase. */
    static PremiumFeaturesSettingActivity current;

    final InventoryQueryListener inventoryListener = new InventoryQueryListener(this);
    final Handler handler = new Handler();
    IconListPreference lockerStylePreference;
    boolean widgetInstalled;
    ListPreference delayedLockPreference;
    CheckBoxPreference notifierPreference;
    CheckBoxPreference parallax3dPreference;
    CheckBoxPreference randomKeyboardPreference;
    ListPreference unlockAnimPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        addPreferencesFromResource(R.xml.premium_features_settings);
        lockerStylePreference = (IconListPreference) findPreference("key_locker_style");
        lockerStylePreference.setOnPreferenceChangeListener(new LockerStyleChangeListener(this));
        delayedLockPreference = (ListPreference) findPreference("delayed_lock");
        delayedLockPreference.setOnPreferenceClickListener(new DelayedLockClickListener(this));
        notifierPreference = (CheckBoxPreference) findPreference("enable_notifier");
        notifierPreference.setOnPreferenceClickListener(new NotifierPremiumClickListener(this));
        parallax3dPreference = (CheckBoxPreference) findPreference("enable_parallax_3d");
        parallax3dPreference.setOnPreferenceClickListener(new Parallax3dClickListener(this));
        randomKeyboardPreference = (CheckBoxPreference) findPreference("random_keyboard");
        randomKeyboardPreference.setOnPreferenceClickListener(new RandomKeyboardClickListener(this));
        findPreference("pre_textcolor").setOnPreferenceChangeListener(new TextColorChangeListener(this));
        unlockAnimPreference = (ListPreference) findPreference("pre_unlock_anim");
        unlockAnimPreference.setSummary(unlockAnimPreference.getEntry());
        unlockAnimPreference.setOnPreferenceChangeListener(new UnlockAnimChangeListener(this));
        unlockAnimPreference.setOnPreferenceClickListener(new PremiumDismissClickListener(this));
        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new BillingSetupListener2(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        try {
            getPackageManager().getPackageInfo(KK_WIDGET_PACKAGE, 0);
            widgetInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            widgetInstalled = false;
        }
        handler.post(new PremiumRefreshRunnable(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
        if (current == this) {
            current = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper != null && billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            handler.post(new PremiumRefreshRunnable(this));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The style list offers its premium styles only once premium. */
    static void refreshPremiumState(PremiumFeaturesSettingActivity activity) {
        activity.lockerStylePreference.showPrime = !SystemUtils.isPremium(activity);
    }

    /** Widget style with the widget app installed: the style is stored and shown as chosen. */
    void applyLockerStyle(String style) {
        lockerStylePreference.setSelectedIndex(lockerStylePreference.findIndexOfValue(style));
    }

    static void showPremiumDialog() {
        showPremiumDialog(current, false);
    }

    /** The premium dialog; its buy button buys through MainSettingActivity or this screen. */
    static void showPremiumDialog(Activity activity, boolean mainSettings) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitleRes(R.string.premium_dlg_title).setPrompt(R.string.premium_dlg_prompt);
        if (mainSettings) {
            dialog.setPlayStoreButton(R.string.premium_dlg_btn, new PremiumDialogButtonListener(dialog));
        } else {
            dialog.setPlayStoreButton(R.string.premium_dlg_btn, new PurchaseClickListener(dialog));
        }
        dialog.setCancelButton(R.string.later, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    static void launchPurchase() {
        launchPurchase(current, billingHelper, new PurchaseFinishedListener());
    }

    /** Buys the premium key; the listener gets the store's answer. */
    static void launchPurchase(Activity activity, BillingHelper helper, OnPurchaseFinishedListener listener) {
        DebugLog.logEvent("Setting", "launchPurchase");
        helper.launchPurchaseFlow(activity, PREMIUM_SKU, PURCHASE_REQUEST_CODE, listener);
    }

    /** Keeps the bought purchase with the app's settings. */
    static void savePurchase(Purchase purchase) {
        PreferenceManager.getDefaultSharedPreferences(LockApplication.getAppContext()).edit().putString("key_purchase", purchase.toString()).commit();
    }

    /** Keeps and tracks the order id of a purchase. */
    static void saveOrderId(String orderId) {
        PreferenceManager.getDefaultSharedPreferences(LockApplication.getAppContext()).edit().putString("key_order_id", orderId).commit();
        DebugLog.logLabeledEvent("Setting", "Purchase_orderId", orderId, 1L);
    }
}
