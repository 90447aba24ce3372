/*
 * Converts a dislikes response into a result code and a list of QdBlackUserInfo. Each user from
 * the body's dislikes list keeps its jid. Avatar and nickname are taken from its key/value set,
 * decoded with StringCodec.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.StringCodec;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_dislikes_res;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_user;

public class GetDislikesResp extends MsgResp {
    public List<QdBlackUserInfo> users = new ArrayList<>();
    public Integer ret;

    public GetDislikesResp(qd_mailer mailer) {
        super(mailer);
        qd_get_dislikes_res body = mailer.response_set.qd_get_dislikes;
        ret = body.qd_result;

        List<qd_user> userList = body.dislikes;
        // The body must carry a dislikes list, read here without a null check; each entry becomes
        // one QdBlackUserInfo, in order.
        for (int j = 0; j < userList.size(); j++) {
            qd_user tmp = userList.get(j);
            QdBlackUserInfo user = new QdBlackUserInfo();
            user.jid = tmp.jid;
            List<qd_kv> kvs = tmp.set;
            for (int i = 0; i < kvs.size(); i++) {
                qd_kv local_set = kvs.get(i);
                // Only the avatar and nickname keys are read; other keys are skipped silently, and
                // a repeated key keeps its last value.
                if ("avatar".equals(local_set.qd_key))
                    user.avatar = StringCodec.decode(local_set.qd_value);
                if ("nickname".equals(local_set.qd_key)) {
                    user.nickname = StringCodec.decode(local_set.qd_value);
                }
            }
            users.add(user);
        }
    }

}
