/*
 * Base for list item view holders that wraps view creation: initConvertView stores the inflater's
 * context and a weak reference to the adapter, asks the subclass for the row view through
 * onCreatView, then passes that view to AndroidAutowire for this holder before returning it.
 */
package com.lorvelix.components.common.controller.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.message.MultiTypeAdapter;

import java.lang.ref.WeakReference;

public abstract class AbsBaseViewHolder <Message extends IItemData>  implements IViewHolder<Message>{
    public Context mContext;

    /**
     * The weak reference does not keep the adapter reachable, so get() can return null once the
     * adapter is gone.
     */
    public WeakReference<MultiTypeAdapter> mAdapter;

    protected AbsBaseViewHolder() {
    }

    @Override
    public final View initConvertView(ViewGroup root, MultiTypeAdapter adapter, LayoutInflater inflater, Message msg) {
        this.mContext = inflater.getContext();
        // The adapter is already typed MultiTypeAdapter, so this test fails only for null, which
        // leaves mAdapter null.
        if(adapter instanceof MultiTypeAdapter){
            this.mAdapter = new WeakReference<>(adapter);
        }
        View view = onCreatView(root, inflater,msg);
        AndroidAutowire.autowireFragment(this, AbsBaseViewHolder.class, view,mContext);
        return view;
    }

    protected abstract View onCreatView(ViewGroup root, LayoutInflater inflater, Message msg);


}
