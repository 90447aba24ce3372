/*
 * Holds a list of user status entries, each with a jid, a status string, a ver integer, and mtime
 * as both text and a long.
 */
package com.lorvelix.network.http.data.result;

import java.util.List;

public class StatusResult {

    public List<User> list;

    public static class User {
        public String jid;
        public String mtime;
        public long mtime2;
        public String status;
        public int ver;
    }

}
