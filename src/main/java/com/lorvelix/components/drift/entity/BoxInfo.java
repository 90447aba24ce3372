/*
 * Plain holder for one bottle's server fields, with getHometownName deriving a display hometown
 * from the sender's profile.
 */
package com.lorvelix.components.drift.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * 瓶子实体
 */
public class BoxInfo {
    public String size;
    public String visitnum;
    public String md5;
    public String jid;
    public List<String> path;
    public String seconds;
    public String goodnum;
    public String sendnum;
    public String boxid;
    public String icon_md5;
    public String expire_time;
    public String reportednum;
    public String city;
    public String lat;
    public String lng;
    public UserInfo userinfo;
    public String ctime;


    /**
     * Returns an empty string when there is no profile or no hometown JSON; otherwise it returns
     * the cached hometownName, or else the parsed JSON's sub name, which is then cached.
     */
    public String getHometownName() {
        String ret = "";

        if (null != userinfo && !TextUtils.isEmpty(userinfo.hometown)) {
            if (!TextUtils.isEmpty(userinfo.hometownName)) {
                ret = userinfo.hometownName;
            } else {
                try {
                    Gson gson = new Gson();
                    UserInfo.Hometown obj = gson.fromJson(userinfo.hometown, UserInfo.Hometown.class);
                    if(null != obj && null != obj.sub){
                        userinfo.hometownName = obj.sub.name;
                    }
                }catch (Exception e){

                }
                // This can be null when parsing failed or the JSON had no sub-entry, because
                // hometownName was never set.
                ret = userinfo.hometownName;
            }
        }

        return ret;
    }
}
