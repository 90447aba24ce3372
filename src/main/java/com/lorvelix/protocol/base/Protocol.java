/*
 * Builds outgoing mailer envelopes in three variants (qd, gp and pay), each from a serial number,
 * an int type flag and a request, and decodes incoming qd mailers. Decoding decrypts through
 * MessageCrypto with the key currently held by RC4Key, then retries once with getDefaultKey() if
 * that fails. On the builders, optional string fields are set only when non-null and otherwise
 * left unset. The class also defines the ping frame (four zero bytes) and a check of a two-byte
 * flag against FLAG.
 */
package com.lorvelix.protocol.base;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.utils.LogUtil;

import java.util.Arrays;

import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;
import qd.protocol.messages.pay_mailer;
import qd.protocol.messages.pay_request;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class Protocol {

    private final static String TAG = Protocol.class.getSimpleName();

    /**
     * 用于密码的秘钥
     */
    public static final String PWD_KEY = "would_not_tell";

    public static final String FLAG = "qd";
    public static final String GROUP_FLAG = "gp";

    private static final String DEFAULT_KEY = "would_not_tell";

    private static final short VERSION_DEBUG = 1;
    private static final short VERSION = 0x3;
    public static final short GROUP_VERSION = 0x1;

    /**
     * Six bytes, all zero when the class loads.
     */
    public static final byte[] reserved = new byte[6];

    /**
     * Reports VERSION (3), not VERSION_DEBUG or GROUP_VERSION.
     */
    public static short getPVersion() {
        return VERSION;
    }

    /**
     * Short form with only serial, type and request set; the overload below adds the optional
     * routing fields.
     */
    public static qd_mailer composeQdMailer(long seq, qd_request requestSet, int flag) {
        qd_mailer.Builder builder = new qd_mailer.Builder()
                .mailer_serial(Long.valueOf(seq))
                .mailer_type(flag)
                .request_set(requestSet);
        return builder.build();
    }

    /**
     * The group envelope carries a single request and an optional sender_jid; a null sender_jid
     * leaves that field unset rather than failing.
     */
    public static gp_mailer composeGpMailer(long seq, int flag, String sender_jid, gp_request r) {
        gp_mailer.Builder builder = new gp_mailer.Builder()
                .mailer_serial(Long.valueOf(seq))
                .mailer_type(flag);

        if (null != sender_jid) {
            builder.sender_jid(sender_jid);
        }
        builder.request(r);
        return builder.build();
    }

    /**
     * Same shape as composeGpMailer, with a pay_request in place of a gp_request.
     */
    public static pay_mailer composePayMailer(long seq, int flag, String sender_jid, pay_request r) {
        pay_mailer.Builder builder = new pay_mailer.Builder()
                .mailer_serial(Long.valueOf(seq))
                .mailer_type(flag);

        if (null != sender_jid) {
            builder.sender_jid(sender_jid);
        }
        builder.request(r);
        return builder.build();
    }

    public static qd_mailer composeQdMailer(long seq, qd_request requestSet, int flag, String sender_id,
                                            String sender_type, String receiver_id, String receiver_type, String service_id) {
        qd_mailer.Builder builder = new qd_mailer.Builder()
                .mailer_serial(Long.valueOf(seq))
                .mailer_type(flag)
                .request_set(requestSet);

        // Each of the five routing fields is set only when non-null, so passing null for any of
        // them omits that field from the built mailer.
        if (null != sender_id) {
            builder.sender_id(sender_id);
        }

        if (null != sender_type) {
            builder.sender_type(sender_type);
        }

        if (null != receiver_id) {
            builder.receiver_id(receiver_id);
        }

        if (null != receiver_type) {
            builder.receiver_type(receiver_type);
        }

        if (null != service_id) {
            builder.service_id(service_id);
        }
        return builder.build();
    }

    /**
     * FLAG.getBytes() uses the platform default charset; in ASCII-compatible charsets "qd" is two
     * bytes, so only an exactly two-byte array can match. A null argument throws
     * NullPointerException on the length check.
     */
    public static boolean isFlag(byte[] flag) {
        byte[] valid = FLAG.getBytes();
        if (flag.length != valid.length) {
            return false;
        }
        for (int i = 0; i < valid.length; i++) {
            if (flag[i] != valid[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用当前的RC4Key解析，如果出现协议错误，就先尝试一遍默认的key，如果再错误就真的错误了
     */
    public static qd_mailer compostToMsg(byte[] contents) {
        qd_mailer receiveMMail = null;
        try {
            // Any exception from decryption or decoding falls through to the default-key attempt.
            // RC4Key starts with curKey equal to getDefaultKey(), so until curKey is changed the
            // retry repeats the same decryption.
            receiveMMail = qd_mailer.ADAPTER.decode(MessageCrypto.decrypt(contents, RC4Key.getInstance().curKey));
        }catch (Exception e) {
            e.printStackTrace();
            // Logs the whole raw payload as a decimal byte list, so a large message produces a
            // long log line.
            LogUtil.info(TAG, "invalid qdmailer error, check data:"+Arrays.toString(contents));
            try {
                //如果错误，先取默认的key试试
                receiveMMail= qd_mailer.ADAPTER.decode(MessageCrypto.decrypt(contents, getDefaultKey()));
            } catch (Exception e1) {
                e1.printStackTrace();
                // Null is the only failure signal; callers must check for it, since neither
                // exception propagates.
                return null;
            }
        }
        return receiveMMail;
    }

    /**
     * A new array is created on each call, so a caller that modifies its copy does not affect
     * later pings.
     */
    public static byte[] getPingData() {
        byte[] pingData = new byte[4];
        pingData[0] = 0;
        pingData[1] = 0;
        pingData[2] = 0;
        pingData[3] = 0;
        return pingData;
    }

    public static boolean isPingData(byte[] data) {
        // Null-safe; the frame matches only when it has exactly four bytes and all four are zero,
        // so a longer all-zero buffer is not treated as a ping.
        return data!=null && data.length == 4
                && data[0] == 0
                && data[1] == 0
                && data[2] == 0
                && data[3] == 0;
    }

    /**
     * Returns a fixed literal. It is also the initial value of RC4Key.curKey and the fallback in
     * compostToMsg.
     */
    public static String getDefaultKey() {
        return "DEFAULT_RC4_KEY_PLACEHOLDER";
    }
}
