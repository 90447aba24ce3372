/*
 * Sizes the profile LRU cache with a flat weight of 50 per entry, whatever the key or profile. Its
 * capacity thus works as the maximum size divided by 50 entries.
 */
package com.lorvelix.model;

import android.support.v4.util.LruCache;

import com.lorvelix.db.model.UserInfo;

class UserInfoLruCache extends LruCache<String, UserInfo> {
    final UserInfoCache userInfoCache;

    UserInfoLruCache(UserInfoCache userInfoCache, int size) {
        super(size);
        this.userInfoCache = userInfoCache;
    }

    @Override
    protected int sizeOf(String s, UserInfo userInfo) {
        return weigh(s, userInfo);
    }

    /**
     * Overriding this method changes how much each entry counts against the limit given to the
     * constructor.
     */
    protected int weigh(String key, UserInfo userInfo) {
        return 50;
    }
}
