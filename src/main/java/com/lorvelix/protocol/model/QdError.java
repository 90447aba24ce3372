/*
 * Defines numeric error codes and holds one error report: an id, a description, a download URL
 * with its text, and an expiry value.
 */
package com.lorvelix.protocol.model;

public class QdError {
    /**
     * Codes 1000 to 1018 form the first block, followed by 2000 to 2002 and 3000 to 3002; -100
     * stands apart.
     */
    public static final int ERROR_REQUEST_PACKET_SEQ = 1001;
    public static final int ERROR_LOGIN_FAILED = 1002;
    public static final int ERROR_INVALID_SENDER = 1003;
    public static final int ERROR_HIGHER_FREQUENCY = 1004;
    public static final int ERROR_INVALID_USER_PASSWD = 1005;
    public static final int ERROR_PACKET_TOO_MAX = 1006;
    public static final int ERROR_DB_EXCEPTION = 1007;
    public static final int ERROR_DB_TOO_BUSY = 1008;
    public static final int ERROR_SES_EXCEPTION = 1009;
    public static final int ERROR_SES_REFUSED = 1010;
    public static final int ERROR_SP_EXCEPTION = 1011;
    public static final int ERROR_USER_LOCKED = 1012;
    public static final int ERROR_INVALID_BODY_ID = 1013;
    public static final int ERROR_UNKNOWN = 1014;
    public static final int ERROR_USER_NOT_EXIST = 1015;
    public static final int ERROR_INVALID_APP_VERSION = 1016;
    public static final int ERROR_OTHER_DEVICE_LOGIN = 1017;
    public static final int ERROR_USER_BAN = 1018;
    public static final int ERROR_CLIENT_VER_LOWER = 1000;
    public static final int ERROR_DB_INNER = 2000;
    public static final int ERROR_SES_INNER = 2001;
    public static final int ERROR_SP_INNER = 2002;
    public static final int ERROR_NO_FOUND_USER = 3000;
    public static final int ERROR_RECEIVER_TYPE = 3001;
    public static final int ERROR_INVALID_PHONENUMBER = 3002;
    public static final int ERROR_COMMON_FAILED = -100;
    /**
     * Numerically the same as the receiver id string "10000001" that ServiceResp checks before
     * decoding a gp_mailer.
     */
    public static final int GROUP_SERVICE_ID = 10000001;
    /**
     * errorId and expireIn are boxed, so they may be null; StringBuilder prints a null as "null".
     */
    public Integer errorId;
    public String errorDesc;
    public String downloadUrl;
    public String urlDesc;
    public Integer expireIn;

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("QdError[")
            .append("errorId:").append(errorId).append(",")
            .append("errorDesc:").append(errorDesc).append(",")
            .append("downloadUrl:").append(downloadUrl).append(",")
            .append("urlDesc:").append(urlDesc)
            .append("]");
        // expireIn is not printed. super.toString() appends Object's class name and hash code
        // after the closing bracket.
        return ret.toString() + super.toString();
    }

}
