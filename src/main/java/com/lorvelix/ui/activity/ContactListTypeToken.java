package com.lorvelix.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.lorvelix.entity.ContactPerson;

import java.util.List;

/**
 * Gson type of the cached contact list.
 */
class ContactListTypeToken extends TypeToken<List<ContactPerson>> {
    final InviteContactActivity activity;

    ContactListTypeToken(InviteContactActivity activity) {
        this.activity = activity;
    }
}
