/*
 * Stand-in for the Google Play Store's in-app billing service (package com.android.vending, bind
 * action com.android.vending.billing.InAppBillingService.BIND). A billing service is not rebuilt:
 * this binder answers billing supported, nothing owned, and its purchase screen ends every purchase
 * unpaid (cancelled). The host (the Robolectric start runner and the tests, through
 * com.hi.screenlock.billing.StoreStandIn in src/test) registers it for the bind intent; the app only
 * ever sees it as an IInAppBillingService. Only a test's own call to own() or letPurchasesThrough()
 * changes its answers.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class StoreBillingService extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    private final Context context;
    private final ArrayList<String> owned = new ArrayList<String>();
    private boolean purchasesGoThrough;
    private String buying;
    private int orders;

    public StoreBillingService(Context context) {
        this.context = context;
    }

    /** Test only: the store owns sku for the app from now on. */
    public void own(String sku) {
        owned.add(sku);
    }

    /** Test only: the purchase screen ends purchases paid from now on. */
    public void letPurchasesThrough() {
        purchasesGoThrough = true;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (owned.contains(sku)) {
            bundle.putInt("RESPONSE_CODE", 7); // item already owned
            return bundle;
        }
        buying = sku;
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE_PACKAGE);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String sku : owned) {
            data.add(purchaseJson(sku));
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** The result code the purchase screen closes with: RESULT_CANCELED unless a test let purchases through. */
    public int purchaseResultCode() {
        return purchasesGoThrough && buying != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /** The data the purchase screen closes with: response 1 (user cancelled), or the paid purchase. */
    public Intent purchaseResultData() {
        Intent data = new Intent();
        if (purchaseResultCode() != Activity.RESULT_OK) {
            data.putExtra("RESPONSE_CODE", 1);
            return data;
        }
        owned.add(buying);
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", purchaseJson(buying));
        data.putExtra("INAPP_DATA_SIGNATURE", "");
        buying = null;
        return data;
    }

    private String purchaseJson(String sku) {
        orders++;
        return "{\"orderId\":\"GPA.0000-" + orders + "\",\"packageName\":\"" + context.getPackageName()
                + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}";
    }
}
