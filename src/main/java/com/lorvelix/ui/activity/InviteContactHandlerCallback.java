package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.entity.ContactPerson;

import java.util.List;

/**
 * Shows a search result that Filter built in the background (message MSG_FILTERED, obj = list).
 */
class InviteContactHandlerCallback implements Handler.Callback {
    static final int MSG_FILTERED = 1;
    final InviteContactActivity activity;

    InviteContactHandlerCallback(InviteContactActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_FILTERED) {
            return false;
        }
        activity.adapter.setContacts((List<ContactPerson>) msg.obj);
        return true;
    }
}
