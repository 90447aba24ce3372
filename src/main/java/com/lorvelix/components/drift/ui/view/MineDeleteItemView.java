package com.lorvelix.components.drift.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorvelix.components.drift.R;

/**
 * Row of "my bottles" (item_mine_bottle); a long press on it offers deleting the bottle.
 */
public class MineDeleteItemView extends FrameLayout {

    public MineDeleteItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_mine_bottle, this, true);
    }
}
