/*
 * Runs on the UI thread to mark each contact whose phone equals a returned key: an empty value
 * sets state 0 and any other value sets 1. Contacts with no matching key keep their state, and the
 * list is redrawn once at the end.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.entity.KeyValue;

import java.util.List;

class ContactStateUpdateTask implements Runnable {

    final InviteContactRespCallback owner;
    final Object data;

    ContactStateUpdateTask(InviteContactRespCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // The response object is assumed to be a list of key-value pairs; any other object fails
        // this cast.
        List<KeyValue> list = (List<KeyValue>) this.data;
        for (int i = 0; i < list.size(); i++) {
            KeyValue kv = list.get(i);
            for (int j = 0; j < owner.activity.contacts.size(); j++) {
                // Matching is by exact string equality, and the break means only the first contact
                // with that phone is updated.
                if (kv.key.equals(owner.activity.contacts.get(j).phone)) {
                    // TextUtils.isEmpty treats both null and "" as empty, so either gives state 0.
                    if (TextUtils.isEmpty(kv.value)) {
                        owner.activity.contacts.get(j).state = 0;
                    } else {
                        owner.activity.contacts.get(j).state = 1;
                    }
                    break;
                }
            }
        }
        owner.activity.adapter.notifyDataSetChanged();
    }
}
