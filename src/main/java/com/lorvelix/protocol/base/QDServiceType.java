/*
 * Service identifiers stored as eight-digit decimal strings, which fits the String service_id
 * parameter of Protocol.composeQdMailer. The named services count up from 10000000, and the C_
 * block counts up from 20000000.
 */
package com.lorvelix.protocol.base;

public class QDServiceType {
    //基础服务
    public static final String BASE_SERVICE = "10000000";
    //群服务
    public static final String GROUP_SERVICE = "10000001";
    //定位服务
    public static final String LBS_SERVICE = "10000002";
    //通知服务
    public static final String NOTIFY_SERVICE = "10000003";
    //分享服务
    public static final String SHARE_SERVICE = "10000004";
    //支付服务
    public static final String PAY_SERVICE = "10000005";
    //警告服务
    public static final String WARN_SERVICE = "10000006";
    //屏蔽服务
    public static final String SHIELD_SERVICE = "10000007";

    /**
     * The C_ identifiers form a separate block starting at 20000000, each one greater than the
     * last.
     */
    public static final String C_DM_SERVICE = "20000000";
    public static final String C_PP_SERVICE = "20000001";
    public static final String C_XY_SERVICE = "20000002";
    public static final String C_TV_SERVICE = "20000003";
    public static final String C_ZP_SERVICE = "20000004";
    public static final String C_GS_SERVICE = "20000005";
    public static final String C_MM_SERVICE = "20000006";
}
