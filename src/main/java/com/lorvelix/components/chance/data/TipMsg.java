/*
 * Item data holding a content string, reporting data type 2 through IItemData.
 */
package com.lorvelix.components.chance.data;

import com.lorvelix.components.common.controller.adapter.IItemData;

public class TipMsg implements IItemData {
    public String content;

    @Override
    public int getDataType() {
        return 2;
    }
}
