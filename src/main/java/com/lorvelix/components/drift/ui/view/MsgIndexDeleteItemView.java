package com.lorvelix.components.drift.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorvelix.components.drift.R;

/**
 * Row of the bottle reply list (item_drift_msg_box); a long press on it offers blocking the talk.
 */
public class MsgIndexDeleteItemView extends FrameLayout {

    public MsgIndexDeleteItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_drift_msg_box, this, true);
    }
}
