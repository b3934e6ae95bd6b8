/*
 * Wraps the Play Store in-app billing service behind callbacks. startSetup must succeed before
 * queryInventoryAsync, which throws until setupDone is set; launchPurchaseFlow instead answers
 * with billing unavailable. launchPurchaseFlow records a request code and listener, and
 * handleActivityResult, fed from the activity's onActivityResult, matches the store's answer
 * against them and delivers it once. The bound service reference, set in onServiceConnected, is
 * shared by every call and cleared by dispose or a disconnect. Listeners receive BillingResult
 * objects holding either the store's codes or the negative codes defined here for local failures.
 */
package com.hi.screenlock.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内支付 (Google Play in-app billing v3): binds the store's billing service, asks it whether
 * billing is supported, what the app owns, and starts its purchase screen. Listeners run on the main
 * thread.
 */
public final class BillingHelper {
    /**
     * Non-negative codes are the store's own RESPONSE_CODE values; the negative ones below are
     * made here for failures on this side of the call, so the two ranges never clash.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int ERROR_REMOTE_EXCEPTION = -1001;
    public static final int ERROR_BAD_RESPONSE = -1002;
    public static final int ERROR_SEND_INTENT_FAILED = -1004;
    public static final int ERROR_USER_CANCELLED = -1005;
    public static final int ERROR_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Sent with every call, so only one-time in-app products are queried and bought here.
     */
    static final String ITEM_TYPE_INAPP = "inapp";

    Context context;
    /**
     * Created at construction, so posted work runs on the looper of the thread that built the
     * helper; queryInventoryAsync reaches its listener there.
     */
    Handler handler = new Handler();
    IInAppBillingService service;
    ServiceConnection serviceConnection;
    /**
     * Set only after isBillingSupported answers 0; dispose clears it.
     */
    boolean setupDone;
    /**
     * Request code and listener of the purchase in flight; handleActivityResult needs both to
     * recognise the store's answer.
     */
    int requestCode;
    OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context) {
        // The application context is kept so the binding holds no activity; bind and unbind must
        // go through the same context.
        this.context = context.getApplicationContext();
    }

    /** Binds the store's billing service; the answer 3 means billing is unavailable on this device. */
    public void startSetup(final OnSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Asking the package manager first lets a device without the store get code 3 at once,
        // instead of a bind that never calls back.
        List<?> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty()) {
            listener.onIabSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                try {
                    // API version 3 is passed to every later call too; any answer other than 0
                    // goes to the listener unchanged and setupDone stays false.
                    int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != RESULT_OK) {
                        listener.onIabSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    setupDone = true;
                    listener.onIabSetupFinished(new BillingResult(RESULT_OK, "Setup successful."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new BillingResult(ERROR_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the reference is dropped and setupDone stays true, so queryInventoryAsync
                // then skips its work and launchPurchaseFlow reports billing unavailable.
                service = null;
            }
        };
        // The listener hears nothing until onServiceConnected runs.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** Asks the store what the app owns; the listener gets the answer from the main thread's queue. */
    public void queryInventoryAsync(final OnInventoryListener listener) {
        if (!setupDone) {
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: queryInventory");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // In that case the listener is never called.
                if (service == null) {
                    return; // disposed meanwhile
                }
                Inventory inventory = new Inventory();
                BillingResult result;
                try {
                    // The null continuation token asks for the first page of owned items, returned
                    // as parallel lists of purchase JSON and signatures.
                    Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = getResponseCode(owned);
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    if (response != RESULT_OK) {
                        result = new BillingResult(response, "Error refreshing inventory (querying owned items).");
                    } else if (data == null || signatures == null) {
                        result = new BillingResult(ERROR_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                    } else {
                        // Data and signature are paired by index; two purchases with the same
                        // productId leave only the later one in the Inventory map.
                        for (int i = 0; i < data.size(); i++) {
                            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                        }
                        result = new BillingResult(RESULT_OK, "Inventory refresh successful.");
                    }
                } catch (RemoteException e) {
                    result = new BillingResult(ERROR_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new BillingResult(ERROR_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // Any failure gives a null inventory, so callers must check the result first.
                listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
            }
        });
    }

    /** Starts the store's purchase screen; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        // Unlike queryInventoryAsync, a call before setup or after dispose does not throw; the
        // listener hears code 3 at once.
        if (!setupDone || service == null) {
            listener.onPurchaseFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = getResponseCode(buyIntentBundle);
            if (response != RESULT_OK) {
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the screen starts so handleActivityResult can match the answer; a send
            // failure clears the listener again.
            this.requestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(ERROR_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new BillingResult(ERROR_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        }
    }

    /** The purchase screen's answer, from the activity's onActivityResult; false when it is not ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so the answer is delivered once and a listener that starts
        // a new purchase keeps its new registration.
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        // Missing extras or a missing code count as 0, so a screen returning OK without a code is
        // read as a purchase.
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // Both codes must be OK; a missing or unparsable INAPP_PURCHASE_DATA then becomes
        // ERROR_BAD_RESPONSE, since the JSONException is swallowed and purchase stays null.
        if (resultCode == Activity.RESULT_OK && response == RESULT_OK) {
            Purchase purchase = null;
            try {
                if (purchaseData != null) {
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                }
            } catch (JSONException e) {
            }
            if (purchase == null) {
                listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
            } else {
                listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), purchase);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(ERROR_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(ERROR_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    public void dispose() {
        // Cleared first so queryInventoryAsync throws afterwards; a posted query that has not run
        // yet sees the null service and returns without calling its listener. A second call
        // unbinds nothing.
        setupDone = false;
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /** A missing RESPONSE_CODE means OK; the store may send it as an int or a long. */
    static int getResponseCode(Bundle bundle) {
        // A bundle holding RESPONSE_CODE as Long 7 gives 7; a null bundle, a missing key or a
        // non-number value give 0.
        Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
        return o instanceof Number ? ((Number) o).intValue() : RESULT_OK;
    }
}
