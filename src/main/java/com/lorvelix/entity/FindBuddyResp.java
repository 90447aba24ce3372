package com.lorvelix.entity;

import java.util.List;

/**
 * The server's answer to an address-book match: users among the contacts, friends of friends,
 * and the SMS invite mode.
 */
public class FindBuddyResp {
    private List<FindUser> contacts;
    private List<FindUser> fof;
    private int sms_mode;

    public List<FindUser> getContacts() {
        return contacts;
    }

    public List<FindUser> getFof() {
        return fof;
    }

    public int getSms_mode() {
        return sms_mode;
    }
}
