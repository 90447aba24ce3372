/*
 * Caches user profiles by jid in two tiers. Buddies (is_buddy == 1) go in an unbounded HashMap and
 * everyone else in a size-limited LRU cache. getUserInfo checks the current user, then both tiers,
 * then the database, and files a loaded profile by its buddy flag. saveUserInfo and demoteBuddy
 * move a jid between the tiers, while addBuddy only adds to the buddy map.
 */
package com.lorvelix.model;

import android.support.v4.util.LruCache;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfoCache {
    private static UserInfoCache instance;
    /**
     * Capacity is 512 * 1024 = 524288 units, and UserInfoLruCache counts 50 per entry. It
     * therefore holds at most 10485 profiles before evicting the least recently used.
     */
    private LruCache<String, UserInfo> nonBuddyCache = new UserInfoLruCache(this, 512 * 1024);
    private HashMap<String, UserInfo> buddyCache = new HashMap<>();

    public static UserInfoCache getInstance() {
        if (instance != null)
            return instance;

        synchronized (UserInfoCache.class) {
            if (instance == null)
                instance = new UserInfoCache();
            return instance;
        }
    }

    private UserInfoCache() {

    }

    public UserInfo getUserInfo(String jid, boolean isBuddy) {
        // The logged-in user's profile is served from CurrentUser and never stored in either tier.
        if (CurrentUser.getUser() != null && CurrentUser.getUser().jid.equals(jid))
            return CurrentUser.getUserInfo();

        // The buddy map is checked first, so a buddy copy hides any copy of the same jid in the
        // LRU tier.
        UserInfo userInfo = buddyCache.get(jid);
        if (userInfo == null)
            userInfo = nonBuddyCache.get(jid);
        if (userInfo == null) {
            // Profiles missing from the database are not cached, so each request for them queries
            // again.
            userInfo = UserInfo.queryUserInfoByJid(jid);
            if (userInfo != null) {
                if (userInfo.is_buddy == 1)
                    buddyCache.put(jid, userInfo);
                else
                    nonBuddyCache.put(jid, userInfo);
            }
        }
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.is_buddy == 1) {
                nonBuddyCache.remove(userInfo.jid);
                buddyCache.put(userInfo.jid, userInfo);
            } else {
                // The buddy copy must be dropped, since lookups check the buddy map first and an
                // old buddy entry would hide this profile.
                buddyCache.remove(userInfo.jid);
                nonBuddyCache.put(userInfo.jid, userInfo);
            }
        }
    }

    //已缓存的，包括buddy的和no-buddy的
    public UserInfo getCachedUserInfo(String jid) {
        UserInfo userInfo = buddyCache.get(jid);
        if (userInfo == null)
            userInfo = nonBuddyCache.get(jid);
        return userInfo;
    }

    public void demoteBuddy(String jid) {
        // Only a jid held in the buddy map is demoted. Its flag is set to 0 on the same object,
        // which can then be evicted from the LRU tier.
        UserInfo userInfo = buddyCache.remove(jid);
        if (userInfo != null) {
            userInfo.is_buddy = 0;
            nonBuddyCache.put(jid, userInfo);
        }
    }

    /**
     * Does not check is_buddy or remove a copy from the LRU tier.
     */
    public void addBuddy(UserInfo userInfo) {
        if (userInfo != null)
            buddyCache.put(userInfo.jid, userInfo);
    }

    /**
     * Returns a new list in HashMap order, which is unspecified. Changing the list leaves the
     * cache intact, but the UserInfo objects are the cached ones.
     */
    public List<UserInfo> getBuddies() {
        List<UserInfo> result = new ArrayList<>();
        Set<Map.Entry<String, UserInfo>> entrys = buddyCache.entrySet();

        LogUtil.v("WLTest", "buddys size:" + buddyCache.size());

        for (Map.Entry<String, UserInfo> entry : entrys)
            result.add(entry.getValue());
        return result;
    }

    public void clear() {
        buddyCache.clear();
        nonBuddyCache.evictAll();
    }

    public void clearCache() {
        clear();
    }
}
