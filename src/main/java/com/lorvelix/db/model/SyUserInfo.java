/*
 * Adds city, tags and sytime to the inherited user fields, and routes a GetUserResp through
 * convert into the inherited two-argument saveOrUpdate with false.
 */
package com.lorvelix.db.model;

import com.lorvelix.protocol.model.GetUserResp;

import java.util.List;

public class SyUserInfo extends UserInfo {
    public final static String TABLE_NAME = SyUserInfo.class.getSimpleName();
    public String city;
    public List<MomentTag> tags;
    public long sytime;

    public static long saveOrUpdate(GetUserResp resp) {
        return saveOrUpdate(convert(resp));
    }

    public static long saveOrUpdate(SyUserInfo contact) {
        return saveOrUpdate(contact, false);
    }
}
