/*
 * Turns a get_group reply into a QdGroupInfo. The constructor passes the reply's group to
 * getGroupInfo, which decodes the group's key/value set into fields and serialises its members
 * into a JSON array string through makeJSONMember. Both helpers are static, so any code holding a
 * gp_group or gp_member can reuse them. Unknown keys in group or member sets are skipped without
 * logging.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.LongValue;
import com.lorvelix.protocol.codec.StringCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import qd.protocol.messages.gp_get_group_res;
import qd.protocol.messages.gp_group;
import qd.protocol.messages.gp_kv;
import qd.protocol.messages.gp_member;
import qd.protocol.messages.qd_mailer;

public class GroupGetResp extends ServiceResp {
    public Integer ret;
    public Integer memCount;
    public Integer maxMemCount;
    public QdGroupInfo group;

    public GroupGetResp(qd_mailer mailer) {
        super(mailer);
        // Without a group mailer, ret and group both stay null.
        if (gpmailer != null) {
            gp_get_group_res res = gpmailer.response.get_group;
            ret = res.result;
            group = getGroupInfo(res.group);
        }
    }

    /**
     * Returns null for a null group. Otherwise the result always has gid set, mute taken from the
     * reply or left at -1, and member holding a JSON array string, which is [] when the group has
     * no members.
     */
    public static QdGroupInfo getGroupInfo(gp_group group) {
        QdGroupInfo mGroupInfo = null;
        if (group == null)
            return mGroupInfo;
        else
            mGroupInfo = new QdGroupInfo();
        mGroupInfo.gid = group.id;
        // Preset so that a reply without a mute key leaves -1 here rather than the 0 a field
        // default would give.
        mGroupInfo.mute = -1; // 初始值，判断
        List<gp_kv> kvs = group.set;
        for (int i = 0; i < kvs.size(); i++) {
            gp_kv kv = kvs.get(i);
            if ("name".equals(kv.key)) {
                mGroupInfo.name = StringCodec.decode(kv.value);
            } else if ("owner".equals(kv.key)) {
                mGroupInfo.owner = StringCodec.decode(kv.value);
            } else if ("member_count".equals(kv.key)) {
                mGroupInfo.member_count = IntValue.readFrom(kv.value);
            } else if ("max_member_count".equals(kv.key)) {
                mGroupInfo.max_membere_count = IntValue.readFrom(kv.value);
            } else if ("type".equals(kv.key)) {
                mGroupInfo.type = IntValue.readFrom(kv.value);
            } else if ("state".equals(kv.key)) {
                mGroupInfo.stat = IntValue.readFrom(kv.value);
            } else if ("top".equals(kv.key)) {
                mGroupInfo.top = IntValue.readFrom(kv.value);
            } else if ("mute".equals(kv.key)) {
                mGroupInfo.mute = IntValue.readFrom(kv.value);
            } else if ("position".equals(kv.key)) {
                mGroupInfo.position = StringCodec.decode(kv.value);
            } else if ("blackout_end_time".equals(kv.key)) {
                mGroupInfo.blackout_end_time = IntValue
                        .readFrom(kv.value);
            } else if ("last_message_id".equals(kv.key)) {
                mGroupInfo.last_message_id = LongValue.readFrom(kv.value);
            } else if ("qr_code".equals(kv.key)) {
                // qr_code is read only from a non-empty value; a null or empty value leaves the
                // field at its default.
                if (kv.value != null && kv.value.size() > 0) {
                    mGroupInfo.qr_code = IntValue.readFrom(kv.value);
                }
            }
        }
        // Members are encoded in reply order. For example, two members give
        // [{"jid":...,"nickname":...},{"jid":...}], each object holding only the keys that member
        // carried.
        JSONArray mems = new JSONArray();
        for (int i = 0; i < group.members.size(); i++) {
            JSONObject mem = makeJSONMember(group.members.get(i));
            mems.put(mem);
        }
        mGroupInfo.member = mems.toString();

        return mGroupInfo;
    }

    /**
     * Puts jid first, then copies nickname, avatar, self_nickname and common_contact when present.
     * If a put throws JSONException, the trace is printed and the partly filled object is still
     * returned, never null.
     */
    public static JSONObject makeJSONMember(gp_member member) {
        JSONObject mem = new JSONObject();
        try {
            mem.put("jid", member.id);
            List<gp_kv> kvs = member.set;
            for (int i = 0; i < kvs.size(); i++) {
                gp_kv kv = kvs.get(i);
                if ("nickname".equals(kv.key)) {
                    mem.put("nickname", StringCodec.decode(kv.value));
                } else if ("avatar".equals(kv.key)) {
                    mem.put("avatar", StringCodec.decode(kv.value));
                } else if ("self_nickname".equals(kv.key)) {
                    mem.put("self_nickname", StringCodec.decode(kv.value));
                } else if ("common_contact".equals(kv.key)) {
                    mem.put("common_contact", IntValue.readFrom(kv.value));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mem;
    }

}
