package com.lorvelix.entity;

import com.lorvelix.components.common.controller.adapter.IItemData;

/**
 * The "loading older messages" row at the top of a chat list. The data type is fixed at 1.
 */
public class LoadingMsg implements IItemData {

    @Override
    public int getDataType() {
        return 1;
    }
}
