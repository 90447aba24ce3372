/*
 * Keeps a drift conversation's chat rows as one mixed list of messages, time tips and a loading
 * row. A chat screen fills it in three ways: it pages older history in at the top, replaces the
 * whole list, or appends one new message. It can also update, find or delete entries by rowid.
 * Every add path passes pairs of neighbouring messages to handleTimeTip, which inserts a time tip
 * above a message when DateUtils reports a gap. Deleting a message also removes the tip above it
 * when that tip would be left with no message under it. Lookups scan from the end, so with
 * duplicate rowids the latest row wins.
 */
package com.lorvelix.components.drift.ui.adapter;

import android.content.Context;

import com.lorvelix.components.chance.adapter.holder.LoadingViewHolder;
import com.lorvelix.components.chance.data.TipMsg;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.ui.adapter.holder.AudioMsgHolder;
import com.lorvelix.components.drift.ui.adapter.holder.IMGViewHolder;
import com.lorvelix.components.drift.ui.adapter.holder.TXTMsgHolder;
import com.lorvelix.components.drift.ui.adapter.holder.TimeTipMsgHolder;
import com.lorvelix.components.drift.ui.adapter.holder.TipMsgHolder;
import com.lorvelix.components.drift.ui.adapter.holder.VideoViewHolder;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.message.MultiTypeAdapter;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiftMsgAdapter extends MultiTypeAdapter{

    /**
     * Index just past the newest history batch and its time tips; each addHistoryMsgList call
     * resets it to the batch size, then adds one per tip inserted.
     */
    public int hositoryPos = 0;
    /**
     * Running total of messages passed to the add methods; addMsgList adds to it rather than
     * resetting it, and removeItem never lowers it.
     */
    private int mDataCount;


    public DiftMsgAdapter(Context context) {
        super(context, new ArrayList<IItemData>());
    }

    @Override
    protected List<Class<? extends IViewHolder>> onInit() {
        ArrayList<Class<? extends IViewHolder>> collection = new ArrayList<>();
        collection.add(TXTMsgHolder.class);
        collection.add(AudioMsgHolder.class);
        collection.add(IMGViewHolder.class);
        collection.add(VideoViewHolder.class);
        collection.add(TimeTipMsgHolder.class);
        collection.add(TipMsgHolder.class);
        collection.add(LoadingViewHolder.class);
        return collection;
    }

    public void addHistoryMsgList(List<DriftMessage> histories, boolean needLoading) {
        // A loading row left at the top by the previous page is dropped first, even when histories
        // is null, so a null batch leaves no loading row behind.
        if(mData.size()>0&&mData.get(0) instanceof LoadingMsg) {
            mData.remove(0);
        }
        if (histories == null) {
            return;
        }
        mDataCount+=histories.size();

        // Inserting each entry at index 0 puts the batch at the top in reverse order: [A, B, C]
        // becomes C, B, A followed by the old rows.
        for(int i = 0; i < histories.size(); i++){
            DriftMessage message = histories.get(i);
            mData.add(0, message);
        }
        // Reversing the caller's list in place makes its indices match the rows just inserted, so
        // histories[i] sits at position i.
        Collections.reverse(histories);
        int j = histories.size() - 1;
        this.hositoryPos = histories.size();
        // Walking bottom-up means a tip inserted at i never shifts rows at lower indices still to
        // be checked; each message is compared only with its neighbour above in this batch, and
        // the top one gets null.
        for(int i = j; i >= 0; i--) {
            DriftMessage message = histories.get(i);
            DriftMessage lastMessage = null;
            if(i > 0) {
                lastMessage = histories.get(i - 1);
            }
            handleTimeTip(lastMessage, message,i,true);
        }
        // The LoadingMsg goes in at index 0 only when needLoading is false, and it is not counted
        // in hositoryPos.
        handleLoadingTip(needLoading);
    }

    public void addMsgList(List<DriftMessage> list,boolean needLoading) {
        // A non-null list replaces every row; the caller's list is reversed in place and copied in
        // that order.
        if (list != null) {
            mDataCount+=list.size();
            Collections.reverse(list);
            mData.clear();
            for(int i = 0; i < list.size(); i++){
                DriftMessage message = list.get(i);
                mData.add(message);
            }
        }
        // j is -1 for a null list, which skips the loop and leaves the rows as they were.
        int j = list == null ? -1 : list.size() - 1;
        // Same bottom-up walk as for history: for a reversed list [Y, X], Y-to-X is checked first
        // with a tip at 1, then null-to-Y with a tip at 0.
        for(int i = j; i >= 0; i--) {
            DriftMessage message = list.get(i);
            DriftMessage lastMessage = null;
            if(i > 0) {
                lastMessage = list.get(i - 1);
            }
            handleTimeTip(lastMessage, message,i,false);
        }
    }

    public void addItem(DriftMessage message){
        mDataCount++;
        mData.add(message);
        // The predecessor is read only when the new message lands at index 2 or later and the row
        // before it is a DriftMessage; otherwise null is passed, as when a tip precedes it.
        int position = mData.size()-1;
        DriftMessage lastMessage = null;
        if(position > 1) {
            IItemData lastMsg = mData.get(position-1);
            if(lastMsg instanceof DriftMessage){
                lastMessage = (DriftMessage) lastMsg;
            }
        }
        // Any tip is inserted at the new message's index, pushing the message down by one.
        handleTimeTip(lastMessage, message,position,false);
    }


    public void removeItem(long  rowId){
        if (mData.size() > 0) {
            // Scanning from the end finds the newest row with this rowid, and only that one is
            // removed.
            for (int position = mData.size() - 1; position >= 0; position--) {
                IItemData temp = mData.get(position);
                if (temp instanceof DriftMessage) {
                    DriftMessage tpmMsg = (DriftMessage) temp;
                    if (tpmMsg.rowid == rowId) {
                        handleDeleteDisplay(position);
                        return;
                    }
                }
            }
        }
    }

    private void handleDeleteDisplay(int position){
        if(position < 0 || position >= mData.size()) {
            return ;
        }
        if(position == mData.size()-1){
        }
        IItemData currentMsg = mData.get(position);
        IItemData lastMsg = null;
        IItemData nextMsg = null;
        if(position > 0){
            lastMsg = mData.get(position-1);
        }
        if(position < mData.size()-1){
            nextMsg = mData.get(position+1);
        }
        // A message between two tips owns the tip above it, since the next tip heads another
        // group, so both go. The message is removed first so that position-1 still points at the
        // tip: deleting M from [Tip, M, Tip, N] gives [Tip, N].
        if(lastMsg != null && nextMsg != null){
            if((lastMsg instanceof TipMsg) && (nextMsg instanceof TipMsg)){
                mData.remove(position);
                mData.remove(position-1);
            }else{
                mData.remove(position);
            }
        }else if(lastMsg != null && lastMsg instanceof TipMsg){
            mData.remove(position);
            mData.remove(position-1);
        }else{
            mData.remove(position);
        }
    }


    /**
     * Sets the status on the held message object only; no view refresh is triggered here.
     */
    public void updateItem(long  rowId,int msg_status){
        if (mData.size() > 0) {
            for (int position = mData.size() - 1; position >= 0; position--) {
                IItemData temp = mData.get(position);
                if (temp instanceof DriftMessage) {
                    DriftMessage tpmMsg = (DriftMessage) temp;
                    if (tpmMsg.rowid == rowId) {
                        tpmMsg.msg_status = msg_status;
                        return;
                    }
                }
            }
        }
    }

    public boolean isContainItem(long  rowId){
        if (mData.size() > 0) {
            for (int position = mData.size() - 1; position >= 0; position--) {
                IItemData temp = mData.get(position);
                if (temp instanceof DriftMessage) {
                    DriftMessage tpmMsg = (DriftMessage) temp;
                    if (tpmMsg.rowid == rowId) {
                       return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the object held in the list itself, or null when no row matches.
     */
    public DriftMessage getMsgItem(long  rowId){
        if (mData.size() > 0) {
            for (int position = mData.size() - 1; position >= 0; position--) {
                IItemData temp = mData.get(position);
                if (temp instanceof DriftMessage) {
                    DriftMessage tpmMsg = (DriftMessage) temp;
                    if (tpmMsg.rowid == rowId) {
                        return tpmMsg;
                    }
                }
            }
        }
      return null;
    }

    /**
     * Stores the progress on the matching message object; as with updateItem, rows are not
     * refreshed here.
     */
    public void updateImgProgress(long rowId,int progress){
        if (mData.size() > 0) {
            for (int position = mData.size() - 1; position >= 0; position--) {
                IItemData temp = mData.get(position);
                if (temp instanceof DriftMessage) {
                    DriftMessage tpmMsg = (DriftMessage) temp;
                    if (tpmMsg.rowid == rowId) {
                        tpmMsg.img_progress = progress;
                        return;
                    }
                }
            }
        }
    }


    /**
     * Adds the loading row only when isHas is false; addHistoryMsgList removes it again when the
     * next page arrives.
     */
    public void handleLoadingTip(boolean isHas){
        if(!isHas) {
            LoadingMsg loadingMsg = new LoadingMsg();
            mData.add(0, loadingMsg);
        }
    }

    private void handleTimeTip(DriftMessage m1, DriftMessage m2,int position, boolean isHistory) {
        // A missing m1 gives a null previous time, which is passed to DateUtils.isTimeGap as it
        // is; the tip text comes from m2's time alone.
        Long prev = (m1 == null ? null : m1._time);
        if(DateUtils.isTimeGap(prev, m2._time)) {
            TipMsg tipMsg = new TipMsg();
            tipMsg.content = TimeFormatter.formatSmartDate(getContext(), m2._time);
            // The tip takes the message's index, so it sits directly above it; for history batches
            // hositoryPos grows so it still points past the tips.
            mData.add(position,tipMsg);
            if(isHistory) {
                this.hositoryPos += 1;
            }
            return;
        }
    }

    /**
     * Counts messages added, not rows, so tips and the loading row are left out.
     */
    public int getMsgCount(){
        return mDataCount;
    }




}
