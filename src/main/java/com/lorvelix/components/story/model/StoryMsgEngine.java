/*
 * Takes story-related server messages, saves each one as a notification record and passes it to UI
 * observers on two notifier channels. This class itself is the channel for comments and likes, and
 * mNewSnapshotNH is the channel for friends' new stories. As a lazily created singleton it also
 * wraps the DAO calls that list, count, mark read, update and delete these records. Friend-story
 * queries only cover the last 48 hours. Observers register by flag id, and handleMsg is the entry
 * point for incoming messages.
 */
package com.lorvelix.components.story.model;

import android.os.Handler;
import android.text.TextUtils;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.db.dao.NotifyMsgDAO;
import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.components.story.model.data.StoryGreyList;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotifierChannel;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_message;

// Message types: 1005001 = story liked, 1005002 = story commented, 1005003 = new story of a friend
public class StoryMsgEngine extends NotifierChannel implements MsgDispatcher.IMsgHandler {

    /**
     * Ids of the two channels. registNotify and unRegistNotify choose a channel by these values.
     */
    public static final int N_FLAG_COMMENT_OR_REPLY = 534;
    public static final int N_FLAG_NEW_SNAPSHOT = 535;

    private static final String URI = "qdinner://components/photo";

    /**
     * 1000 * 60 * 60 * 48 = 172,800,000 ms, which fits in an int.
     */
    private static final int DURATION_REMAIN_MILLIS = 1000 * 60 * 60 * 48;

    private static volatile StoryMsgEngine mInstance;
    private static Object mSynObject = new Object();

    private NotifyMsgDAO mDao = new NotifyMsgDAO();

    private NotifierChannel mNewSnapshotNH = new NotifierChannel(N_FLAG_NEW_SNAPSHOT);

    private Gson mGson = new Gson();

    private StoryMsgEngine() {
        super(N_FLAG_COMMENT_OR_REPLY);
    }

    public static StoryMsgEngine getInstance() {
        if (mInstance == null) {
            synchronized (mSynObject) {
                if (mInstance == null) {
                    mInstance = new StoryMsgEngine();
                }
            }
        }
        return mInstance;
    }

    /**
     * An unknown id returns false and registers nothing.
     */
    public boolean registNotify(int id, Handler handler) {
        boolean resutl = false;
        if (id == N_FLAG_NEW_SNAPSHOT) {
            resutl = true;
            mNewSnapshotNH.registerObserver(handler);
        } else if (id == N_FLAG_COMMENT_OR_REPLY) {
            resutl = true;
            registerObserver(handler);
        }
        return resutl;
    }

    public boolean unRegistNotify(int id, Handler handler) {
        boolean resutl = false;
        if (id == N_FLAG_NEW_SNAPSHOT) {
            resutl = true;
            mNewSnapshotNH.unRegisterObserver(handler);
        } else if (id == N_FLAG_COMMENT_OR_REPLY) {
            resutl = true;
            unRegisterObserver(handler);
        }
        return resutl;
    }

    /**
     * Removes the handler from both channels without needing to know which one it joined.
     */
    public void unRegistAllNotify(Handler handler) {
        mNewSnapshotNH.unRegisterObserver(handler);
        unRegisterObserver(handler);
    }

    @Override
    public void handleMsg(qd_message message) {
        // A null message is dropped.
        if(message != null) {
            BaseNotifyMsg notifyMsg = new BaseNotifyMsg();
            notifyMsg.msg_id = message.message_id;
            notifyMsg.msg_type = message.message_type;
            notifyMsg._time = message.message_time.intValue();
            notifyMsg.sender_jid = message.sender_jid;
            notifyMsg.sender_nickname = message.sender_nickname;
            if (message.message_body != null)
                notifyMsg.msg_body = message.message_body.utf8();
            if (message.message_extra != null)
                notifyMsg.msg_extra = message.message_extra.utf8();

            StoryNotifyMsg sMsg = StoryNotifyMsg.fromBaseNotifyMsg(notifyMsg, mGson);
            LogUtil.verbose("WTEST", "handleMsg sMsg: " + new Gson().toJson(sMsg));
            // A non-empty jid from the parsed user info replaces the sender jid before saving, so
            // the stored record carries that jid.
            if(!TextUtils.isEmpty(sMsg.userInfo.jid)) {
                notifyMsg.sender_jid = sMsg.userInfo.jid;
            }
            // A message is only dispatched when the save returns a positive row id. Otherwise it
            // is dropped without notice.
            long rowid = mDao.save(notifyMsg);
            if (rowid > 0) {
                notifyMsg.rowid = rowid;
                // A friend's new story takes that friend off the cached grey list and goes only to
                // the new-story channel, with no system notification.
                if(message.message_type.intValue() == 1005003) {
                    StoryGreyList list = CacheDAO.getInstance().getCache("story_greylist_cache", StoryGreyList.class);
                    if (list != null && list.greylist != null) {
                        if (list.greylist.contains(sMsg.userInfo.jid)) {
                            list.greylist.remove(sMsg.userInfo.jid);
                            CacheDAO.getInstance().saveCache("story_greylist_cache", list);
                        }
                    }
                    if(!mNewSnapshotNH.isEmpty()) {
                        mNewSnapshotNH.sendNotify(sMsg);
                    }
                } else {
                    // Comment and like messages reach this class's observers only when some are
                    // registered, and then go to push.
                    if (!isEmpty())
                        sendNotify(sMsg);
                    push(sMsg);
                }
            }
        }
    }

