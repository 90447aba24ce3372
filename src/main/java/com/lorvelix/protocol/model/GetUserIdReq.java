/*
 * Encodes a user-id lookup by phone numbers. Each number becomes a key/value pair keyed
 * raw_cellphone, holding the number's UTF-8 bytes. The pairs go into the body, which is wrapped in
 * a mailer via encodeReq. The mailer is serialized, encrypted with the current RC4 key and
 * length-prefixed.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_user_id_req;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetUserIdReq extends MsgReq {
    private static final String TAG = GetUserIdReq.class.getSimpleName();

    public static final String KEY_CELLPHONE = "cellphone";
    /**
     * encode attaches this key to every entry; KEY_CELLPHONE is not read in encode.
     */
    public static final String KEY_RAW_CELLPHONE = "raw_cellphone";

    /**
     * Must be non-null when encode runs, since its size is read without a check.
     */
    private List<String> mCellphones;

    public GetUserIdReq(List<String> cellphones) {
        super(100025, null, null, null, null);
        mCellphones = cellphones;
    }

    @Override
    public byte[] encode() {
        List<qd_kv> qdKvList = new ArrayList<>();
        // Builds one pair per number, keeping order. For example, ["5551234", "5555678"] gives two
        // pairs, both keyed raw_cellphone. Duplicates are sent as separate pairs, and an empty
        // list yields an empty kvs.
        for (int i = 0; i < mCellphones.size(); i++) {
            qdKvList.add(new qd_kv.Builder().qd_key(KEY_RAW_CELLPHONE).qd_value(ByteString.encodeUtf8(mCellphones.get(i))).build());
        }

        qd_get_user_id_req.Builder builder = new qd_get_user_id_req.Builder();
        builder.kvs(qdKvList);
        qd_get_user_id_req reqStruct = builder.build();

        qd_request.Builder reqBuilder = new qd_request.Builder();
        reqBuilder.qd_get_user_id(reqStruct);
        qd_request req = reqBuilder.build();

        byte[] data = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));

        return addLen(MessageCrypto.encrypt(data, RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType,
                senderId, senderType, receiverId, receiverType, serviceId);
        // Type 100019 is not dumped; other types go to dumpReqStr.
        if (msgType != 100019)
            dumpReqStr(tag, mailer.toString());

        return mailer;
    }

}
