package com.hi.screenlock.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** 表示一次购买 (the store's INAPP_PURCHASE_DATA) */
public final class Purchase {
    String itemType;
    String json;
    String orderId;  //订单ID
    String sku;  //商品ID
    String signature;

    /** Read like SkuDetails: optString gives "" for a missing key, only malformed JSON throws. */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        json = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + json;
    }
}