    private void push(StoryNotifyMsg message) {
        // A system notification is shown only when another app is in front, and only for 1005002.
        // Other messages are stored and passed to observers only.
        if (SystemUtils.isAnotherAppOnTop()) {
            if(message.mMsg.msg_type == 1005002) {
                String title = QDApplication.getContext().getString(R.string.app_name);
                NotificationHelper.getInstance().showMessageNotificationWithUri(false,
                        "20000005", "20000005", title,
                        message.mMsg.msg_type, buildMailText(message),
                        1, null, "", true, 0);
            }
        }
    }

    /**
     * Any type other than 1005001 or 1005002 gives an empty string.
     */
    private String buildMailText(StoryNotifyMsg message) {
        String text = "";
        switch (message.mMsg.msg_type) {
            case 1005001:
                text = "有人赞了你的故事";
                break;
            case 1005002:
                text = "有人评论了你的故事";
                break;
            default:
                break;
        }
        return text;
    }

    public ArrayList<StoryNotifyMsg> getRecentStoryOfFriends() {
        // The cutoff is in seconds: 1,000,000,000,000 ms minus 172,800,000 is 999,827,200,000 ms,
        // which is 999,827,200 s.
        List<BaseNotifyMsg> list = mDao.queryMsgListByMsgTypeSinceTime(1005003,
                (System.currentTimeMillis() - DURATION_REMAIN_MILLIS) / 1000);
        return toStoryList(list);
    }

    public ArrayList<StoryNotifyMsg> getUnreadStoryOfFriends() {
        List<BaseNotifyMsg> list = mDao.queryUnreadMsgListByMsgTypeSinceTime(1005003,
                (System.currentTimeMillis() - DURATION_REMAIN_MILLIS) / 1000);
        return toStoryList(list);
    }

    public ArrayList<StoryNotifyMsg> getHasReadStoryOfFriends() {
        List<BaseNotifyMsg> list = mDao.queryHasReadMsgListByMsgTypeSinceTime(1005003,
                (System.currentTimeMillis() - DURATION_REMAIN_MILLIS) / 1000);
        return toStoryList(list);
    }

    /**
     * Returns null, not an empty list, when the query finds nothing, so callers must check for
     * null, as updateAllSenderJid does.
     */
    private ArrayList<StoryNotifyMsg> toStoryList(List<BaseNotifyMsg> list) {
        ArrayList<StoryNotifyMsg> result = null;
        if (list != null && list.size() > 0) {
            result = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                result.add(StoryNotifyMsg.fromBaseNotifyMsg(list.get(i), mGson));
            }
        }
        return result;
    }

    public int getUnReadNotifyMsgCount() {
        // Unread comments plus unread likes.
        return mDao.queryMsgCountByMsgTypeAndState(1005002,false)
                + mDao.queryMsgCountByMsgTypeAndState(1005001,false);
    }

    public ArrayList<StoryNotifyMsg> getUnReadNotifyMsg() {
        List<BaseNotifyMsg> list = mDao.queryMsgListByMsgTypesAndState(
                new int[]{1005002, 1005001}, false);
        return toStoryList(list);
    }

    public ArrayList<StoryNotifyMsg> getReadNotifyMsg() {
        List<BaseNotifyMsg> list = mDao.queryMsgListByMsgTypesAndState(
                new int[]{1005002, 1005001}, true);
        return toStoryList(list);
    }

    public boolean readAllNotifyMsg() {
        mDao.updateReadStateByMstType(1005002);
        mDao.updateReadStateByMstType(1005001);
        return true;
    }

    public boolean readAllRecentStory(String friendJid) {
        return mDao.updateReadStateByMstTypeAndJid(1005003, friendJid);
    }

    public boolean readOneRecentStory(long rowId) {
        return mDao.updateReadStateByMstTypeAndMsgId(1005003, rowId);
    }

    /**
     * The boolean picks the message type passed to the DAO: true passes 1005001 and false passes
     * 1005002.
     */
    public boolean updateNotifyMsg(boolean isRead, long rowId, BaseNotifyMsg storyMsg) {
        return mDao.updateNotifyMsg(isRead ? 1005001 : 1005002,
                rowId, storyMsg);
    }

    public boolean updateStory(long rowId, BaseNotifyMsg storyMsg) {
        return mDao.updateNotifyMsg(1005003, rowId, storyMsg);
    }

    public boolean deleteAllNotifyMsg() {
        mDao.deleteAll(1005001);
        mDao.deleteAll(1005002);
        return true;
    }

    public boolean deleteOldStory() {
        // Deletes friend stories older than the same 48-hour cutoff the queries use.
        return mDao.deleteOldMsg(1005003,
                (System.currentTimeMillis() - DURATION_REMAIN_MILLIS) / 1000);
    }

    /**
     * Sets the stored sender jid from the parsed user info of each recent friend story, the same
     * replacement handleMsg makes for new messages.
     */
    public void updateAllSenderJid() {
        List<StoryNotifyMsg> list = getRecentStoryOfFriends();
        if (list == null) {
            return;
        }
        for (StoryNotifyMsg m : list) {
            mDao.updateSenderJid(m.mMsg.rowid, m.userInfo.jid);
        }
    }

}
