/*
 * Converts a user-id response into a result code and a list of QdKv pairs. Each value is decoded
 * with StringCodec.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.StringCodec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_user_id_res;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;

public class GetUserIdResp extends MsgResp implements Serializable {
    private static final String TAG = "GetUserResp";
    private static final long serialVersionUID = -366879569057722666L;

    public Integer ret;
    public List<QdKv> kvList = new ArrayList<>();

    public GetUserIdResp(qd_mailer mailer) {
        super(mailer);
        qd_get_user_id_res qdrespbody = mailer.response_set.qd_get_user_id;
        ret = qdrespbody.result;

        List<qd_kv> kvs = qdrespbody.kvs;

        // Each pair is copied into a QdKv with its key unchanged and its value decoded, preserving
        // order and duplicates. The body's kvs is read without a null check, so the body must
        // carry the list.
        for (int i = 0; i < kvs.size(); i++) {
            qd_kv kv = kvs.get(i);
            QdKv tmp = new QdKv();
            tmp.key = kv.qd_key;
            tmp.value = StringCodec.decode(kv.qd_value);
            kvList.add(tmp);
        }
    }


}
