/*
 * Keeps a running count per day for each jid in the OnlineUp table. saveOrUpdate adds an increment
 * to today's total and returns the result, and it starts over when the stored time falls on
 * another day. reset and update both write through the jid column.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.DateUtils;

/**
 * Des:贡献值
 */
public class OnlineUp extends EABaseModel{
    private static final String TABLE_NAME="OnlineUp";
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jid;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int up_count;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long last_time; //时间

    /**
     * @param jid
     * @param up_count 自增上去的值
     * @param time
     * @return 返回总值
     */
    public static int saveOrUpdate(String jid,int up_count,long time){
        OnlineUp up=queryByJid(jid);
        if(up!=null) {
            up.up_count+=up_count;
            // Example: a stored 5 from today plus 3 gives 8, which is saved and returned. A stored
            // 5 from yesterday plus 3 overwrites the row with 3 and returns 3, because the summed
            // value on up is discarded.
            if(DateUtils.isSameDay(up.last_time,time)){     //相同就更新
                up.last_time=time;
                update(up);
                up_count=up.up_count;   //返回上线总数
            }
            else{
                reset(jid,up_count,time); //否则重置为本次的值
            }
        }
        else{
            up=new OnlineUp();
            up.jid=jid;
            up.up_count=up_count;
            up.last_time=time;
            IMDBHelper.getInstance().saveBindId(up);
        }
        return up_count;
    }

    public static boolean reset(String jid,int up_count,long time){
        OnlineUp up=new OnlineUp();
        up.jid=jid;
        up.up_count=up_count;
        up.last_time=time;
        return update(up);
    }

    /**
     * Matches by jid and rewrites every other column except _id. Returns true when at least one
     * row changed.
     */
    public static boolean update(OnlineUp up){
        ContentValues values = SqlBuilder.getContentValuesByObj(up);
        values.remove("_id");
        values.remove("jid");
        int count= IMDBHelper.getInstance().update(TABLE_NAME, values, "jid=?", new String[]{up.jid});
        return count>0;
    }

    public static OnlineUp queryByJid(String jid){
        OnlineUp up=null;
        up= IMDBHelper.getInstance().queryTopOne(OnlineUp.class, "jid=?", new String[]{jid});
        return up;
    }

}
