/*
 * Pulls pending server messages for a fixed set of app types and hands each one to that type's
 * IMsgHandler. receiveNotify is the entry point. For a registered type, it makes sure a handler
 * exists, taken from MsgHandlerFactory unless addMsgHandler supplied one first, and that a
 * MsgGetter exists, then starts that getter's paged fetch. Each MsgGetter keeps its read position
 * in ConfigData and keeps requesting pages through RequestQueue until a page comes back empty.
 * getAllMsg runs this for every registered type.
 */
package com.lorvelix.components.common.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lorvelix.connection.ConnectManager;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.utils.LogFileWriter;

import java.util.ArrayList;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;

/**
 * 消息调度分发器
 */
public class MsgDispatcher {
    private String TAG = "MsgDispatcher";

    /**
     * Holder idiom: the single instance is built when getInstance first touches this class, and
     * class initialization runs that only once.
     */
    private static class InstanceHolder {
        public static MsgDispatcher INSTANCE = new MsgDispatcher();
    }

    public static MsgDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MsgDispatcher() {
        //注同步 服务器定义的消息类型号,
        mHandlerTypes.add(Integer.parseInt("20000002"));//BBS系统消息
        mHandlerTypes.add(Integer.parseInt("20000001"));//drift 云奖励消息
        mHandlerTypes.add(Integer.parseInt("20000005"));//云故事消息
        // mHandlers has no initializer, so this assignment is the one that sticks.
        mHandlers = new SparseArray<>();
    }

    /**
     * Allow-list of app type ids; receiveNotify checks it and getAllMsg walks it.
     */
    private ArrayList<Integer> mHandlerTypes = new ArrayList<Integer>();
    /**
     * Handlers keyed by app type id, read again by each MsgGetter's response callback.
     */
    SparseArray<IMsgHandler> mHandlers;

    /**
     * The first registration for a type wins: a second call for the same type returns false and
     * keeps the existing handler. Registering before receiveNotify prevents the factory default
     * from being used.
     */
    public boolean addMsgHandler(int handlerType, IMsgHandler handler) {
        if (mHandlers == null) {
            mHandlers = new SparseArray<IMsgHandler>();
        }
        if (mHandlers.get(handlerType) != null) {
            return false;
        } else {
            mHandlers.append(handlerType, handler);
        }
        return true;
    }

    /**
     * After removal, the next receiveNotify for that type fills the slot again from
     * MsgHandlerFactory.
     */
    public void removeHandler(int handlerType) {
        mHandlers.remove(handlerType);
    }

    public void getAllMsg() {
        for (int i = 0; i < mHandlerTypes.size(); i++) {
            receiveNotify(mHandlerTypes.get(i));
        }
    }

    /**
     * Ids outside mHandlerTypes are ignored. Getters are created once per type and reused, so
     * their in-progress flag lasts across calls.
     */
    public void receiveNotify(int appid) {
        if (mHandlerTypes.contains(appid)) {
            if (mGetters == null) {
                mGetters = new SparseArray<MsgGetter>();
            }
            if (mHandlers.get(appid) == null) {
                IMsgHandler mIMsgHandler = MsgHandlerFactory.getInstance(appid);
                mHandlers.append(appid, mIMsgHandler);
            }
            if (mGetters.get(appid) == null) {
                MsgGetter getter = new MsgGetter(appid);
                mGetters.append(appid, getter);
            }
            // If a fetch for this type is still running, getMsgs returns without sending anything.
            mGetters.get(appid).getMsgs();
        }
    }

    private SparseArray<MsgGetter> mGetters;

    class MsgGetter {

        int serverId;
        /**
         * Set when a fetch starts and cleared when the page loop ends (empty page, non-positive
         * last id, timeout or error). It is volatile so a value written in the request callbacks
         * is seen by later getMsgs calls.
         */
        volatile boolean isGettingMsg = false;

        public MsgGetter(int serverId) {
            this.serverId = serverId;
        }

        public void getMsgs() {
            if (isGettingMsg) return;
            isGettingMsg = true;
            // The resume position is the last message id saved for this type; a missing or empty
            // value starts from 0.
            String svalue = ConfigData.queryValue(getKeyName());
            long lastMsgId = 0;
            if (!TextUtils.isEmpty(svalue)) {
                lastMsgId = Long.parseLong(svalue);
            }
            realGetMsgs(lastMsgId, 20);
        }

        final String getKeyName() {
            // For example, serverId 20000005 gives the key "cmsg_20000005_ed".
            return "cmsg_" + serverId + "_ed";
        }

        /**
         * Sends one request for up to limit messages after lastMsgId, tagged with the type id as
         * text. The response callback chains the next page.
         */
        final void realGetMsgs(final long lastMsgId, final int limit) {
            GetMessagesReq req = new GetMessagesReq(lastMsgId, limit, "" + serverId);
            LogFileWriter.writeLog("get_msgs_req[" + serverId + "] seriid: " + req.getSeriId());
            RequestQueue.getInstance().send(req, new RequestCallback(req.getSeriId()) {
                @Override
                public void onTimeout() {
                    isGettingMsg = false;
                }

                @Override
                public void onResp(Object resp) {
                    // Called on every response, before the reply is parsed.
                    ConnectManager.getInstance().startMsgTimer();
                    GetMessagesResp msgresp = new GetMessagesResp((qd_mailer) resp);
                    LogFileWriter.writeLog("get_msgs_resp[" + serverId + "] seriid: " + seriId);
                    IMsgHandler handler = mHandlers.get(serverId);
                    if (handler != null) {
                        // Messages are passed to the handler one at a time, in response order.
                        if (msgresp.qdmsgs != null) {
                            for (int i = 0; i < msgresp.qdmsgs.size(); i++) {
                                handler.handleMsg(msgresp.qdmsgs.get(i));
                            }
                        }
                        if (msgresp.qdmsgs != null && msgresp.qdmsgs.size() > 0) {
                            // The last message of the page becomes the new position, saved before
                            // the next request so a later start resumes after it. For example, a
                            // page ending at message_id 350 saves "350" and then asks for 20
                            // messages after 350.
                            long lastMsgId = msgresp.qdmsgs.get(msgresp.qdmsgs.size() - 1).message_id;
                            ConfigData configData = new ConfigData();
                            configData.key = getKeyName();
                            configData.value = String.valueOf(lastMsgId);
                            ConfigData.saveOrUpdate(configData);
                            // A non-positive last id also ends the loop.
                            if (lastMsgId > 0) {
                                realGetMsgs(lastMsgId, 20);
                            } else {
                                isGettingMsg = false;
                            }
                        } else {
                            // An empty or absent page means everything has been read.
                            isGettingMsg = false;
                        }
                    }
                }

                @Override
                public void onError(Object errorResp) {
                    isGettingMsg = false;
                }
            });
        }
    }


    /**
     * Implemented by each component's engine; handleMsg receives one raw protocol message.
     */
    public interface IMsgHandler {
        public void handleMsg(qd_message pb);
    }
}
