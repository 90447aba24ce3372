/*
 * Shows a time separator row in the message list, with the text built by TimeTipMsg from the
 * context.
 */
package com.lorvelix.components.chance.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.qdhuoxing.R;

@ViewHolder(type = 0)
public class TimeTipMsgHolder extends AbsBaseViewHolder<TimeTipMsg> {

    @AndroidView(R.id.time_title)
    private TextView time_title;

    @Override
    public void handleData(TimeTipMsg data, int position) {
        // The timestamp text comes from the data and depends on the context, for example for
        // locale or resources.
        time_title.setText(data.getTimestamp(mContext));
    }

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, TimeTipMsg data) {
        return inflater.inflate(R.layout.message_title_time, null);
    }
}
