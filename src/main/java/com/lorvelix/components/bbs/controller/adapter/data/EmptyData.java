/*
 * Carries the text for an empty-list row and a flag that makes EmptyViewHolder show it in tv_empty
 * or tv_empty_no_draw.
 */
package com.lorvelix.components.bbs.controller.adapter.data;

import com.lorvelix.components.bbs.controller.adapter.ItemDataTypeUtil;
import com.lorvelix.components.common.controller.adapter.IItemData;

public class EmptyData implements IItemData {

    public boolean isShowDraw;
    public String emptyStr;

    @Override
    public int getDataType() {
        return ItemDataTypeUtil.TYPE_EMPTY;
    }
}
