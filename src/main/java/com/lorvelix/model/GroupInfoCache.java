/*
 * Process-wide cache of group records keyed by the group id's decimal string, filled lazily from
 * the database through GroupInfo.queryByGid and changed in place by updates. updateGroup merges
 * incoming fields into the cached record, updateMemberInfo rewrites one user's entry in the member
 * JSON of every cached group, and getVisibleGroups filters by stat. After clearCache, the next
 * getGroup reloads from the database.
 */
package com.lorvelix.model;

import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoCache {
    private static GroupInfoCache instance;

    /**
     * Keys are String.valueOf(gid), so gid 42 is stored under "42"; every method converts the same
     * way.
     */
    private Map<String, GroupInfo> groupMap = new HashMap<>();

    public int version = 0;

    public static GroupInfoCache getInstance() {
        synchronized (GroupInfoCache.class) {
            if (instance == null) {
                instance = new GroupInfoCache();
            }
            return instance;
        }
    }

    private GroupInfoCache() {
    }

    /**
     * On a miss, queries the database and caches a found record; a null result is not cached, so
     * every later miss queries again.
     */
    public GroupInfo getGroup(long gid, boolean refresh) {
        String gidStr = String.valueOf(gid);
        GroupInfo group = groupMap.get(gidStr);
        if (group == null) {
            group = GroupInfo.queryByGid(gid);
            if (group != null) {
                groupMap.put(gidStr, group);
            }
        }
        return group;
    }

    /**
     * A mute of -1 means keep the current value: a new record gets 0, and an existing one keeps
     * its mute, so a cached mute of 1 stays 1. Returns false only for null info.
     */
    public boolean updateGroup(GroupInfo info, boolean isUpdateMember) {
        boolean success = false;

        if (info != null) {
            GroupInfo group = getGroup(info.gid, true);

            if (group == null) {
                if (info.mute == -1) {
                    info.mute = 0;
                }
                // Reached only when neither the cache nor the database has the group; the passed
                // object itself becomes the cached record.
                groupMap.put(String.valueOf(info.gid), info);
            } else {
                group.name = info.name;
                group.member_count = info.member_count;
                if (info.mute != -1) {
                    group.mute = info.mute;
                }
                group.top = info.top;
                group.owner = info.owner;
                group.stat = info.stat;
                group.blackout_end_time = info.blackout_end_time;

                // member, a JSON array string, is replaced only on request so updates without
                // member data keep the cached list.
                if (isUpdateMember) {
                    group.member = info.member;
                }
            }

            success = true;
        }

        return success;
    }

    /**
     * 更新该用户在各群成员列表中的昵称和头像
     */
    public void updateMemberInfo(UserInfo user) {
        if (user != null) {
            Iterator iter = groupMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                GroupInfo info = groupMap.get(key);
                try {
                    // Only the first element whose "jid" matches is changed in each group, and
                    // member is rewritten only then. A parse failure in one group is printed and
                    // the loop moves on to the next group.
                    JSONArray array = new JSONArray(info.member);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        if (user.jid.equals(jobj.optString("jid"))) {
                            jobj.put("self_nickname", user.nickname);
                            jobj.put("avatar", user.avatar);
                            info.member = array.toString();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<GroupInfo> getVisibleGroups() {
        List<GroupInfo> list = new ArrayList<>();
        Iterator iter = groupMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            GroupInfo info = groupMap.get(key);
            // Groups with stat 3 are left out; order follows HashMap iteration and is unspecified.
            if (info.stat != 3) {
                list.add(info);
            }
        }
        return list;
    }

    public void clearCache() {
        groupMap.clear();
    }

}
