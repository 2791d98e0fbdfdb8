/*
 * All fields are read-only through getters. Prices are doubles, expiry_date stays as the text the
 * server sent, and images are five separate URL fields plus list_image_url. Java serialization
 * needs every field to be serializable, which holds here because each one is a primitive or a
 * String.
 */
package com.dalvonor.agrisolutionsapp.holder;

import java.io.Serializable;

/**
 * One product or service as the server lists it. Serializable, since it travels in intents and
 * inside PurchasedItems. Field names are the JSON keys Gson reads.
 */
public class Products implements Serializable {
    /**
     * Notifications written to file carry Products inside them, so changing this id makes those
     * stored copies fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private int product_id;
    private int product_type;
    private String product_title;
    private String product_description;
    /**
     * Both prices are doubles as received, and no rounding or formatting is done here.
     */
    private double product_actual_price;
    private double product_offer_price;
    private String expiry_date;
    private String product_highlight;
    private String product_website;
    private String product_contact_number;
    private String product_terms_and_conditions;
    /**
     * Gson leaves an image key that is absent from the JSON as null, so any of the five may be
     * null.
     */
    private String product_image_1;
    private String product_image_2;
    private String product_image_3;
    private String product_image_4;
    private String product_image_5;
    private String list_image_url;

    public int getProduct_id() {
        return product_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_description() {
        return product_description;
    }

    public double getProduct_actual_price() {
        return product_actual_price;
    }

    public double getProduct_offer_price() {
        return product_offer_price;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getProduct_highlight() {
        return product_highlight;
    }

    public String getProduct_website() {
        return product_website;
    }

    public String getProduct_contact_number() {
        return product_contact_number;
    }

    public String getProduct_terms_and_conditions() {
        return product_terms_and_conditions;
    }

    public String getProduct_image_1() {
        return product_image_1;
    }

    public String getProduct_image_2() {
        return product_image_2;
    }

    public String getProduct_image_3() {
        return product_image_3;
    }

    public String getProduct_image_4() {
        return product_image_4;
    }

    public String getProduct_image_5() {
        return product_image_5;
    }

    public String getList_image_url() {
        return list_image_url;
    }
}
