/*
 * Shows a time divider row for TimeTipMsg items of type 0. The title text in the inflated layout
 * is tinted with the drift module's black_30_transparent color. Each bind writes the timestamp
 * text that the message builds from the current context.
 */
package com.lorvelix.components.drift.ui.adapter.holder;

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
        // The formatting of the time text is handled by TimeTipMsg itself, using mContext.
        time_title.setText(data.getTimestamp(mContext));
    }

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, TimeTipMsg data) {
        View view = inflater.inflate(R.layout.message_title_time,null);
        ((TextView)view.findViewById(R.id.time_title)).setTextColor(mContext.getResources().getColor(com.lorvelix.components.drift.R.color.black_30_transparent));
        return view;
    }
}
