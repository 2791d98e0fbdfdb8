/*
 * Serializable wrapper for a list of PurchasedItems; the setter stores the given list reference as
 * is, and getPurchases returns null until it is set.
 */
package com.dalvonor.agrisolutionsapp.holder;

import java.io.Serializable;
import java.util.List;

public class PurchaseData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<PurchasedItems> purchases;


    public List<PurchasedItems> getPurchases() {
        return purchases;
    }

    public void setPurchases(List<PurchasedItems> purchases) {
        this.purchases = purchases;
    }
}
