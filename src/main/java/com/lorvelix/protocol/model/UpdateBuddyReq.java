/*
 * Builds the client request that changes attributes of one buddy, identified by its jid, and turns
 * it into an encrypted byte frame. Each optional value becomes a key/value entry only when it is
 * set: strings are sent as UTF-8, and integers go through IntValue. encode builds the request, and
 * encodeReq wraps it in a mailer and logs it. The mailer is then serialized, encrypted with the
 * current RC4 key and passed through addLen.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;
import qd.protocol.messages.qd_update_buddy_req;

public class UpdateBuddyReq extends MsgReq {
    private static final String TAG = UpdateBuddyReq.class.getSimpleName();

    private String mJid;
    private String mNickname;
    private String mPinId;
    /**
     * -1 marks scenario, top and mute as unset, and only values of zero or more are sent, so the
     * jid-and-nickname constructor sends none of the three.
     */
    private int mScenario = -1;
    private int mTop = -1;
    private int mMute = -1;

    public static final String UPDATE_BUDDY_NICKNAME_KEY = "nickname";
    public static final String UPDATE_BUDDY_PINID_KEY = "pin_ids";
    public static final String UPDATE_BUDDY_SCENARIO_KEY = "scenario";
    public static final String UPDATE_BUDDY_TOP_KEY = "top";
    public static final String UPDATE_BUDDY_MUTE_KEY = "mute";

    /**
     * Pin ids stay null and the three numeric settings stay at -1, so at most the nickname entry
     * is sent, and only when nickname is not null.
     */
    public UpdateBuddyReq(String jid, String nickname) {
        super(100007, null, null, null, null);
        this.mJid = jid;
        this.mNickname = nickname;
    }

    /**
     * Copies all six values from qdUserInfo. Its alias goes out under the nickname key, and a
     * negative scenario, top or mute is left out.
     */
    public UpdateBuddyReq(QdUserInfo qdUserInfo) {
        super(100007, null, null, null, null);
        this.mJid = qdUserInfo.jid;
        this.mNickname = qdUserInfo.alias;
        this.mPinId = qdUserInfo.pin_ids;
        this.mScenario = qdUserInfo.scenario;
        this.mTop = qdUserInfo.top;
        this.mMute = qdUserInfo.mute;
    }


    @Override
    public byte[] encode() {
        qd_update_buddy_req.Builder updateBuddyReqBuilder =
                new qd_update_buddy_req.Builder()
                        .buddy_jid(mJid);

        // One list collects every entry, and the same list is handed to buddy_attributes after
        // each add. If no entry is added, buddy_attributes is never called.
        List<qd_kv> kvs = new ArrayList<qd_kv>();
        if (mNickname != null) {
            qd_kv nickname = new qd_kv.Builder().qd_key(UPDATE_BUDDY_NICKNAME_KEY).
                    qd_value(ByteString.encodeUtf8(mNickname)).build();
            kvs.add(nickname);
            updateBuddyReqBuilder.buddy_attributes(kvs);
        }

        if (mPinId != null) {
            qd_kv pinid = new qd_kv.Builder().qd_key(UPDATE_BUDDY_PINID_KEY).
                    qd_value(ByteString.encodeUtf8(mPinId)).build();
            kvs.add(pinid);
            updateBuddyReqBuilder.buddy_attributes(kvs);
        }


        // Example: scenario 0 is sent as IntValue(0).toBytes() under the scenario key, while -1 is
        // skipped.
        if (mScenario >= 0) {
            IntValue intValue = new IntValue(mScenario);
            qd_kv pinid = new qd_kv.Builder().qd_key(UPDATE_BUDDY_SCENARIO_KEY).
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(pinid);
            updateBuddyReqBuilder.buddy_attributes(kvs);
        }
        if (mTop >= 0) {
            IntValue intValue = new IntValue(mTop);
            qd_kv pinid = new qd_kv.Builder().qd_key(UPDATE_BUDDY_TOP_KEY).
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(pinid);
            updateBuddyReqBuilder.buddy_attributes(kvs);
        }
        if (mMute >= 0) {
            IntValue intValue = new IntValue(mMute);
            qd_kv pinid = new qd_kv.Builder().qd_key(UPDATE_BUDDY_MUTE_KEY).
                    qd_value(ByteString.of(intValue.toBytes())).build();
            kvs.add(pinid);
            updateBuddyReqBuilder.buddy_attributes(kvs);
        }


        qd_request req = new qd_request.Builder().
                qd_update_buddy(updateBuddyReqBuilder.build()).
                build();

        // The RC4 key is read from the singleton at this moment, so the frame uses whichever key
        // is current when encode runs.
        return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, req)), RC4Key.getInstance().curKey));

    }

    @Override
    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
        // The mailer text is logged for every message type except 100019.
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }
}
