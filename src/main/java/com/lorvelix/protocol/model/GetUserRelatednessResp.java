/*
 * Copies a decoded user-relatedness response into public fields. The counts care, contact_total,
 * star and care_from are converted with IdCodec.toInteger. Contacts are copied field by field into
 * QdContact, and each tag and relatedness entry is wrapped in its own model object. Every list
 * keeps the server's order.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;
import com.lorvelix.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_contact;
import qd.protocol.messages.qd_get_user_relatedness_res;
import qd.protocol.messages.qd_mailer;

public class GetUserRelatednessResp extends MsgResp implements Serializable {
    private static final long serialVersionUID = -366879569057722666L;
    private static final String TAG = "GetUserRelatednessResp";

    public Integer ret;
    public Integer care;
    public Integer contact_total;
    public List<QdContact> contacts = new ArrayList<QdContact>();
    public Integer star;
    public List<QdMomentTag> tags = new ArrayList<QdMomentTag>();
    public List<QdMomentTag> tags_from = new ArrayList<QdMomentTag>();
    public List<QdMomentTag> tags_rec = new ArrayList<QdMomentTag>();
    public Integer care_from;
    public List<QdUserRelatedness> rels = new ArrayList<QdUserRelatedness>();

    public GetUserRelatednessResp(qd_mailer msg) {
        super(msg);

        // response_set and qd_get_user_relatedness must be present, or this throws before any
        // field is filled.
        qd_get_user_relatedness_res resp = msg.response_set.qd_get_user_relatedness;
        LogUtil.verbose(TAG, "qd_get_user_relatedness_res >>> result :"+resp.result);
        // Repeats the result already logged above and adds the raw care value.
        LogUtil.verbose(TAG, "qd_get_user_relatedness_res >>> result :"+resp.result +";care:"+resp.care);
        ret = resp.result;
        care = IdCodec.toInteger(resp.care);
        contact_total = IdCodec.toInteger(resp.contact_total);
        // contacts, tags, tags_from, tags_rec and rels are read without null checks. The same size
        // variable is reused for each loop.
        int size = resp.contacts.size();
        for (int i = 0; i < size; i++) {
            qd_contact c = resp.contacts.get(i);
            QdContact contact = new QdContact();
            contact.name = c.name;
            contact.jid = c.jid;
            contact.nickname = c.nickname;
            contact.avatar = c.avatar;
            contact.cellphone = c.cellphone;
            contact.note = c.note;
            contact.raw_cellphone = c.raw_cellphone;
            contacts.add(contact);
        }

        star = IdCodec.toInteger(resp.star);

        size = resp.tags.size();
        for(int i=0;i<size;i++){
            // tags, tags_from and tags_rec are filled the same way but kept as separate lists, so
            // an entry in one never appears in another.
            QdMomentTag tag = new QdMomentTag(resp.tags.get(i));
            tags.add(tag);
        }

        size = resp.tags_from.size();
        for(int i=0;i<size;i++){
            QdMomentTag tag = new QdMomentTag(resp.tags_from.get(i));
            tags_from.add(tag);
        }

        size = resp.tags_rec.size();
        for(int i=0;i<size;i++){
            QdMomentTag tag = new QdMomentTag(resp.tags_rec.get(i));
            tags_rec.add(tag);
        }

        care_from = IdCodec.toInteger(resp.care_from);

        size = resp.rels.size();
        for(int i=0;i<size;i++){
            QdUserRelatedness rel = new QdUserRelatedness(resp.rels.get(i));
            rels.add(rel);
        }
    }
}
