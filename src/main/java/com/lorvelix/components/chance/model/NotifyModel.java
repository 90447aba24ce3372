/*
 * Notifier channel that only passes its id to NotifierChannel.
 */
package com.lorvelix.components.chance.model;

import com.lorvelix.utils.NotifierChannel;

/**
 * 模块观察者
 */
public class NotifyModel extends NotifierChannel{

    public NotifyModel(int id) {
        super(id);
    }

}
