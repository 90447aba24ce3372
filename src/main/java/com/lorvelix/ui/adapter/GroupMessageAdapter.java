/*
 * Chat adapter for one group that keeps mData, inherited from ChatMsgAdapter, as a mix of
 * QdGroupMsg rows, TimeTipMsg separators and a LoadingMsg row at the top. setMessages rebuilds the
 * list and prependMessages adds an older page above it, each reversing the given messages,
 * inserting time tips between neighbours and ending with addLoadingMsg and collectRecentMsgIds;
 * appendMessage adds one message at the bottom. The remaining methods find messages by rowid or
 * uuid and change their status or receipt strings, rebinding a visible SnapMsgHolder row or
 * calling notifyDataSetChanged.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lorvelix.chat.msgitem.BgChangeMsgViewHolder;
import com.lorvelix.chat.msgitem.BuddyRequestViewHolder;
import com.lorvelix.chat.msgitem.AudioMsgViewHolder;
import com.lorvelix.chat.msgitem.ChatMsgAdapter;
import com.lorvelix.chat.msgitem.EmojiMessageHolder;
import com.lorvelix.chat.msgitem.GifMessageHolder;
import com.lorvelix.chat.msgitem.GroupSystemMsgHolder;
import com.lorvelix.chat.msgitem.ImageMsgHolder;
import com.lorvelix.chat.msgitem.QrCodeMsgViewHolder;
import com.lorvelix.chat.msgitem.SnapMsgHolder;
import com.lorvelix.chat.msgitem.StoryMsgHolder;
import com.lorvelix.chat.msgitem.TextMsgHolder;
import com.lorvelix.chat.msgitem.UnknownMsgHolder;
import com.lorvelix.chat.msgitem.UrlMsgViewHolder;
import com.lorvelix.chat.msgitem.VideoMsgViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.ui.adapter.holder.LoadingViewHolder2;
import com.lorvelix.ui.adapter.holder.TimeTitleViewHolder;
import com.lorvelix.ui.tools.MainThreadPoster;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageAdapter extends ChatMsgAdapter {
    private static final String TAG = GroupMessageAdapter.class.getSimpleName();

    private boolean loadingVisible = false;

    private long groupId;
    private String groupName;

    public GroupMessageAdapter(Context context, String groupName, long groupId) {
        super(context);
        this.groupId = groupId;
        this.groupName = groupName;
        // An empty or null name falls back to the literal for "group chat".
        if(TextUtils.isEmpty(this.groupName)){
            this.groupName = "群聊";
        }
    }

    @Override
    protected List<Class<? extends IViewHolder>> onInit() {
        List<Class<? extends IViewHolder>> list = new ArrayList<Class<? extends IViewHolder>>();
        list.add(TimeTitleViewHolder.class);
        list.add(LoadingViewHolder2.class);
        list.add(TextMsgHolder.class);
        list.add(UrlMsgViewHolder.class);
        list.add(BgChangeMsgViewHolder.class);
        list.add(AudioMsgViewHolder.class);
        list.add(VideoMsgViewHolder.class);
        list.add(ImageMsgHolder.class);
        list.add(GifMessageHolder.class);
        list.add(EmojiMessageHolder.class);
        list.add(BuddyRequestViewHolder.class);
        list.add(QrCodeMsgViewHolder.class);
        list.add(SnapMsgHolder.class);
        list.add(GroupSystemMsgHolder.class);
        list.add(StoryMsgHolder.class);
        list.add(UnknownMsgHolder.class);
        return list;
    }

    public void setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
        this.notifyDataSetChanged();
    }

    public void prependMessages(List<QdGroupMsg> messages, boolean hasMore) {
        // The old loading row is dropped first; addLoadingMsg is called with hasMore once the new
        // page is in place.
        if (mData.size() > 0 && mData.get(0) instanceof LoadingMsg) {
            mData.remove(0);
        }
        QdGroupMsg nextMessage = null;
        if (messages != null && messages.size() > 0) {
            // Counts every given message, even ones skipped for stat -1, plus each tip inserted;
            // with three messages, two tips between them and the leading tip it ends at 6. It
            // keeps its old value when messages is null or empty.
            addedCount = messages.size();
            // Each message is inserted at index 0, so the last one given ends on top: for [A, B,
            // C] the page becomes C, tip, B, tip, A, with a tip only where createTimeTip returns
            // one for the pair.
            for (QdGroupMsg message : messages) {
                // A message with stat -1 is skipped and does not change nextMessage, so the next
                // tip compares the messages on either side of it.
                if (message.stat == -1)
                    continue;
                if (nextMessage != null) {
                    TimeTipMsg timeTip = createTimeTip(nextMessage.msgtype, message._time, nextMessage._time, false);
                    if (timeTip != null) {
                        mData.add(0, timeTip);
                        addedCount++;
                    }
                }
                mData.add(0, message);
                nextMessage = message;
            }
            // The topmost message gets its own leading tip when its type supports tips, since
            // nothing above it was compared.
            if (nextMessage != null && supportsTimeTip(nextMessage.msgtype)) {
                TimeTipMsg timeTip = new TimeTipMsg();
                timeTip.time = nextMessage._time;
                mData.add(0, timeTip);
                addedCount++;
            }
        }
        addLoadingMsg(hasMore);
        collectRecentMsgIds();
    }

    /**
     * Set by prependMessages only; setMessages and appendMessage leave it unchanged.
     */
    public int addedCount = 0;

    /**
     * Same reversal, stat -1 filtering and time-tip rules as prependMessages, but on a cleared
     * list and without touching addedCount.
     */
    public void setMessages(List<QdGroupMsg> messages, boolean hasMore) {
        mData.clear();
        QdGroupMsg nextMessage = null;
        if (messages != null && messages.size() > 0) {
            for (QdGroupMsg message : messages) {
                if (message.stat == -1)
                    continue;
                if (nextMessage != null) {
                    TimeTipMsg timeTip = createTimeTip(nextMessage.msgtype, message._time, nextMessage._time, false);
                    if (timeTip != null) {
                        mData.add(0, timeTip);
                    }
                }
                mData.add(0, message);
                nextMessage = message;
            }
            if (nextMessage != null && supportsTimeTip(nextMessage.msgtype)) {
                TimeTipMsg timeTip = new TimeTipMsg();
                timeTip.time = nextMessage._time;
                mData.add(0, timeTip);
            }
        }
        addLoadingMsg(hasMore);
        collectRecentMsgIds();
    }

    /**
     * Adds one message at the bottom, preceded by a tip when createTimeTip returns one for it and
     * the previous message. The previous time is taken only when mData has at least two rows and
     * the last row is a QdGroupMsg; otherwise null is passed. None of these list mutators calls
     * notifyDataSetChanged.
     */
    public void appendMessage(QdGroupMsg message) {
        if (message != null) {
            QdGroupMsg lastMessage = null;
            int index = mData.size() - 1;
            if (index > 0) {
                Object obj = mData.get(index);
                if (obj instanceof QdGroupMsg) {
                    lastMessage = (QdGroupMsg) obj;
                }
            }
            TimeTipMsg timeTip = createTimeTip(message.msgtype, lastMessage == null ? null : lastMessage._time, message._time, false);
            if (timeTip != null) {
                mData.add(timeTip);
            }
            mData.add(message);
            collectRecentMsgIds();
        }
    }

    /** The same as appendMessage. */
    public void addMessage(QdGroupMsg message) {
        appendMessage(message);
    }

    /** The same as updateMessageStatus. */
    public void setReadStatus(long rowId, int stat) {
        updateMessageStatus(rowId, stat);
    }

    /**
     * Searches from the bottom, where recent messages sit, and updates only the first match; the
     * list is not redrawn here.
     */
    public void updateMessageStatus(long rowId, int stat) {
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                if (mData.get(i) instanceof QdGroupMsg) {
                    QdGroupMsg message = (QdGroupMsg) mData.get(i);
                    if (message.rowid == rowId) {
                        message.stat = stat;
                        break;
                    }
                }
            }
        }
    }

    /***
     * 等待发送的消息全部更新为发送状态
     */
    public void reload() {
        if (mData.size() > 0) {
            boolean changed = false;
            for (int i = mData.size() - 1; i >= 0; i--) {
                if (mData.get(i) instanceof QdGroupMsg) {
                    QdGroupMsg message = (QdGroupMsg) mData.get(i);
                    if (message.stat == 0) {
                        changed = true;
                        message.stat = 2;
                    }
                }
            }
            // Skipping the redraw when nothing changed avoids a needless full rebind.
            if (changed) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan from the bottom by rowid; false on an empty list.
     */
    public boolean containsMessage(long rowId) {
        if (mData.size() > 0) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                if (mData.get(i) instanceof QdGroupMsg) {
                    QdGroupMsg message = (QdGroupMsg) mData.get(i);
                    if (message.rowid == rowId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For each message whose msgtype is one of the three listed codes and whose row is on screen
     * with a SnapMsgHolder tag, posts a GroupMsgClickTask with the message, row view and index to
     * the main thread.
     */
    public void refreshReadReceipts(ListView listView) {
        for (int i = 0; i < mData.size(); i++) {
            Object obj = mData.get(i);
            if (obj instanceof QdGroupMsg) {
                QdGroupMsg msg = (QdGroupMsg) obj;
                if (msg.msgtype == 1023
                        || msg.msgtype == 1024
                        || msg.msgtype == 1029) {
                    View itemView = getVisibleItemView(listView, i);
                    if (itemView != null && itemView.getTag() != null && itemView.getTag() instanceof SnapMsgHolder) {
                        MainThreadPoster.post(new GroupMsgClickTask(this, msg, itemView, i));
                    }
                }
            }
        }
    }

    /**
     * A rowId of -1 is ignored. Appends "nick,type;" to msg_snap_users, so "x,1;" plus nick y and
     * type 2 gives "x,1;y,2;"; a null nick or type is written as "null". Only a visible row with a
     * SnapMsgHolder is rebound.
     */
    public void updateSnapStatus(ListView listView, long rowId, String nick, Integer type) {
        if (rowId != -1) {
            int index = indexOfMsg(rowId, null);
            if (index >= 0) {
                Object o = mData.get(index);
                if (o instanceof QdGroupMsg) {
                    QdGroupMsg msg = (QdGroupMsg) o;
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(msg.msg_snap_users))
                        sb.append(msg.msg_snap_users);
                    sb.append(nick).append(",").append(type).append(";");
                    msg.msg_snap_users = sb.toString();

                    // Update UI
                    View itemView = getVisibleItemView(listView, index);
                    if (itemView != null && itemView.getTag() != null) {
                        if (itemView.getTag() instanceof SnapMsgHolder) {
                            SnapMsgHolder holder = (SnapMsgHolder) itemView.getTag();
                            holder.bind(msg, index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same "nick,type;" encoding as updateSnapStatus, written to msg_readed_users, with stat also set
     * to 4.
     */
    public void updateReadReceipt(ListView listView, long rowId, String nick, Integer type) {
        if (rowId != -1) {
            int index = indexOfMsg(rowId, null);
            if (index >= 0) {
                Object o = mData.get(index);
                if (o instanceof QdGroupMsg) {
                    QdGroupMsg msg = (QdGroupMsg) o;
                    // The strings and stat change only when the found row's rowid matches, but a
                    // visible SnapMsgHolder row is rebound either way.
                    if (msg.rowid == rowId) {
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(msg.msg_readed_users))
                            sb.append(msg.msg_readed_users);
                        sb.append(nick).append(",").append(type).append(";");
                        msg.msg_readed_users = sb.toString();
                        msg.stat = 4;
                    }

                    // Update UI
                    View itemView = getVisibleItemView(listView, index);
                    if (itemView != null && itemView.getTag() != null && itemView.getTag() instanceof SnapMsgHolder) {
                        SnapMsgHolder holder = (SnapMsgHolder) itemView.getTag();
                        holder.bind(msg, index);
                    }
                }
            }
        }
    }

    /**
     * Finds the first message whose msg_uuid equals notify.uuid, copies notify.state into stat and
     * redraws once; notify.uuid must be non-null because equals is called on it.
     */
    public void onSnapDown(SnapDownNotify notify) {
        if (this.mData != null) {
            for (int i = 0; i < this.mData.size(); i++) {
                Object obj = this.mData.get(i);
                if (obj instanceof QdGroupMsg) {
                    QdGroupMsg msg = (QdGroupMsg) obj;
                    if (notify.uuid.equals(msg.msg_uuid)) {
                        msg.stat = notify.state;
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

}
