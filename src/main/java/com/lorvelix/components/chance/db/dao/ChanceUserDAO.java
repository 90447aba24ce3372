/*
 * Reads and writes ChanceUser rows keyed by jid through the shared ChanceDBHelper, which must be
 * initialized first. Saving looks for an existing row and then updates or inserts. Updates and
 * deletes refuse an empty jid and report success by a positive row count.
 */
package com.lorvelix.components.chance.db.dao;

import android.text.TextUtils;

import com.lorvelix.components.chance.db.ChanceDBHelper;
import com.lorvelix.components.chance.db.entity.ChanceUser;
import com.lorvelix.db.base.SqlBuilder;

public class ChanceUserDAO extends BaseDAO{
    private static final String TABLE_NAME = ChanceUser.class.getSimpleName();

    //保存或者更新user
    public void saveOrUpdateUser(ChanceUser user) {
        // The lookup result decides the path: non-null updates by jid, null inserts a new row.
        if(getUser(user.jid)!=null) {
            upDateUserByJid(user);
        }else {
            ChanceDBHelper.getInstance().insert(user);
        }
    }

    //获取ChanceUser
    public ChanceUser getUser(String jid){
        return ChanceDBHelper.getInstance().queryTopOne(ChanceUser.class, "jid = ?", new String[]{jid});
    }

    //更新ChanceUser
    public boolean upDateUserByJid(ChanceUser user) {
        if(TextUtils.isEmpty(user.jid))return false;
        return ChanceDBHelper.getInstance().update(TABLE_NAME, SqlBuilder.getContentValuesByObj(user), "jid = ?", new String[]{user.jid}) > 0;
    }

    //删除ChanceUser
    public boolean deleteUserByJid(ChanceUser user) {
        if(TextUtils.isEmpty(user.jid))return false;
        return ChanceDBHelper.getInstance().delete(TABLE_NAME, "jid = ?", new String[]{user.jid}) > 0;
    }

    //删除ChanceUser表所有数据
    public boolean deletedAll(){
        // A null selection deletes every row; the result is false when the table was already
        // empty.
        return ChanceDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }
}
