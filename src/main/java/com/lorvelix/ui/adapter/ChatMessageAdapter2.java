/*
 * Backs a chat ListView whose row list mData mixes stored messages (QdOneMsg) with added rows:
 * time tips, a loading row and an online state row. A loaded batch arrives in the reverse of
 * display order. Inserting each message at index 0 flips it, with a time tip placed between
 * neighbours where one is needed, a leading tip, and the loading state on top. Single new messages
 * go to the bottom. The update methods find rows by row id, pid or uuid and change status fields
 * on the message objects in place. They then either call notifyDataSetChanged or rebind only the
 * visible holder that getVisibleItemView returns.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lorvelix.chat.menu.MessageMenuManager;
import com.lorvelix.chat.msgitem.AudioMsgViewHolder;
import com.lorvelix.chat.msgitem.BgChangeMsgViewHolder;
import com.lorvelix.chat.msgitem.BuddyOperViewHolder;
import com.lorvelix.chat.msgitem.BuddyRequestViewHolder;
import com.lorvelix.chat.msgitem.ChatMsgAdapter;
import com.lorvelix.chat.msgitem.EmojiMessageHolder;
import com.lorvelix.chat.msgitem.GifMessageHolder;
import com.lorvelix.chat.msgitem.ImageMsgHolder;
import com.lorvelix.chat.msgitem.OnlineStateViewHolder;
import com.lorvelix.chat.msgitem.PersonStateViewHolder;
import com.lorvelix.chat.msgitem.QrCodeMsgViewHolder;
import com.lorvelix.chat.msgitem.SnapMsgHolder;
import com.lorvelix.chat.msgitem.StoryMsgHolder;
import com.lorvelix.chat.msgitem.TextMsgHolder;
import com.lorvelix.chat.msgitem.UnknownMsgHolder;
import com.lorvelix.chat.msgitem.UrlMsgViewHolder;
import com.lorvelix.chat.msgitem.VideoMsgViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.entity.OnlineState;
import com.lorvelix.entity.OnlineStateMsg;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.model.OnlineStateManager;
import com.lorvelix.ui.adapter.holder.LoadingViewHolder2;
import com.lorvelix.ui.adapter.holder.TimeTitleViewHolder;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatMessageAdapter2 extends ChatMsgAdapter {
    private static final String TAG = ChatMessageAdapter2.class.getSimpleName();
    /**
     * Rows inserted by the latest prependMessages call, counting messages and time tips but not
     * the loading row; setMessages and appendMessage leave it unchanged.
     */
    public int messageCount;
    /**
     * Only setShowOnlineState reads it here; refreshOnlineState adds or removes the online state
     * row without checking it.
     */
    public boolean showOnlineState = false;
    private String peerJid;
    /**
     * Menu helper that updateFavorHolder uses to show the menu on a visible text message holder.
     */
    public MessageMenuManager favorHelper;
    /**
     * Created with the adapter, so HolderRefresher tasks posted through it run on the looper of
     * the thread that constructed the adapter.
     */
    private Handler handler = new Handler();

    public ChatMessageAdapter2(Context context, String peerJid) {
        super(context);
        this.messageCount = 0;
        this.favorHelper = new MessageMenuManager(context);
        this.peerJid = peerJid;
    }

    /**
     * Supplies the view holder classes the base ChatMsgAdapter can use for rows; this class does
     * not decide which one a given row gets.
     */
    @Override
    protected List<Class<? extends IViewHolder>> onInit() {
        List<Class<? extends IViewHolder>> viewHolders = new ArrayList<>();
        viewHolders.add(TimeTitleViewHolder.class);
        viewHolders.add(LoadingViewHolder2.class);
        viewHolders.add(TextMsgHolder.class);
        viewHolders.add(UrlMsgViewHolder.class);
        viewHolders.add(BgChangeMsgViewHolder.class);
        viewHolders.add(AudioMsgViewHolder.class);
        viewHolders.add(VideoMsgViewHolder.class);
        viewHolders.add(ImageMsgHolder.class);
        viewHolders.add(GifMessageHolder.class);
        viewHolders.add(EmojiMessageHolder.class);
        viewHolders.add(BuddyRequestViewHolder.class);
        viewHolders.add(QrCodeMsgViewHolder.class);
        viewHolders.add(SnapMsgHolder.class);
        viewHolders.add(PersonStateViewHolder.class);
        viewHolders.add(OnlineStateViewHolder.class);
        viewHolders.add(BuddyOperViewHolder.class);
        viewHolders.add(StoryMsgHolder.class);
        viewHolders.add(UnknownMsgHolder.class);
        return viewHolders;
    }

    /**
     * 请求到新的消息，插入到列表前面
     * @param items
     * @param needMore
     */
    public void prependMessages(List<QdOneMsg> items, boolean needMore) {
        // A previous load may have left its loading row at index 0; it is dropped first so the new
        // rows go directly above real content, and addLoadingMsg(needMore) runs last so any
        // loading row it adds lands above them.
        if(mData.size() > 0 && (mData.get(0) instanceof LoadingMsg)) {
            mData.remove(0);
        }
        if (items != null) {
            int n = items.size();
            // Starts at the message count and grows by one per inserted tip, e.g. three messages
            // with two gap tips and the leading tip give 6.
            messageCount = n;
            QdOneMsg last = null;
            for (int i = 0; i < n; i++) {
                QdOneMsg msg = items.get(i);
                LogUtil.v(TAG, msg.rowid + "");
                if (last != null) {
                    // Each message is inserted at 0, so for items [a, b, c] the display becomes c,
                    // tip, b, tip, a; the arguments are the lower row's type, the upper row's
                    // time, then the lower row's time, the same order appendMessage uses. A null
                    // result means no tip between the two.
                    TimeTipMsg tip = createTimeTip(last.msgtype, Long.valueOf(msg._time), Long.valueOf(last._time), true);
                    if (tip != null) {
                        mData.add(0, tip);
                        messageCount++;
                    }
                }
                mData.add(0, msg);
                last = msg;
            }
            //加一个时间提示
            if (last != null && supportsTimeTip(last.msgtype)) {
                TimeTipMsg tip = new TimeTipMsg();
                tip.time = last._time;
                mData.add(0, tip);
                messageCount++;
            }
        }
        // Runs even when items is null, so the loading row removed above is decided again from
        // needMore.
        addLoadingMsg(needMore);
        collectRecentMsgIds();
    }

    /**
     * @param isShow
     */
    public void setShowOnlineState(boolean isShow) {
        this.showOnlineState = isShow;
        // Hiding strips existing online state rows; showing adds none here, refreshOnlineState
        // inserts one.
        if(!showOnlineState) {
            removeTip();
        }
        notifyDataSetChanged();
    }

    /**
     * 清空以前的显示，重新设置消息
     * @param msgList
     * @param needMore
     */
    public void setMessages(List<QdOneMsg> msgList, boolean needMore) {
        // Same layout as prependMessages but starting from an empty list and passing false as the
        // last createTimeTip argument; messageCount is not updated.
        mData.clear();
        if (msgList != null && msgList.size() > 0) {
            int n = msgList.size();
            QdOneMsg last = null;
            for (int i = 0; i < n; i++) {
                QdOneMsg msg = msgList.get(i);
                if (last != null) {
                    TimeTipMsg tip = createTimeTip(last.msgtype, Long.valueOf(msg._time), Long.valueOf(last._time), false);
                    if (tip != null) {
                        mData.add(0, tip);
                    }
                }
                mData.add(0, msg);
                last = msg;
            }
            // 加一个时间提示
            if (last != null && supportsTimeTip(last.msgtype)) {
                TimeTipMsg tip = new TimeTipMsg();
                tip.time = last._time;
                mData.add(0, tip);
            }
        }
        addLoadingMsg(needMore);
        collectRecentMsgIds();
    }

    /**
     * @param msg
     */
    public void appendMessage(QdOneMsg msg) {
        // Reads the bottom row only when the list has at least two rows (p > 0); with one row, or
        // when the bottom row is not a message, lastTime stays null and createTimeTip gets no
        // previous time.
        int p = mData.size() - 1;
        QdOneMsg last = null;
        if (p > 0) {
            Object obj = mData.get(p);
            if (obj instanceof QdOneMsg) {
                last = (QdOneMsg) obj;
            }
        }
        Long lastTime = last == null ? null : Long.valueOf(last._time);
        TimeTipMsg tip = createTimeTip(msg.msgtype, lastTime, Long.valueOf(msg._time), false);
        if (tip != null) mData.add(tip);
        mData.add(msg);
        collectRecentMsgIds();
    }

    /** The same as appendMessage. */
    public void addMessage(QdOneMsg msg) {
        appendMessage(msg);
    }

    /**
     * 从mData当中删除onlineStateMsg
     */
    public void removeTip() {
        // Positions are collected first and removed from the highest down, so each removal keeps
        // the smaller indices still to remove valid; intValue() selects List.remove(int) instead
        // of remove(Object), which would look for an Integer element.
        List<Integer> onlineStateMsgPos = new ArrayList<>();
        if(mData != null) {
            for(int i = 0; i < mData.size(); i++) {
                if(mData.get(i) instanceof OnlineStateMsg) {
                    onlineStateMsgPos.add(i);
                }
            }
            for(int j = onlineStateMsgPos.size() - 1; j >= 0; j--) {
                mData.remove(onlineStateMsgPos.get(j).intValue());
            }
        }
    }

    /**
     * 添加阅后即焚的接受者当中
     * @param snapRowId
     * @param uid
     * @param snapState
     */
    public void updateSnapShot(ListView listView, long snapRowId, String uid, Integer snapState){
        // A snapRowId of -1 means no message; indexOfMsg is searched by row id only, with a null
        // pid.
        if (snapRowId != -1) {
            int position = indexOfMsg(snapRowId, null);
            if(position >= 0) {
                Object o = mData.get(position);
                if(o instanceof  QdOneMsg) {
                    QdOneMsg qdOneMsg = (QdOneMsg)o;
                    StringBuilder sb = new StringBuilder();
                    if(!TextUtils.isEmpty(qdOneMsg.msg_snap_users)) {
                        sb.append(qdOneMsg.msg_snap_users);
                    }
                    // Appends an entry of the form peerJid,snapState; to msg_snap_users, e.g.
                    // "a,1;" becomes "a,1;<peerJid>,2;" for state 2.
                    sb.append(peerJid).append(",").append(snapState).append(";");
                    qdOneMsg.msg_snap_users = sb.toString();
                }

                View v = getVisibleItemView(listView, position);
                // Only a visible row whose tag is a SnapMsgHolder reacts, by showing its resend
                // dialog; off-screen rows just keep the updated string for their next bind.
                if(v != null && v.getTag() != null && v.getTag() instanceof SnapMsgHolder) {
                    SnapMsgHolder holder = (SnapMsgHolder) v.getTag();
                    holder.showResendDialog();
                }
            }
        }
    }

    /**
     * 添加阅后即焚的已读用户
     * @param listView
     * @param snapRowId
     * @param userId
     */
    public void updateReadReceipt(ListView listView, long snapRowId, Integer userId) {
        if(snapRowId != -1) {
            int position = indexOfMsg(snapRowId, null);
            if(position >= 0) {
                Object o = mData.get(position);
                if(o instanceof QdOneMsg) {
                    QdOneMsg qdOneMsg = (QdOneMsg)o;
                    // Appends only when the found row really has this row id, then sets stat to 4,
                    // the value updateReceipt also assigns and HolderRefresher waits for.
                    if(qdOneMsg.rowid == snapRowId) {
                        StringBuilder readUsers = new StringBuilder();
                        if(!TextUtils.isEmpty(qdOneMsg.msg_readed_users)) {
                            readUsers.append(qdOneMsg.msg_readed_users);
                        }
                        readUsers.append(peerJid).append(",").append(userId).append(";");
                        qdOneMsg.msg_readed_users = readUsers.toString();
                        qdOneMsg.stat = 4;
                    }

                    // The visible snap holder is rebound with the changed object so it shows the
                    // new read list without a full notifyDataSetChanged.
                    View v = getVisibleItemView(listView, position);
                    if(v != null && v.getTag() != null && v.getTag() instanceof SnapMsgHolder) {
                        SnapMsgHolder holder = (SnapMsgHolder)v.getTag();
                        holder.bind(qdOneMsg, position);
                    }
                }
            }
        }
    }

    /**
     * 非阻塞线程
     * 更新阅后即焚holder
     *
     * @param favorListView
     */
    public void refreshReceipts(ListView favorListView) {
        for(int i=0;i<mData.size(); i++) {
            Object o = mData.get(i);
            if (o instanceof  QdOneMsg) {
                final QdOneMsg msg = (QdOneMsg) o;
                // 阅后即焚类消息
                if(msg.msgtype == 21 || msg.msgtype == 22 || msg.msgtype == 27) {
                    View v = getVisibleItemView(favorListView, i);
                    if (v != null && v.getTag() != null && v.getTag() instanceof SnapMsgHolder) {
                        // Binding is posted instead of done inline, so it happens after this loop
                        // returns; HolderRefresher checks stat again at that time.
                        handler.post(new HolderRefresher(this, msg, v, i));
                    }
                }
            }
        }
    }

    /**
     * 设置消息为已送达
     * @param requestId
     */
    public void updateReceipt(long requestId) {
        if(mData != null) {
            int updateCount = 0;
            for(int i = 0, n = mData.size(); i < n; i++) {
                Object o = mData.get(i);
                if(o instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) o;
                    // Every stat 1 message with a row id up to requestId becomes stat 4, skipping
                    // the snap types and types 3 and 4; e.g. requestId 10 changes rows 7 and 10
                    // but not 12.
                    if(msg.rowid <= requestId && msg.stat == 1 &&
                            msg.msgtype != 21 && msg.msgtype != 22 &&
                            msg.msgtype != 27 &&
                            msg.msgtype != 4 && msg.msgtype != 3) {
                        msg.stat = 4;
                        updateCount++;
                    }
                }
            }
            // The list is refreshed only when at least one message changed.
            if(updateCount > 0) notifyDataSetChanged();
        }
    }

    /**
     * 更新阅后即焚阅读状态
     * @param notify
     */
    public void updateSnapDown(SnapDownNotify notify) {
        if(mData != null) {
            for(int i=0; i<mData.size(); i++) {
                Object o = mData.get(i);
                if(o instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) o;
                    // notify and notify.uuid must be non-null since equals is called on it; only
                    // the first message with a matching uuid takes the new state, then the method
                    // returns.
                    if(notify.uuid.equals(msg.msg_uuid)) {
                        msg.stat = notify.state;
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    public void refresh() {
        int updateCount = 0;
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                if (mData.get(i) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) mData.get(i);
                    // Every message still at stat 0 moves to stat 2; the scan runs from the bottom
                    // but visits all rows.
                    if(msg.stat == 0) {
                        updateCount++;
                        msg.stat = 2;
                    }
                }
            }
            if(updateCount > 0) {
                notifyDataSetChanged();
            }

        }
    }

    public void refreshOnlineState() {
        // A state above 0 replaces any existing online state rows with a single one appended at
        // the bottom; otherwise the rows are only removed. Both paths notify.
        OnlineState onlineState = OnlineStateManager.getInstance().getOnlineState(peerJid);
        if(onlineState != null && onlineState.state > 0) {
            removeTip();
            OnlineStateMsg onlineStateMsg = new OnlineStateMsg();
            onlineStateMsg.state = onlineState.state;
            onlineStateMsg.jid = peerJid;
            mData.add(onlineStateMsg);
            notifyDataSetChanged();
        } else {
            removeTip();
            notifyDataSetChanged();
        }
    }

    public boolean hasMessage(long messageId) {
        if (mData.size() > 0) {
            // Searched from the bottom, where appendMessage puts new messages, so recent ids are
            // found soonest.
            for (int i = mData.size() - 1; i >= 0; i--) {
                if ((mData.get(i) instanceof QdOneMsg)) {
                    QdOneMsg msg = (QdOneMsg) mData.get(i);
                    if(msg.rowid == messageId)
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * @param msgId
     * @param status
     */
    public void updateSendStatus(long msgId, int status) {
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                if ((mData.get(i) instanceof QdOneMsg)) {
                    QdOneMsg msg = (QdOneMsg) mData.get(i);
                    if(msg.rowid == msgId) {
                        // Only the bottom-most match changes, and no notifyDataSetChanged follows,
                        // so the list shows the new status only after some other refresh.
                        msg.stat = status;
                        break;
                    }
                }
            }

        }
    }

    public void updateFavorHolder(ListView listView, String pid, JSONObject object) {
        if(!TextUtils.isEmpty(pid)) {
            // Looks the row up by pid only (row id -1); nothing happens unless that row is visible
            // and bound to a TextMsgHolder.
            int pos = indexOfMsg(-1, pid);
            if(pos != -1) {
                View v = getVisibleItemView(listView, pos);
                if(v != null && v.getTag() != null && v.getTag() instanceof TextMsgHolder) {
                    TextMsgHolder favorHolder = (TextMsgHolder) v.getTag();
                    if (object != null) {
                        // optInt returns 0 when "type" is missing, so the menu is still shown,
                        // with 0.
                        favorHelper.showMenu(favorHolder, object.optInt("type"));
                    }
                }
            }
        }
    }

    public void updateHighFavorHolder(ListView listView, String pid, JSONObject object) {
        if(!TextUtils.isEmpty(pid)) {
            int pos = indexOfMsg(-1, pid);
            if(pos != -1) {
                View v = getVisibleItemView(listView, pos);
                if(v != null && v.getTag() != null && v.getTag() instanceof ImageMsgHolder) {
                    ImageMsgHolder favorHolder = (ImageMsgHolder) v.getTag();
                    if (object != null) {
                        // A "type" array with more than one entry goes to addHighFavor, otherwise
                        // a single addFavor runs; a "slow" value of 1 additionally calls the
                        // two-argument addHighFavor with the same array.
                        if (object.optJSONArray("type").length() > 1) {
                            favorHolder.favorLayout.addHighFavor(object.optJSONArray("type"));
                        }else {
                            favorHolder.favorLayout.addFavor();
                        }
                        if (object.optInt("slow") == 1) {
                            favorHolder.favorLayout.addHighFavor(true, object.optJSONArray("type"));
                        }
                    }
                }
            }
        }
    }

}
