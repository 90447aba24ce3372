package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.entity.ContactPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * Background search in the loaded contacts: keeps those whose name or number contains the text
 * (all of them for empty text) and hands the list to the UI handler.
 */
class Filter implements Runnable {
    final InviteContactActivity activity;
    final String filter;

    Filter(InviteContactActivity activity, String filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void run() {
        List<ContactPerson> source = new ArrayList<ContactPerson>(activity.contacts);
        List<ContactPerson> result = new ArrayList<ContactPerson>();
        for (ContactPerson person : source) {
            if (TextUtils.isEmpty(filter)
                    || (person.name != null && person.name.contains(filter))
                    || (person.phone != null && person.phone.contains(filter))) {
                result.add(person);
            }
        }
        activity.uiHandler.obtainMessage(InviteContactHandlerCallback.MSG_FILTERED, result).sendToTarget();
    }
}
