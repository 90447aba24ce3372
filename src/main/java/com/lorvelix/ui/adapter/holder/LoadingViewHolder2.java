/*
 * Registered for item type 1, this holder shows a fixed list header: it inflates
 * messagelist_header and binds no data, so every loading item looks the same.
 */
package com.lorvelix.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.message.MultiTypeAdapter;
import com.lorvelix.qdhuoxing.R;

@ViewHolder(type = 1)
public class LoadingViewHolder2 implements IViewHolder {

    @Override
    public void handleData(IItemData data, int position) {
        // The cast assumes every type-1 item is a LoadingMsg; any other IItemData throws
        // ClassCastException.
        bind((LoadingMsg) data, position);
    }

    public void bind(LoadingMsg msg, int position) {

    }

    @Override
    public View initConvertView(ViewGroup viewGroup, MultiTypeAdapter adapter, LayoutInflater inflater, IItemData msg) {
        return createHeaderView(viewGroup, adapter, inflater, (LoadingMsg)msg);
    }

    public View createHeaderView(ViewGroup group, MultiTypeAdapter adapter, LayoutInflater inflater, LoadingMsg msg) {
        // The layout is inflated without a parent, so the layout root's own layout parameters are
        // not applied.
        return inflater.inflate(R.layout.messagelist_header, null);
    }
}
