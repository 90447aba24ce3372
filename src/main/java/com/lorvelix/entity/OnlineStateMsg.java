package com.lorvelix.entity;

import com.lorvelix.components.common.controller.adapter.IItemData;

/**
 * The chat row that shows the peer's online state. The data type is fixed at 3.
 */
public class OnlineStateMsg implements IItemData {
    public int state;
    public String jid;

    @Override
    public int getDataType() {
        return 3;
    }
}
