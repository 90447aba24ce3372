/*
 * Holds a process-wide message count and signals msgNumNotifier whenever increaseNum or reduceNum
 * runs. setMsgNum stores a value without signalling.
 */
package com.lorvelix.connection;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.utils.LogUtil;

/**
 * 消息数
 */
public class MsgCounter {

    private static MsgCounter instance;

    public static MsgCounter getInstance() {
        synchronized (MsgCounter.class) {
            if (instance == null) instance = new MsgCounter();
            return instance;
        }
    }

    private int msgNum;

    private MsgCounter() {}

    public void increaseNum(int i) {
        LogUtil.verbose("IMConst", "updateNum num:" + i);
        // While the count is negative, increases are ignored and no notification is sent.
        if (msgNum >= 0) {
            msgNum = msgNum + i;
            NotifierRegistry.getInstance().msgNumNotifier.sendNotify();
        }
    }

    public void reduceNum(int i) {
        LogUtil.verbose("IMConst", "reduceNum num:" + i);
        // Floors at zero. A count of 3 reduced by 5 gives 0, and so does reducing by exactly the
        // count. Listeners are notified in every case.
        if (msgNum > i) {
            msgNum = msgNum - i;
        } else {
            msgNum = 0;
        }
        NotifierRegistry.getInstance().msgNumNotifier.sendNotify();
    }

    public void setMsgNum(int i) {
        LogUtil.verbose("IMConst", "setMsgNum num:" + i);
        // Sends no notification, unlike increaseNum and reduceNum.
        msgNum = i;
    }

    public int getMsgNum() {
        LogUtil.verbose("IMConst", "getMsgNum num:" + msgNum);
        return msgNum;
    }


}
