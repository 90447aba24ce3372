/*
 * Keeps the per-day drift bottle and like quotas as one table row and tracks the day it was last
 * refreshed. The day is stored as a date string in the day-only pattern. The constructor and
 * updateDateForToday stamp it, isTodayUpdate compares it with today, and resetDefault restores the
 * daily counters along with the stamp.
 */
package com.lorvelix.components.drift.db.entity;

import com.lorvelix.db.annotate.EADBField;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DriftSetting {

    public static final String _ID = "_id";
    public static final String TABLE_NAME = DriftSetting.class.getSimpleName();
    private static String TODAY_TIME_FORMAT = "yyyy年MM月dd日";

    /** 唯一码 */
    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;
    /**　当天使用漂流瓶总数　*/
    @EADBField(type=EADBField.EADBFieldType.Integer)
    public int driftnum;
    /**　允许使用漂流瓶总数量　*/
    @EADBField(type=EADBField.EADBFieldType.Integer)
    public int driftmaxnum = 20;
    /** 当天默认使用漂流瓶的数量 */
    @EADBField(type=EADBField.EADBFieldType.Integer)
    public int driftdefaultnum = 5;
    /** 漂流瓶回复以后，漂流瓶可以新增的数量 */
    @EADBField(type=EADBField.EADBFieldType.Integer)
    public int drift_reply_addnum = 3;

    /** 当天能进行点赞操作的次数　*/
    @EADBField(type=EADBField.EADBFieldType.Integer)
    public volatile int likenum = 1;
    /** 点赞最大上限 */
    @EADBField(type=EADBField.EADBFieldType.Integer)
    public int likemaxnum = 20;

    /** local_remain_seconds 本地记录的强制更新时间 */
    @EADBField(type=EADBField.EADBFieldType.Integer)
    public int local_remain_seconds = 1800;

    /** 是否有新消息*/
    @EADBField(type=EADBField.EADBFieldType.Default)
    public boolean hasNewMsg = false;

    /** 记录数据更新日期 */
    @EADBField(type=EADBField.EADBFieldType.Text)
    public String update_date;

    /**
     * A new setting is stamped with today's date, so isTodayUpdate stays true until the date
     * changes.
     */
    public DriftSetting() {
        sDateFormat = new SimpleDateFormat(TODAY_TIME_FORMAT);
        update_date = sDateFormat.format(new Date());
    }

    /**
     * Only the constructor sets this, and every date method depends on it being non-null.
     */
    private SimpleDateFormat sDateFormat;

    /**
     * 今天是否已经更新过
     */
    public boolean isTodayUpdate(){

        // Compares the day stamps as strings; update_date must be non-null, since compareTo(null)
        // throws NullPointerException.
        String today = sDateFormat.format(new Date());
        return (today.compareTo(update_date) == 0);
    }

    public void updateDateForToday(){
        update_date = sDateFormat.format(new Date());
    }

    /**
     * 重置默认数据
     */
    public void resetDefault(){

        // Restores only the three daily counters and the date; the maximums, the reply bonus,
        // local_remain_seconds and hasNewMsg keep their values.
        driftnum = 0;
        likenum = 1;
        driftdefaultnum = 5;
        update_date = sDateFormat.format(new Date());
    }

}
