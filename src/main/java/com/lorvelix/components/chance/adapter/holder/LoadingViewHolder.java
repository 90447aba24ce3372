/*
 * Binds a LoadingMsg by inflating the message-list header layout; it has no data to fill in.
 */
package com.lorvelix.components.chance.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.message.MultiTypeAdapter;
import com.lorvelix.qdhuoxing.R;

@ViewHolder(type = 1)
public class LoadingViewHolder implements IViewHolder<LoadingMsg> {
    @Override
    public View initConvertView(ViewGroup parent, MultiTypeAdapter adapter, LayoutInflater inflater, LoadingMsg data) {
        return inflater.inflate(R.layout.messagelist_header, null);
    }

    @Override
    public void handleData(LoadingMsg data, int position) {

    }
}
