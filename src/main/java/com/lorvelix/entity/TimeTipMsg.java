/*
 * List item for a time tip, with data type 0. Its timestamp text comes from TimeFormatter,
 * following the device's 12/24-hour setting.
 */
package com.lorvelix.entity;

import android.content.Context;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeFormatter;

public class TimeTipMsg implements IItemData {
    public long time;

    @Override
    public int getDataType() {
        return 0;
    }

    public String getTimestamp(Context context){
        return TimeFormatter.formatSmartTime(context,time, SystemUtils.is24HourFormat(context));
    }
}
