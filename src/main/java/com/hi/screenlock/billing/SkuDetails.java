/*
 * Parses one product's JSON text into its id, type, price, title and description, and keeps the
 * raw text and item type alongside them.
 */
package com.hi.screenlock.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** 表示商品的详细信息列 */
public final class SkuDetails {
    String itemType;
    String json;
    String productId;  //商品ID
    String type;
    String price;  //商品价格
    String title;  //商品名称
    String description; //商品说明

    /**
     * Throws JSONException unless the text is a JSON object; a missing key yields an empty string,
     * not null.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException{
        this.itemType = itemType;
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
