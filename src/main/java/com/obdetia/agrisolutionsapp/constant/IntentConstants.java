/*
 * String keys for Intent extras and one action name, shared so that the screen that writes a value
 * and the one that reads it use the same key.
 */
package com.obdetia.agrisolutionsapp.constant;

public interface IntentConstants {

    public static final String PURCHASED_ITEM_EXTRA ="purchaseitemserializable";
    public static final String REDEEM_ITEM_EXTRA="redeemitemserializable";
    public static final String PRODUCT_OBJECT="product_object";
    public static final String PRODUCT_DETAILS= "product_details";
    public static final String NOTIFICATION_INTENT = "com.agrisolutions.android.intent.action.TEST";
    public static final String PRODUCT_DETAILS_PURCHASE_ITEMS = "product_details_purchase_items";
    public static final String CONFIRM_INTENT="confirm_intent";
    public static final String FROM_THANK_YOU_PAGE = "from_thank_you";




}
