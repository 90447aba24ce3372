/*
 * Shows a line of tip text for types 2, 17600000 and -17600000, reusing the time divider layout
 * and its tinted title view. The bound item is checked by class. A TipMsg is drawn at 9sp and a
 * ChanceMessage at 12sp, and each shows its own content field.
 */
package com.lorvelix.components.drift.ui.adapter.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.data.TipMsg;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.qdhuoxing.R;

@ViewHolder(type = {2, 17600000, -17600000})
public class TipMsgHolder extends AbsBaseViewHolder<IItemData> {

    @AndroidView(R.id.time_title)
    private TextView content;

    @Override
    public void handleData(IItemData data, int position) {
        // Any other IItemData leaves the view untouched, keeping the text and size it already had.
        if(data instanceof TipMsg){
            // The size is set in each branch so one kind never keeps the other kind's size.
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            content.setText(((TipMsg) data).content);
        } else if (data instanceof ChanceMessage) {
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            content.setText(((ChanceMessage) data).content);
        }
    }

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, IItemData data) {
        View view = inflater.inflate(R.layout.message_title_time,null);
        ((TextView)view.findViewById(R.id.time_title)).setTextColor(mContext.getResources().getColor(com.lorvelix.components.drift.R.color.black_30_transparent));
        return view;
    }
}
