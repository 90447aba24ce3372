/*
 * Turns a tap on a product's buy button into a handler message instead of starting the purchase
 * directly.
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class BuyClickListener implements View.OnClickListener {
    final MyDiamondsActivity.DiamondProductAdapter adapter;
    final int position;

    BuyClickListener(MyDiamondsActivity.DiamondProductAdapter diamondProductAdapter, int i) {
        this.adapter = diamondProductAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        // Message what 4 makes MyDiamondsHandler copy position into lastStatus, show the paying
        // dialog and call buyProduct with it.
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putInt("position", this.position);
        message.setData(bundle);
        this.adapter.activity.handler.sendMessage(message);
    }
}
