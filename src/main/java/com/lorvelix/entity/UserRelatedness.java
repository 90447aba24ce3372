/*
 * Holds a user's relatedness data: care values, star, blackboard text, contacts and three tag
 * lists. It is built either from the protocol message qd_user_relatedness, with IdCodec turning
 * the numeric fields into Integers, or from the QdUserRelatedness model through the static
 * converters. Both constructors create the three tag lists empty, so tags, tagsFrom and tagsRec
 * start non-null, while contacts can be null.
 */
package com.lorvelix.entity;

import com.lorvelix.db.model.MomentTag;
import com.lorvelix.protocol.codec.IdCodec;
import com.lorvelix.protocol.model.QdContact;
import com.lorvelix.protocol.model.QdUserRelatedness;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_contact;
import qd.protocol.messages.qd_user_relatedness;

public class UserRelatedness {
	public String jid;
	public Integer care;
	public Integer contactTotal;
	public List<QdContact> contacts;
	public Integer star;
	public Integer careFrom;
	public Integer careNext;
	public String blackboard;
	public List<MomentTag> tags;
	public List<MomentTag> tagsFrom;
	public List<MomentTag> tagsRec;
    
    /**
     * The converters use this constructor and fill the fields directly, relying on the tag lists
     * already existing.
     */
    public UserRelatedness() {
        tags = new ArrayList<MomentTag> ();
        tagsFrom = new ArrayList<MomentTag> ();
        tagsRec = new ArrayList<MomentTag> ();
    }

    public UserRelatedness(qd_user_relatedness relatedness) {
        tags = new ArrayList<MomentTag> ();
        tagsFrom = new ArrayList<MomentTag> ();
        tagsRec = new ArrayList<MomentTag> ();

        jid = relatedness.jid;
        care = IdCodec.toInteger(relatedness.care);
        contactTotal = IdCodec.toInteger(relatedness.contact_total);

        // Expects contacts, tags, tags_from and tags_rec on the message to be non-null lists,
        // since size() is called on each.
        int contactCount = relatedness.contacts.size();
        for (int i = 0; i < contactCount; i++) {
            qd_contact qdContact = relatedness.contacts.get(i);
            // Each protocol contact is copied field by field into a new QdContact.
            QdContact contact = new QdContact();
            contact.name = qdContact.name;
            contact.jid = qdContact.jid;
            contact.nickname = qdContact.nickname;
            contact.avatar = qdContact.avatar;
            contact.cellphone = qdContact.cellphone;
            contact.note = qdContact.note;
            contact.raw_cellphone = qdContact.raw_cellphone;
            // contacts is only created when there is at least one contact
            if (contacts == null) {
                contacts = new ArrayList<QdContact> ();
            }
            contacts.add(contact);
        }

        star = IdCodec.toInteger(relatedness.star);
        careFrom = IdCodec.toInteger(relatedness.care_from);
        careNext = IdCodec.toInteger(relatedness.care_next);
        blackboard = relatedness.blackboard;

        // Each tag list is rebuilt by passing every protocol tag to MomentTag's constructor,
        // keeping the source order.
        int tagCount = relatedness.tags.size();
        for (int i = 0; i < tagCount; i++) {
            MomentTag tag = new MomentTag(relatedness.tags.get(i));
            tags.add(tag);
        }

        int tagFromCount = relatedness.tags_from.size();
        for (int i = 0; i < tagFromCount; i++) {
            MomentTag tag = new MomentTag(relatedness.tags_from.get(i));
            tagsFrom.add(tag);
        }

        int tagRecCount = relatedness.tags_rec.size();
        for (int i = 0; i < tagRecCount; i++) {
            MomentTag tag = new MomentTag(relatedness.tags_rec.get(i));
            tagsRec.add(tag);
        }
    }
	
	/**
	 * Null input returns null. The scalar fields are assigned directly, without IdCodec.
	 */
	public static UserRelatedness convertQdUserRelatednessToUserRelatedness(QdUserRelatedness ur) {
		
		UserRelatedness userRelatedness;
		int i;
		
		if (null == ur) return null;
		
		userRelatedness = new UserRelatedness();
		
		userRelatedness.jid = ur.jid;
		userRelatedness.care = ur.care;
		userRelatedness.contactTotal = ur.contact_total;
		userRelatedness.star = ur.star;
		userRelatedness.careFrom = ur.care_from;
		userRelatedness.careNext = ur.care_next;
		userRelatedness.blackboard = ur.blackboard;
		
		// Shares the source's contacts list instead of copying it, so changes made through either
		// object show in the other.
		userRelatedness.contacts = ur.contacts;
		
		// A null or empty source list leaves the matching list empty, and each entry goes through
		// MomentTag's own converter.
		if (ur.tags != null && !ur.tags.isEmpty()) {
			for (i = 0; i < ur.tags.size(); i++) {
				MomentTag tag = MomentTag.convertQdMomentTagToMomentTag(ur.tags.get(i));
                userRelatedness.tags.add(tag);
			}
			
		}
		
		if (ur.tags_from != null && !ur.tags_from.isEmpty()) {
            for (i = 0; i < ur.tags_from.size(); i++) {
            	MomentTag tag = MomentTag.convertQdMomentTagToMomentTag(ur.tags_from.get(i));
                userRelatedness.tagsFrom.add(tag);
            }
        }

        if (ur.tags_rec != null && !ur.tags_rec.isEmpty()) {
            for (i = 0; i < ur.tags_rec.size(); i++) {
            	MomentTag tag = MomentTag.convertQdMomentTagToMomentTag(ur.tags_rec.get(i));
                userRelatedness.tagsRec.add(tag);
            }
        }
		
		return userRelatedness;
	}
	
	/**
	 * Null input returns null. Elements are converted in order, and a null element becomes a null
	 * entry in the result.
	 */
	public static List<UserRelatedness> convertQdUserRelatednessArrayToUserRelatednessArray(List<QdUserRelatedness> qdUserRelatednessArray) {
		
		List<UserRelatedness> UserRelatednessArray;
		int i;
		
		if (null == qdUserRelatednessArray) return null;
		
		UserRelatednessArray = new ArrayList<UserRelatedness>();
		
		for (i = 0; i < qdUserRelatednessArray.size(); i++) {
			UserRelatednessArray.add(convertQdUserRelatednessToUserRelatedness(qdUserRelatednessArray.get(i)));
		}
		
		return UserRelatednessArray;
	}
}
