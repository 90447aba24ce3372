/*
 * Filters a location search reply for BuddyFinder.searchBuddies. Each entry of the "nb" array is
 * kept only if its jid is not on the local blacklist and is not stored as a friend. The kept
 * entries go to the callback as a new JSONArray.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.BlackUserInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.network.http.data.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class NonBuddyFilterCallback implements RequestListener2 {

    final BuddyFinder owner;
    final ResultCallback callback;

    NonBuddyFilterCallback(BuddyFinder owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRequestError(BaseRequest r) {
        if (callback != null) {
            callback.onError(r.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest r) {
        JSONArray nodes = r.getJsonData().optJSONArray("nb");
        JSONArray result = new JSONArray();
        // A missing "nb" array gives an empty result, not an error.
        if (nodes != null) {
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.optJSONObject(i);
                String jid = node.optString("jid");
                
                UserInfo buddy = UserInfo.queryUserInfoByJid(jid);
                // 跳过黑名单用户和好友
                if (BlackUserInfo.queryUserInfoByJid(jid) == null && (buddy == null || buddy.is_buddy != 1)) {
                    result.put(node);
                }
            }
        }
        if (callback != null) {
            callback.onResp(result);
        }
    }
}
