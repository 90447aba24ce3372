package com.lorvelix.entity;

/**
 * One diamond product: id, description, price and how many diamonds it gives.
 */
public class Products {
    private String pid;
    private String p_desc;
    private String p_price;
    private int p_diamond;

    public String getPid() {
        return pid;
    }

    public String getP_desc() {
        return p_desc;
    }

    public String getP_price() {
        return p_price;
    }

    public int getP_diamond() {
        return p_diamond;
    }
}
