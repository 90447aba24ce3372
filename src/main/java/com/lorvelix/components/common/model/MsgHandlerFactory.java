/*
 * Maps a numeric app type to the singleton message engine of the matching component, and returns
 * null for any value it does not know. The int is compared through its decimal text, so 20000005
 * becomes "20000005" and selects StoryMsgEngine. MsgDispatcher calls it when no handler is
 * registered for a type and stores whatever comes back.
 */
package com.lorvelix.components.common.model;

import com.lorvelix.components.bbs.model.NotifyEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.h5.model.H5MsgEngine;
import com.lorvelix.components.photo.model.PhotoMsgEngine;
import com.lorvelix.components.story.model.StoryMsgEngine;

public class MsgHandlerFactory {


//    20000001 漂流瓶消息
//    20000002 BBS系统消息
//    20000004 个人相册消息
//    20000005 个人故事消息
//    20000006 H5 app 消息


    public static MsgDispatcher.IMsgHandler getInstance(int appType) {
        MsgDispatcher.IMsgHandler iMsgHandler = null;
        String msgType = "" + appType;

        if (msgType.equals("20000002")) {//BBS系统消息
            iMsgHandler = NotifyEngine.getInstance();
        } else if (msgType.equals("20000001")) {//drift 云奖励消息
            iMsgHandler = DriftMsgEngine.getInstance();
        } else if (msgType.equals("20000004")) {//个人相册消息
            iMsgHandler = PhotoMsgEngine.getInstance();
        } else if (msgType.equals("20000005")) {//个人故事消息
            iMsgHandler = StoryMsgEngine.getInstance();
        } else if (msgType.equals("20000006")) {//h5 消息
            iMsgHandler = H5MsgEngine.getInstance();
        }


        return iMsgHandler;
    }

}
