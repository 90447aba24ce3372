/*
 * Extracts the join_group result and the joined group's id, decoded by IdCodec; gid is a Long
 * here, so both fields stay null when no group mailer is present.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import qd.protocol.messages.gp_join_group_res;
import qd.protocol.messages.qd_mailer;

public class GroupJoinResp extends ServiceResp {
    public Integer ret;
    public Long gid;

    public GroupJoinResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            gp_join_group_res res = gpmailer.response.join_group;
            ret = res.result;
            gid= IdCodec.decodeId(res.group_id);
        }
    }
}
