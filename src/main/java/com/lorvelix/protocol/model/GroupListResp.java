package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.gp_get_group_list_res;
import qd.protocol.messages.qd_mailer;

public class GroupListResp extends ServiceResp {
    public Integer ret;
    public List<QdGroupInfo> groups = new ArrayList<QdGroupInfo>();
    public int timestamp;

    public GroupListResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            gp_get_group_list_res res = gpmailer.response.get_group_list;
            ret = res.result;
            for (int i = 0; i < res.groups.size(); i++) {
                groups.add(GroupGetResp.getGroupInfo(res.groups.get(i)));
            }
            timestamp = IdCodec.unbox(res.timestamp);
        }
    }
}
