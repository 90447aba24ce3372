/*
 * Plain holder for one contact entry, filled field by field from a qd_contact.
 */
package com.lorvelix.protocol.model;

public class QdContact {
    public String name;
    public String jid;
    public String nickname;
    public String cellphone;
    public String avatar;
    public String note;
    public String raw_cellphone;
}
