package com.dalvonor.agrisolutionsapp.holder;

/**
 * Reply of the purchases call; the purchases are under data.
 */
public class MyPurchaseBaseHolder {
    private PurchaseData data;

    public PurchaseData getData() {
        return data;
    }
}
