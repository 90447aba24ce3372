/*
 * Two integer tags distinguishing a message from a member change.
 */
package com.lorvelix.protocol.base;

public class QDLanMsgType {
    public final static int TYPE_MSG = 1;
    public final static int TYPE_MEMBER_CHANGE = 2;
}
