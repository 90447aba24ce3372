package com.lorvelix.group;

import com.lorvelix.network.http.data.result.StatusResult;

/**
 * A friend's latest status from a batch status query.
 */
public class JStatus {
    public final String jid;
    public final String status;
    public final long mtime;

    JStatus(StatusResult.User user) {
        jid = user.jid;
        status = user.status;
        mtime = user.mtime2;
    }
}
