/*
 * Converts a protocol qd_user_common into a jid plus client lists of QdContact and QdMomentTag.
 * Each contact is copied field by field, and each tag is wrapped.
 */
package com.lorvelix.protocol.model;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_contact;
import qd.protocol.messages.qd_user_common;

public class QdUserCommon {
    public String jid;
    public List<QdContact> contacts;
    public List<QdMomentTag> tags;

    public QdUserCommon(qd_user_common user_common) {
        // Both lists are created before the loops, so an empty input gives empty lists rather than
        // null.
        contacts = new ArrayList<>();
        tags = new ArrayList<>();
        jid = user_common.jid;
        for (int i = 0; i < user_common.contacts.size(); i++) {
            qd_contact contact = user_common.contacts.get(i);
            QdContact con = new QdContact();
            con.name = contact.name;
            con.jid = contact.jid;
            con.nickname = contact.nickname;
            con.avatar = contact.avatar;
            con.cellphone = contact.cellphone;
            con.note = contact.note;
            con.raw_cellphone = contact.raw_cellphone;
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            contacts.add(con);
        }
        int tag_size = user_common.tags.size();
        for (int i = 0; i < tag_size; i++) {
            // Tags keep the input order; the tag constructor copies only the basic tag fields.
            QdMomentTag tag = new QdMomentTag(user_common.tags.get(i));
            tags.add(tag);
        }
    }
}
