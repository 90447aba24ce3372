/*
 * List adapter that shows items of several data types, each with its own holder class. Subclasses
 * return holder classes from onInit. Each holder's @ViewHolder type() values are mapped to that
 * class, and those mapped types become the ListView view types. getView creates a holder by
 * reflection for a new row, stores it in the view's tag and reuses it for recycled rows. None of
 * the list mutators call notifyDataSetChanged, so callers must call it after changing data.
 */
package com.lorvelix.message;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends BaseAdapter {

    /**
     * Holds references to the items passed in. Items are not copied.
     */
    protected List<IItemData> mData = new ArrayList<IItemData>();
    protected Context mContext;
    private LayoutInflater mInflater;
    /**
     * Maps a data type to its holder class. Its keys, in sorted order, define the view type
     * indices.
     */
    private SparseArray<Class<? extends IViewHolder>> mHolders;

    /**
     * Called from the base constructor, so the subclass's own fields are not yet initialized when
     * it runs.
     */
    protected List<Class<? extends IViewHolder>> onInit(){
        return null;
    }

    public MultiTypeAdapter(Context ctx){
        this(ctx, null);
    }

    public MultiTypeAdapter(Context ctx,  ArrayList<? extends IItemData> data){
        if(data!=null)
            mData.addAll(data);
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        mHolders = new SparseArray<Class<? extends IViewHolder>>();
        List<Class<? extends IViewHolder>> vhList = onInit();
        if(vhList!=null && vhList.size()>0){
            for(int i = 0;i<vhList.size();i++){
                // Classes without @ViewHolder are silently skipped. If two classes declare the
                // same type, the later one in the list wins.
                ViewHolder annot = vhList.get(i).getAnnotation(ViewHolder.class);
                if(annot!=null){
                    int[] ts = annot.type();
                    if(ts!=null){
                        for(int j=0;j<ts.length;j++){
                            mHolders.put(ts[j], vhList.get(i));
                        }
                    }
                }
            }
        }
    }

    public void addItem(IItemData item){
        mData.add(item);
    }

    public void addItemFromHead(IItemData item) {
        mData.add(0, item);
    }

    /**
     * Inserts the item before the first Subject, or at the end if there is none. For example, with
     * [A, Subject, B] the item goes to index 1.
     */
    public void jumpQueueItem(IItemData item) {
        int index = 0;
        while(index < mData.size()){
            IItemData temp = getItem(index);
            if(temp instanceof Subject) {
                break;
            }
            index++;
        }
        mData.add(index, item);
    }

    /**
     * Removes only the first element equal to item, compared with equals.
     */
    public void removeItem(IItemData item){
        mData.remove(item);
    }

    public boolean isContionItem(IItemData item){
        return mData.contains(item);
    }

    public void clear(){
        mData.clear();
    }

    public void addItems(List<? extends IItemData> data){
        mData.addAll(data);
    }

    public void addItemsFromHead(List<? extends IItemData> data) {
        mData.addAll(0, data);
    }

    /**
     * Replaces the contents. Observers still need notifyDataSetChanged.
     */
    public void setData(List<? extends IItemData> data){
        clear();
        addItems(data);
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    public final int getCount() {
        return mData==null?0:mData.size();
    }

    @Override
    public final IItemData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        try {
            IItemData data = getItem(position);
            IViewHolder uiHolder = null;
            if (convertView == null) {
                LogUtil.verbose("WLTest", "data.getDataType():" + data.getDataType());
                // newInstance needs an accessible no-argument constructor on the holder class.
                uiHolder = mHolders.get(data.getDataType()).newInstance(); //mHolders.get(data.getDataType())可能得到null 出现error
                LogUtil.verbose("WLTest", "new instance suc.");
                if (uiHolder == null)
                    throw new RuntimeException("Not found support ViewHolder!");
                convertView = uiHolder.initConvertView(parent, this, mInflater, data);
                convertView.setTag(uiHolder);
            } else {
                uiHolder = (IViewHolder) convertView.getTag();
            }

            if (uiHolder != null) {
                uiHolder.handleData(data, position);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // If the holder cannot be instantiated, the error is rethrown unchecked. An
        // IllegalArgumentException, e.g. from handleData, is only printed and convertView is
        // returned, which may be null.
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // One view type per registered data type, and at least one. ListView reads this when the
        // adapter is set, so registration must be complete by then.
        return Math.max(1, mHolders.size());
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the index of the item's type among the sorted keys, in the range 0 to size-1.
        // For example, with types {3, 7, 12}, type 7 gives 1.
        return mHolders.indexOfKey(getItem(position).getDataType());
    }
}
