package com.lorvelix.entity;

import java.util.List;

/**
 * The diamond product list, as Gson reads it.
 */
public class PaymentRes {
    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }
}
