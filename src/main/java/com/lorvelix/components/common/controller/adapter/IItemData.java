package com.lorvelix.components.common.controller.adapter;

/**
 * An item shown by MultiTypeAdapter; its data type picks the view holder registered for it.
 */
public interface IItemData {

    public int getDataType();
}
