/*
 * Serializable record of one purchase line: the bought Products, transaction and quantity figures,
 * voucher codes and dates, and two int status flags, each reached through a plain getter and
 * setter with no checks or conversion. Java serialization writes every field, so the referenced
 * Products must be serializable too for writing to succeed.
 */
package com.dalvonor.agrisolutionsapp.holder;

import java.io.Serializable;

public class PurchasedItems implements Serializable {
    /**
     * Declared explicitly so compatibility does not depend on the computed default id; changing
     * this value makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private Products product;
    private int transaction_id;
    private int quantity;
    /**
     * Held as a double, so amounts are binary floating point and no rounding is applied here.
     */
    private double total_price;
    private int item_status;
    /**
     * Dates are kept as plain strings with no parsing, so their format is whatever the setter
     * received.
     */
    private String expiry_date;
    private String voucher_purchase_date;
    private String voucher_code;
    private String security_code;
    /**
     * Stored as ints rather than booleans; a new object starts at 0 and any int is accepted.
     */
    private int is_redeemed;
    private int is_expired;

    public Products getProduct() {
        return product;
    }

    public void setProduct(Products product) {
        this.product = product;
    }

    public int getIs_redeemed() {
        return is_redeemed;
    }

    public void setIs_redeemed(int is_redeemed) {
        this.is_redeemed = is_redeemed;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public int getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(int transaction_id) {
        this.transaction_id = transaction_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public int getItem_status() {
        return item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getVoucher_purchase_date() {
        return voucher_purchase_date;
    }

    public void setVoucher_purchase_date(String voucher_purchase_date) {
        this.voucher_purchase_date = voucher_purchase_date;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    public String getSecurity_code() {
        return security_code;
    }

    public void setSecurity_code(String security_code) {
        this.security_code = security_code;
    }
}
