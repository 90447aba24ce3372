/*
 * Base class for message view holders. initConvertView captures the inflater's Context and keeps a
 * weak reference to the adapter when it is a ChatMsgAdapter. It then asks the subclass for the row
 * view through createView and autowires annotated view fields into this holder. Subclasses can
 * rely on context, activityRef and their view fields only after initConvertView has run.
 */
package com.lorvelix.chat.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.lorvelix.message.MultiTypeAdapter;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;

import java.lang.ref.WeakReference;

public abstract class BaseMessageHolder<Message extends IItemData> implements IViewHolder<Message> {
    protected Context context;
    /**
     * Held weakly so the holder does not keep the adapter alive. It stays null when the adapter is
     * not a ChatMsgAdapter, so users must check it before use.
     */
    protected WeakReference<ChatMsgAdapter> activityRef;

    protected BaseMessageHolder() {}

    @Override
    public final View initConvertView(ViewGroup parent, MultiTypeAdapter adapter, LayoutInflater inflater, Message qdBaseMsg) {
        context = inflater.getContext();
        if (adapter instanceof ChatMsgAdapter) {
            activityRef = new WeakReference<ChatMsgAdapter>((ChatMsgAdapter) adapter);
        }
        final Class<BaseMessageHolder> vhClass = BaseMessageHolder.class;
        View convertView = createView(parent, inflater, qdBaseMsg);
        AndroidAutowire.autowireFragment(this, vhClass, convertView, context);
        return convertView;
    }

    protected abstract View createView(ViewGroup parent, LayoutInflater inflater, Message msg);
}
