/*
 * Groups contacts under one index character with a count, holding both UserInfo and ContactPerson
 * lists.
 */
package com.lorvelix.entity;

import com.lorvelix.db.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class BuddyLabel {
    public List<UserInfo> persons = new ArrayList<>();
    public char index;
    public int  count;
    public List<ContactPerson> person = new ArrayList<>();
}
