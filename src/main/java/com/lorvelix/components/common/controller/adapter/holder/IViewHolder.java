/*
 * Contract between a multi-type adapter and its row holders: one call builds the row's view and
 * another binds a message to it.
 */
package com.lorvelix.components.common.controller.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.message.MultiTypeAdapter;

public interface IViewHolder<Message extends IItemData>{

    public View initConvertView(ViewGroup root, MultiTypeAdapter adapter, LayoutInflater inflater, Message msg);

    /**
     * Receives the message for the row at position.
     */
    public void handleData(Message notifyMsg, int position);

}
