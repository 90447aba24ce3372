/*
 * Shows a centered tip line, reusing the time-separator layout for both TipMsg items and
 * ChanceMessage items registered as tips. Each bind sets the text size by item type and copies the
 * item's content into the view.
 */
package com.lorvelix.components.chance.adapter.holder;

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
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, IItemData data) {
        return inflater.inflate(R.layout.message_title_time, null);
    }

    @Override
    public void handleData(IItemData tip, int position) {
        // Size unit 2 is scaled pixels: a TipMsg gets 9sp and a ChanceMessage 12sp; other
        // IItemData types leave the size and text as they were.
        if(tip instanceof TipMsg){
            content.setTextSize(2,9);
            content.setText(((TipMsg) tip).content);
        }else if(tip instanceof ChanceMessage){
            content.setTextSize(2,12);
            content.setText(((ChanceMessage) tip).content);
        }
    }
}
