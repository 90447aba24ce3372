/*
 * Handles the reply that lists blocked contacts and mirrors it into the local BlockContacts table.
 * On ret 0 the table is emptied and refilled with each contact's raw cellphone value, and the
 * listener then receives the reply's contact list itself. Other rets and transport errors produce
 * an error with null, and timeouts produce nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.BlockContacts;
import com.lorvelix.protocol.model.GetContactDelinksResp;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_mailer;

class GetBlockContactsCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;


    GetBlockContactsCallback(UserRequester owner, long timer, ResultCallback listener) {
        super(timer);

        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onTimeout() {
        //do nothing
    }

    @Override
    public void onResp(Object msg) {
        GetContactDelinksResp resp = new GetContactDelinksResp((qd_mailer) msg);
        if (resp.ret == 0) {
            //save to db
            BlockContacts.delAll();
            List<String> all = new ArrayList<String>();
            if (resp.contacts != null) {
                for (int i = 0; i < resp.contacts.size(); i++) {
                    all.add(resp.contacts.get(i).raw_cellphone);
                }
            }
            BlockContacts.save(all);
            if (listener != null) {
                listener.onResp(resp.contacts);
            }
        } else {
            if (listener != null) {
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
