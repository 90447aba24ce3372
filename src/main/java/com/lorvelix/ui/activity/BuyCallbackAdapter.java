/*
 * Implements BuyDiamondListener with no method bodies and only keeps the product adapter it was
 * given.
 */
package com.lorvelix.ui.activity;

class BuyCallbackAdapter implements MyDiamondsActivity.BuyDiamondListener {
    final MyDiamondsActivity.DiamondProductAdapter adapter;

    BuyCallbackAdapter(MyDiamondsActivity.DiamondProductAdapter diamondProductAdapter) {
        this.adapter = diamondProductAdapter;
    }
}
