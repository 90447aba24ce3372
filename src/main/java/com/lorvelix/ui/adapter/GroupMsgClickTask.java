/*
 * Deferred action that re-binds one message row: when run, it takes the SnapMsgHolder kept as the
 * captured view's tag and binds the captured group message and position to it, but only when the
 * message's stat field equals 4.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.chat.msgitem.SnapMsgHolder;

class GroupMsgClickTask implements Runnable
{
    final GroupMessageAdapter adapter;

    final QdGroupMsg msg;

    final View view;

    final int position;

    GroupMsgClickTask(GroupMessageAdapter adapter, QdGroupMsg msg, View view, int position)
    {
        this.adapter = adapter;
        this.msg = msg;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run()
    {
        if (msg.stat == 4) {
            SnapMsgHolder viewHolder = (SnapMsgHolder) view.getTag();
            viewHolder.bind(msg, position);
        }
    }
}
