package com.dalvonor.agrisolutionsapp.holder;

/**
 * Reply of the PayPal transaction call; the page to open is data.transaction_url.
 */
public class PayPalTransactionResponseHolder {
    private int code;
    private Transaction data;

    public int getCode() {
        return code;
    }

    public Transaction getData() {
        return data;
    }

    public static class Transaction {
        private String transaction_url;

        public String getTransaction_url() {
            return transaction_url;
        }
    }
}
