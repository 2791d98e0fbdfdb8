/*
 * One notification as Gson fills it: a type string, a product or a purchased voucher, and a
 * pending flag. There are only getters, so the values come only from deserialization.
 */
package com.dalvonor.agrisolutionsapp.holder;

import java.io.Serializable;

/**
 * One notification: type "1" carries a product, type "2" a purchased voucher.
 */
public class NotificationObject implements Serializable {
    /**
     * A fixed id keeps stored notifications readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;
    private String notification_type;
    private Products notification_product;
    private PurchasedItems notification_voucher;
    private boolean pending;

    public String getNotification_type() {
        return notification_type;
    }

    public Products getNotification_product() {
        return notification_product;
    }

    public PurchasedItems getNotification_voucher() {
        return notification_voucher;
    }

    public boolean isPending() {
        return pending;
    }
}
