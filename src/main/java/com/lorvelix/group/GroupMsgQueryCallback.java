/*
 * Runs once an earlier step succeeds and answers the caller with one page of the group's stored
 * messages, newest row first. Cancel and error are passed on unchanged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.QdGroupMsg;

import java.util.List;

class GroupMsgQueryCallback implements ResultCallback {
    final GroupMessageEngine service;
    final ResultCallback callback;
    final long groupId;
    final int offset;
    final int limit;
    
    GroupMsgQueryCallback(GroupMessageEngine service, ResultCallback callback,
            long groupId, int offset, int limit) {
        this.service = service;
        this.callback = callback;
        this.groupId = groupId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void onResp(Object obj) {
        if (null != callback) {
            // The query runs only when a callback is present. The limit text is "offset, limit",
            // so offset 20 with limit 20 returns the 21st to 40th rows in descending _id order.
            List<QdGroupMsg> msgList = IMDBHelper.getInstance().queryAll(
                    QdGroupMsg.class, "gid=?", 
                    new String[] { String.valueOf(groupId) }, 
                    "_id desc", offset + ", " + limit);
            callback.onResp(msgList);
        }
    }

    @Override
    public void onCancel() {
        if (null != callback) {
            callback.onCancel();
        }
        
    }

    @Override
    public void onError(Object obj) {
        if (null != callback) {
            callback.onError(obj);
        }

    }
}
