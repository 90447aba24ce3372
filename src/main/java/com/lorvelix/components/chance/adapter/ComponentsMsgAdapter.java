/*
 * Keeps a chat message list for a multi-type list adapter, mixing ChanceMessage rows with inserted
 * TipMsg time separators and a LoadingMsg header row. addMsgList replaces the contents,
 * addHistoryMsgList prepends an older page and addItem appends one message; each message goes
 * through handleTimeTip, which uses the previous message's time to decide whether a separator goes
 * in front of it. The lookup and update methods scan mData from the tail and act on the first
 * ChanceMessage with a matching rowid, and none of them notifies the adapter itself.
 */
package com.lorvelix.components.chance.adapter;

import android.content.Context;

import com.lorvelix.components.chance.adapter.holder.AudioMsgHolder;
import com.lorvelix.components.chance.adapter.holder.IMGViewHolder;
import com.lorvelix.components.chance.adapter.holder.LoadingViewHolder;
import com.lorvelix.components.chance.adapter.holder.TXTMsgHolder;
import com.lorvelix.components.chance.adapter.holder.TipMsgHolder;
import com.lorvelix.components.chance.data.TipMsg;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.message.MultiTypeAdapter;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComponentsMsgAdapter extends MultiTypeAdapter {

    /**
     * Number of entries the last addHistoryMsgList call put at the top: the history messages plus
     * each time tip added among them, not counting the LoadingMsg. For example, 3 messages with 2
     * tips gives 5.
     */
    public int hositoryPos = 0;

    /**
     * Running total of messages passed to the add methods. The clear in addMsgList and removeItem
     * leave it unchanged.
     */
    private int mDataCount;

    public ComponentsMsgAdapter(Context context) {
        super(context, new ArrayList<IItemData>());
    }

    @Override
    protected List<Class<? extends IViewHolder>> onInit() {
        // Holder classes for the tip, loading, text, audio and image rows that mData can hold.
        List<Class<? extends IViewHolder>> list = new ArrayList<>();
        list.add(TipMsgHolder.class);
        list.add(LoadingViewHolder.class);
        list.add(TXTMsgHolder.class);
        list.add(AudioMsgHolder.class);
        list.add(IMGViewHolder.class);
        return list;
    }


    public void addHistoryMsgList(List<ChanceMessage> list, boolean isMore) {
        // A leading LoadingMsg is removed first so the page goes in above the existing messages
        // and not below the header.
        if (mData.size() > 0 && mData.get(0) instanceof LoadingMsg) {
            mData.remove(0);
        }
        mDataCount += list.size();
        if (list != null) {
            // Inserting each element at index 0 reverses the page: list [A,B,C] leaves mData
            // starting C,B,A.
            for (int i = 0; i < list.size(); i++) {
                ChanceMessage msg = list.get(i);
                mData.add(0, msg);
            }
        }
        // Reversing the list makes list index i match mData index i for the new block, and the tip
        // loop relies on that match.
        Collections.reverse(list);
        hositoryPos = list.size();
        ChanceMessage prevMsg;
        ChanceMessage curMsg;
        // Walking from the last index down means a tip inserted at i shifts only entries already
        // handled. For block C,B,A, a tip at 2 before A leaves C and B at indices 0 and 1 for the
        // next steps.
        for (int i = list.size() - 1; i >= 0; i--) {
            curMsg = list.get(i);
            prevMsg = null;
            if (i > 0) {
                prevMsg = list.get(i - 1);
            }
            handleTimeTip(prevMsg, curMsg, i, true);
        }
        // A LoadingMsg is put back at the very top only when isMore is false.
        handleLoadingTip(isMore);
    }

    /**
     * Replaces mData with the list in reversed order, then adds time tips with the same
     * back-to-front walk as addHistoryMsgList. hositoryPos is not touched here.
     */
    public void addMsgList(List<ChanceMessage> list, boolean isMore) {
        mDataCount += list.size();
        if (list != null) {
            Collections.reverse(list);
            mData.clear();
            ChanceMessage curMsg;
            for (int i = 0; i < list.size(); i++) {
                curMsg = list.get(i);
                mData.add(curMsg);
            }
        }
        ChanceMessage prevMsg;
        ChanceMessage curMsg;
        for (int i = list.size() - 1; i >= 0; i--) {
            curMsg = list.get(i);
            prevMsg = null;
            if (i > 0) {
                prevMsg = list.get(i - 1);
            }
            handleTimeTip(prevMsg, curMsg, i, false);
        }
    }

    /**
     * Appends one message at the tail. The previous message is used only when at least two entries
     * come before it and the entry right before it is a ChanceMessage; otherwise the tip check
     * gets null. A needed tip is inserted at the message's own index, which pushes the message one
     * slot down so the tip sits right above it.
     */
    public void addItem(ChanceMessage msg) {
        mDataCount += 1;
        mData.add(msg);
        int index = mData.size() - 1;
        ChanceMessage prevMsg = null;
        if (index > 1) {
            Object obj = mData.get(index - 1);
            if (obj instanceof ChanceMessage) {
                prevMsg = (ChanceMessage) obj;
            }
        }
        handleTimeTip(prevMsg, msg, index, false);
    }

    public void removeItem(long rowid) {
        if (mData.size() > 0) {
            // Scanning from the tail means that with duplicate rowids only the entry nearest the
            // end is removed.
            for (int i = mData.size() - 1; i >= 0; i--) {
                Object obj = mData.get(i);
                if (obj instanceof ChanceMessage && ((ChanceMessage) obj).rowid == rowid) {
                    mData.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Changes the status on the object held in mData; no refresh is triggered here.
     */
    public void updateItem(long rowid, int stat) {
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                Object obj = mData.get(i);
                if (obj instanceof ChanceMessage) {
                    ChanceMessage msg = (ChanceMessage) obj;
                    if (msg.rowid == rowid) {
                        msg.stat = stat;
                        break;
                    }
                }
            }
        }
    }

    public boolean isContainItem(long rowid) {
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                Object obj = mData.get(i);
                if (obj instanceof ChanceMessage && ((ChanceMessage) obj).rowid == rowid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the object held in mData, so changes made to it show on the next bind. Returns null
     * when no message has that rowid.
     */
    public ChanceMessage getMsgItem(long rowid) {
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                Object obj = mData.get(i);
                if (obj instanceof ChanceMessage) {
                    ChanceMessage msg = (ChanceMessage) obj;
                    if (msg.rowid == rowid) {
                        return msg;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Uses the same tail-first lookup as updateItem, but sets img_progress instead.
     */
    public void updateImgProgress(long rowId, int progress) {
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                Object obj = mData.get(i);
                if (obj instanceof ChanceMessage) {
                    ChanceMessage msg = (ChanceMessage) obj;
                    if (msg.rowid == rowId) {
                        msg.img_progress = progress;
                        break;
                    }
                }
            }
        }
    }

    public void handleLoadingTip(boolean isMore) {
        // With isMore true this does nothing.
        if (!isMore) {
            LoadingMsg msg = new LoadingMsg();
            mData.add(0, msg);
        }
    }

    // Inserts a time tip at the given index when the gap to the previous message calls for one.
    private void handleTimeTip(ChanceMessage prevMsg, ChanceMessage msg, int index, boolean needAddPos) {
        // A null prevMsg leaves it to DateUtils whether the first message of a block gets a tip of
        // its own.
        if (DateUtils.isTimeTipNeeded(prevMsg == null ? null : prevMsg._time, Long.valueOf(msg._time))) {
            TipMsg tip = new TipMsg();
            tip.content = TimeFormatter.formatSmartDate(getContext(), msg._time);
            // Inserting at index places the tip above msg, and msg moves to index + 1.
            mData.add(index, tip);
            // Only the history path counts tips into hositoryPos, because only there are rows
            // added above the existing ones.
            if (needAddPos) {
                hositoryPos++;
            }
        }
    }

    public int getMsgCount() {
        // Returns the running total, not mData's size, so tips and the loading row are never
        // counted.
        return mDataCount;
    }

}
