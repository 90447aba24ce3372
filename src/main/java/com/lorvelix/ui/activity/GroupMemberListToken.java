/*
 * Subclasses Gson's TypeToken so the generic type ArrayList<GroupMemberForGson> survives erasure
 * when GroupMsgHandler parses a group's member JSON.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.entity.GroupMemberForGson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GroupMemberListToken extends TypeToken<ArrayList<GroupMemberForGson>> {
    final GroupMsgHandler handler;

    GroupMemberListToken(GroupMsgHandler handler) {
        this.handler = handler;
    }
}
