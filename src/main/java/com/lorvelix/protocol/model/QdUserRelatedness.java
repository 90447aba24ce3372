/*
 * Converts a protocol qd_user_relatedness into client fields. Counters go through IdCodec.toInt,
 * and contacts are copied field by field into QdContact. Three tag lists are wrapped as
 * QdMomentTag in input order.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_contact;
import qd.protocol.messages.qd_user_relatedness;

public class QdUserRelatedness {
    public String jid;
    public int care;
    public int contact_total;
    /**
     * Unlike the tag lists, this stays null when the input has no contacts, so it must be checked
     * before use.
     */
    public List<QdContact> contacts;
    public List<QdMomentTag> tags;
    public List<QdMomentTag> tags_from;
    public List<QdMomentTag> tags_rec;
    public int star;
    public int care_from;
    public int care_next;
    public String blackboard;


    public QdUserRelatedness(qd_user_relatedness user_relatedness) {
        // The three tag lists are created up front. For example, input with no contacts and two
        // tags yields a null contacts, tags of size 2, and empty tags_from and tags_rec.
        tags = new ArrayList<>();
        tags_from = new ArrayList<>();
        tags_rec = new ArrayList<>();

        jid = user_relatedness.jid;
        // care and contact_total are converted before the contacts loop; star, care_from and
        // care_next are converted after it.
        care = IdCodec.toInt(user_relatedness.care);
        contact_total = IdCodec.toInt(user_relatedness.contact_total);
        for (int i = 0, size = user_relatedness.contacts.size(); i < size; i++) {
            qd_contact contact = user_relatedness.contacts.get(i);
            QdContact con = new QdContact();
            con.name = contact.name;
            con.jid = contact.jid;
            con.nickname = contact.nickname;
            con.avatar = contact.avatar;
            con.cellphone = contact.cellphone;
            con.note = contact.note;
            con.raw_cellphone = contact.raw_cellphone;
            // The list is created lazily on the first contact.
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            contacts.add(con);
        }
        star = IdCodec.toInt(user_relatedness.star);
        care_from = IdCodec.toInt(user_relatedness.care_from);
        care_next = IdCodec.toInt(user_relatedness.care_next);
        blackboard = user_relatedness.blackboard;
        for (int i=0, size = user_relatedness.tags.size(); i < size; i++) {
            QdMomentTag tag = new QdMomentTag(user_relatedness.tags.get(i));
            tags.add(tag);
        }
        for (int i=0, size = user_relatedness.tags_from.size(); i < size; i++) {
            QdMomentTag tag = new QdMomentTag(user_relatedness.tags_from.get(i));
            tags_from.add(tag);
        }
        for (int i=0, size = user_relatedness.tags_rec.size(); i < size; i++) {
            QdMomentTag tag = new QdMomentTag(user_relatedness.tags_rec.get(i));
            tags_rec.add(tag);
        }
    }
}
