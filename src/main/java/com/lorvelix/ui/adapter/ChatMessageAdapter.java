/*
 * Keeps a chat transcript for MultiTypeAdapter as one flat list that mixes messages, time tip rows
 * and an optional loading row. setMessages replaces the list, prependMessages puts an older page
 * at the front, and addMessage appends one message. After each, a TimeTipMsg is inserted before
 * any message whose gap from the previous message DateUtils.needShowTime accepts. The lists passed
 * to setMessages and prependMessages are reversed in place.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.message.MultiTypeAdapter;
import com.lorvelix.ui.adapter.holder.LoadingViewHolder2;
import com.lorvelix.ui.adapter.holder.TextMessageViewHolder;
import com.lorvelix.ui.adapter.holder.TimeTitleViewHolder;
import com.lorvelix.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMessageAdapter extends MultiTypeAdapter {
    private int totalCount;
    /**
     * Rows the last prependMessages call put at the front: the messages plus their time tips, not
     * counting the loading row.
     */
    public int newMessageCount = 0;

    public ChatMessageAdapter(Context context) {
        super(context, new ArrayList());
    }

    @Override
    protected List<Class<? extends IViewHolder>> onInit() {
        List<Class<? extends IViewHolder>> list = new ArrayList<Class<? extends IViewHolder>>();
        list.add(TimeTitleViewHolder.class);
        list.add(LoadingViewHolder2.class);
        list.add(TextMessageViewHolder.class);
        return list;
    }

    public void prependMessages(List<QdLanMsg> messages, boolean hasMore) {
        // A loading row left from an earlier page sits at index 0; it is removed so the new page
        // lands directly before the old first message.
        if (mData.size() > 0 && mData.get(0) instanceof LoadingMsg) {
            mData.remove(0);
        }

        totalCount += messages.size();

        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                QdLanMsg msg = messages.get(i);
                // Inserting each message at index 0 leaves the page reversed at the start of
                // mData, so after the reverse below, mData[i] is messages[i] for each new index.
                mData.add(0, msg);
            }
        }

        Collections.reverse(messages);
        int position = messages.size() - 1;
        newMessageCount = messages.size();
        QdLanMsg pre, next;
        // Walking from the highest index down means a tip inserted at i only shifts rows after it.
        // With three messages, a tip at 2 leaves indices 0 and 1 still matching.
        for (int i = position; i >= 0; i--) {
            next = messages.get(i);
            pre = null;
            if (i > 0)
                pre = messages.get(i - 1);
            addTimeTip(pre, next, i, true);
        }
        // A LoadingMsg is inserted at the top only when hasMore is false.
        showLoading(hasMore);

    }

    public void setMessages(List<QdLanMsg> messages, boolean hasMore) {
        totalCount += messages.size();
        if (messages != null) {
            Collections.reverse(messages);
            mData.clear();
            for (int i = 0; i < messages.size(); i++) {
                mData.add(messages.get(i));
            }
        }

        int position = messages.size() - 1;
        QdLanMsg pre, next;
        for (int i = position; i >= 0; i--) {
            next = messages.get(i);
            pre = null;
            if (i > 0)
                pre = messages.get(i - 1);
            addTimeTip(pre, next, i, false);
        }
    }

    public void addMessage(QdLanMsg message) {
        totalCount++;
        mData.add(message);
        int position = mData.size() - 1;
        QdLanMsg pre = null, next = null;
        next = message;
        // pre is set only when at least two rows come before the new one and the row just before
        // it is a message. With one existing row, position is 1 and pre stays null.
        if (position > 1) {
            IItemData item = mData.get(position - 1);
            if (item instanceof QdLanMsg) {
                pre = (QdLanMsg) item;
            }
        }
        addTimeTip(pre, next, position, false);
    }

    public void showLoading(boolean hasMore) {
        if (!hasMore) {
            LoadingMsg loadingMsg = new LoadingMsg();
            mData.add(0, loadingMsg);
        }

    }

    private void addTimeTip(QdLanMsg pre, QdLanMsg next, int position, final boolean padMode) {
        if (DateUtils.needShowTime(pre == null ? null : Long.valueOf(pre._time), Long.valueOf(next._time))) {
            TimeTipMsg timeTipMsg = new TimeTipMsg();
            timeTipMsg.time = next._time;

            mData.add(position, timeTipMsg);
            if (padMode)
                newMessageCount++;
        }
    }
}
