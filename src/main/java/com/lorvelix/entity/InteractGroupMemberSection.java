/*
 * Groups selectable members under one index character with a count, as one list section.
 */
package com.lorvelix.entity;

import java.util.ArrayList;

public class InteractGroupMemberSection {
    public ArrayList<InteractGroupMember> members = new ArrayList<>();
    public char                                indexChar;
    public int                                 count;
}
