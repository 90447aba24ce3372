/*
 * Implements BuyDiamondListener with no method bodies and only keeps the activity and the product
 * list it was given.
 */
package com.lorvelix.ui.activity;

import java.util.ArrayList;

class ProductListCallback implements MyDiamondsActivity.BuyDiamondListener {
    final MyDiamondsActivity activity;
    final ArrayList productList;

    ProductListCallback(MyDiamondsActivity myDiamondsActivity, ArrayList arrayList) {
        this.activity = myDiamondsActivity;
        this.productList = arrayList;
    }
}
