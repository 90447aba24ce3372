/*
 * Extracts the create_group result and the new group's id, decoded by IdCodec; without a group
 * mailer ret stays null and gid stays 0.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import qd.protocol.messages.gp_create_group_res;
import qd.protocol.messages.qd_mailer;

public class GroupCreateResp extends ServiceResp{
    public Integer ret;
    public long gid;

    public GroupCreateResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            gp_create_group_res res = gpmailer.response.create_group;
            ret = res.result;
            gid= IdCodec.decodeId(res.id);
        }
    }
}
