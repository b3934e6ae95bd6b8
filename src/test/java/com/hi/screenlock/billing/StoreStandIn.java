package com.hi.screenlock.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.StoreBillingService;

import org.robolectric.RuntimeEnvironment;

/** The host's side of the store stand-in: puts the store's billing service on the device, and closes its purchase screen. */
public final class StoreStandIn {

    /** Call once per test (and in the start runner) before the app binds the store. */
    public static StoreBillingService install() {
        Application app = RuntimeEnvironment.getApplication();
        StoreBillingService store = new StoreBillingService(app);
        Intent bind = new Intent(StoreBillingService.BIND_ACTION).setPackage(StoreBillingService.STORE_PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = StoreBillingService.STORE_PACKAGE;
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
        return store;
    }

    /** The purchase screen the activity started closes with the store's answer. */
    public static void closePurchaseScreen(Activity activity, StoreBillingService store) {
        int code = store.purchaseResultCode();
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                code, store.purchaseResultData());
    }
}
