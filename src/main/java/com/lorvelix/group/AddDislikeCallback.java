/*
 * Handles the reply to a dislike request for one jid. On ret 0 it removes every entry with that
 * jid from the JSON array cached under "key_sy_data" and reports success with no payload. Any
 * other ret, and any transport error, reaches the listener as an error with null.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.CacheTable;
import com.lorvelix.protocol.model.AddDislikeResp;

import org.json.JSONArray;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;

class AddDislikeCallback extends RequestCallback {
    final UserRequester owner;
    final String jid;
    final ResultCallback listener;

    AddDislikeCallback(UserRequester owner, long timer, String jid, ResultCallback listener) {
        super(timer);

        this.owner = owner;
        this.jid = jid;
        this.listener = listener;
    }


    /**
     * Timeouts are dropped and the listener is not called.
     */
    @Override
    public void onTimeout() {
        //do nothing
    }

    @Override
    public void onResp(Object msg) {
        AddDislikeResp resp = new AddDislikeResp((qd_mailer) msg);
        if(resp.ret == 0){
            //从缓存里删除相关信息
            String card_info = CacheTable.queryValue("key_sy_data");
            // A missing or empty cache value skips the rewrite, but success is still reported.
            if (!TextUtils.isEmpty(card_info)) {
                try {
                    JSONArray infos = new JSONArray(card_info);
                    JSONArray newArray = new JSONArray();
                    // The remaining entries keep their order; for example, cached
                    // [{"jid":"a"},{"jid":"b"}] with jid "a" is stored back as [{"jid":"b"}].
                    for(int i = 0 ; i < infos.length(); i++) {
                        JSONObject obj = infos.optJSONObject(i);

                        if(!obj.optString("jid").equals(jid)) {
                            newArray.put(obj);
                        }
                    }
                    // The filtered array replaces the whole cached value under the same key.
                    CacheTable cc = new CacheTable();
                    cc.key = "key_sy_data";
                    cc.value = newArray.toString();
                    CacheTable.saveOrUpdate(cc);
                } catch (Exception e) {
                }
            }

            if(listener!=null)
            {
                listener.onResp(null);
            }
        }else{
            if(listener!=null)
            {
                listener.onError(null);
            }
        }
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
