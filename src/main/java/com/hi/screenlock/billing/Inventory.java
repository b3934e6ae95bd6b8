package com.hi.screenlock.billing;

import java.util.HashMap;
import java.util.Map;

/** 已购买的商品 (what the store says this app owns), by SKU */
public final class Inventory {
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /** Null when the SKU is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
