package com.dalvonor.agrisolutionsapp.holder;

import java.util.List;

/**
 * Reply of the products call; the items are under data.product_items.
 */
public class ProductsBaseHolder {
    private ProductItems data;

    public ProductItems getData() {
        return data;
    }

    public static class ProductItems {
        private List<Products> product_items;

        public List<Products> getProduct_items() {
            return product_items;
        }
    }
}
