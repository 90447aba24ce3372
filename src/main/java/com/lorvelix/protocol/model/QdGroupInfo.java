/*
 * Plain group record; until assigned, name holds a default label, mute is 0 and qr_code is 1.
 */
package com.lorvelix.protocol.model;

public class QdGroupInfo {
    public long gid;
    public String name = "群聊";
    public int type;
    public int stat;
    public long last_message_id;
    public String owner;
    public String position;
    public String member;
    public int member_count;
    public int top;
    public int mute = 0;

    public int max_membere_count;
    public int blackout_end_time;
    public int qr_code = 1;

}
