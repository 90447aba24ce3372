/*
 * List item data with fixed type -101, holding an image URL, content text and drawable id.
 */
package com.lorvelix.components.bbs.model.entry;

import com.lorvelix.components.common.controller.adapter.IItemData;

public class ActivitiesBean implements IItemData {
    @Override
    public int getDataType() {
        return -101;
    }

    public String imgUrl;
    public String content;
    public int drawId ;
}
