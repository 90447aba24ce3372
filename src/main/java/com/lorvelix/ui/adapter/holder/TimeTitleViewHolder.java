/*
 * Registered for item type 0, this holder shows a time separator: it inflates message_title_time
 * and fills its text view with the TimeTipMsg's timestamp, formatted with the holder's context.
 */
package com.lorvelix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.qdhuoxing.R;

@ViewHolder(type = 0)
public class TimeTitleViewHolder extends AbsBaseViewHolder {
    @AndroidView(R.id.time_title)
    private TextView titleText;

    @Override
    public void handleData(IItemData itemData, int position) {
        // The cast assumes every type-0 item is a TimeTipMsg.
        bind((TimeTipMsg) itemData, position);
    }

    @Override
    protected View onCreatView(ViewGroup viewGroup, LayoutInflater inflater, IItemData itemData) {
        return createView(viewGroup, inflater, (TimeTipMsg) itemData);
    }


    public void bind(TimeTipMsg msg, int position) {
        // This runs on every bind, so a recycled separator shows the new item's time.
        titleText.setText(msg.getTimestamp(mContext));
    }

    protected View createView(ViewGroup group, LayoutInflater inflater, TimeTipMsg msg) {
        return inflater.inflate(R.layout.message_title_time, null);
    }
}
