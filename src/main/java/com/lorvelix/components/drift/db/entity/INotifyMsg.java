/*
 * Lets an item report its notification kind, one of the NotifyMsgType codes.
 */
package com.lorvelix.components.drift.db.entity;

public interface INotifyMsg {

    int getNotifyMsgType();

    class NotifyMsgType {

        public static final int MESSAGE = 1;
        public static final int MESSAGE_INDEX = 2;

    }

}
