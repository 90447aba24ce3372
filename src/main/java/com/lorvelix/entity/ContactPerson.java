package com.lorvelix.entity;

/**
 * An address-book entry. state: 0 not invited, 1 invited, 2 blocked.
 */
public class ContactPerson {
    public String name;
    public String phone;
    public int state;
    /**
     * How many of the contact's friends already use the app.
     */
    public int reg_friends;
}
