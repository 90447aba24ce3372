/*
 * Sender profile; hometown holds JSON that BoxInfo parses into Hometown, caching the sub-entry's
 * name in hometownName.
 */
package com.lorvelix.components.drift.entity;

public class UserInfo {
    public String jid;
    public String gender;
    public String nickname;
    public String avatar;

    public static class SubInfo{
        public String name;
        public String sub;
    }

    public static class Hometown{
        public String name;
        public SubInfo sub;
    }


    public String hometown;
    public String hometownName;
    public String birthday;
}
