/*
 * Serializable holder whose transient mMsg field is dropped when serialized.
 */
package com.lorvelix.components.common.db.data;

import java.io.Serializable;

/**
 * 消息的包装类，mMsg 不参与序列化
 */
public class BaseNotifyMsgWarper implements Serializable {

    public transient BaseNotifyMsg mMsg;

}
