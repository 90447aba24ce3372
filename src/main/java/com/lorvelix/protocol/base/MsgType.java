/*
 * Integer codes for message content types, grouped by numeric range: one-to-one (P2P) types run
 * from 0x1 to 0x1e, group types from 0x3e9 (1001) to 0x407 (1031), state and receipt types sit at
 * 0x7d1 to 0x7d3 (2001 to 2003), and component event types use seven-digit decimals such as
 * 1005001. All fields are final compile-time constants except MSG_COMPONENTS_H5_NEW_MSG and
 * MSG_COMPONENTS_PHOTO_PRISE. Those two are plain static ints, so they can be reassigned at run
 * time and cannot be used as switch case labels.
 */
package com.lorvelix.protocol.base;

public class MsgType {
    /**
     * Zero is also the value an int field holds before it is assigned, so an unset type reads as
     * MSG_UNKNOWN.
     */
    public static final int MSG_UNKNOWN = 0x0;
    /**
     * P2P codes run without gaps from 0x1 to 0x1e (30 values), so no constant here lies between
     * 0x1f and 0x3e8.
     */
    public static final int MSG_P2P_TEXT = 0x1;
    public static final int MSG_P2P_IMAGE = 0x2;
    public static final int MSG_P2P_AUDIO = 0x3;
    public static final int MSG_P2P_VIDEO = 0x4;
    public static final int MSG_P2P_URL = 0x5;
    public static final int MSG_P2P_BUDDY_REQUEST = 0x6;
    public static final int MSG_P2P_BUDDY_APPROVE = 0x7;
    public static final int MSG_P2P_GROUP_ADD = 0x8;
    public static final int MSG_P2P_GROUP_DELETE = 0x9;
    public static final int MSG_P2P_BUDDY_AVATAR = 0xa;
    public static final int MSG_P2P_2D_FRIENDS = 0xb;
    public static final int MSG_P2P_UGC = 0xc;
    public static final int MSG_P2P_EXPRESSTION = 0xd;
    public static final int MSG_P2P_STRANGER_LIMIT = 0xe;
    public static final int MSG_P2P_TRUTH = 0xf;
    public static final int MSG_P2P_FATE_TEST = 0x10;//缘
    public static final int MSG_P2P_FUNNY = 0x11;//萌
    public static final int MSG_P2P_GIF = 0x12;//gif
    public static final int MSG_P2P_QR_CODE = 0x13;//二维码
    public static final int MSG_P2P_INVITATION = 0x14;//邀请
    public static final int MSG_P2P_SNAPSHOT_IMAGE = 0x15;//快照图片
    public static final int MSG_P2P_SNAPSHOT_VIDEO = 0x16;//视频拍摄
    public static final int MSG_P2P_BUDDY_STATUS = 0x17;//更新好友状态
    public static final int MSG_P2P_SNAPSHOT_IMAGE_CAPTURE = 0x18;
    public static final int MSG_P2P_SNAPSHOT_VIDEO_CAPTURE = 0x19;
    public static final int MSG_P2P_BACKGROUND_REFRESH = 0x1a;
    public static final int MSG_P2P_SNAPSHOT_GIF = 0x1b;
    public static final int MSG_P2P_SNAPSHOT_GIF_CAPTURE = 0x1c;
    public static final int MSG_P2P_STORY = 0x1d;
    public static final int MSG_P2P_AWAKE = 0x1e;

    /**
     * Group codes run without gaps from 1001. Only the first five equal their P2P counterpart plus
     * 1000 (text 0x1 becomes 0x3e9, URL 0x5 becomes 0x3ed). From member add onward the two lists
     * diverge: for example, GROUP_UGC is 0x3f6 = 1014, while P2P_UGC is 0xc = 12.
     */
    public static final int MSG_GROUP_TEXT = 0x3e9;
    public static final int MSG_GROUP_IMAGE = 0x3ea;
    public static final int MSG_GROUP_AUDIO = 0x3eb;
    public static final int MSG_GROUP_VIDEO = 0x3ec;
    public static final int MSG_GROUP_URL = 0x3ed;
    public static final int MSG_GROUP_MEMBER_ADD = 0x3ee;
    public static final int MSG_GROUP_MEMBER_DELETE = 0x3ef;
    public static final int MSG_GROUP_MEMBER_QUIT = 0x3f0;
    public static final int MSG_GROUP_BLACKOUT_PROPOSE = 0x3f1;
    public static final int MSG_GROUP_BLACKOUT_ACCEPT = 0x3f2;
    public static final int MSG_GROUP_BLACKOUT_END = 0x3f3;
    public static final int MSG_GROUP_RENAME = 0x3f4;
    public static final int MSG_GROUP_MEMBER_RENAME = 0x3f5;
    public static final int MSG_GROUP_UGC = 0x3f6;
    public static final int MSG_GROUP_EXPRESSION = 0x3f7;
    public static final int MSG_GROUP_TRUTH = 0x3f8;
    public static final int MSG_GROUP_FATE_TEST = 0x3f9;
    public static final int MSG_GROUP_FUNNY = 0x3fa;
    public static final int MSG_GROUP_GIF = 0x3fb;
    public static final int MSG_GROUP_QR_CODE= 0x3fc;
    public static final int MSG_GROUP_MEMBER_JOIN= 0x3fd;
    public static final int MSG_GROUP_QR_CODE_SWITCH= 0x3fe;
    public static final int MSG_GROUP_SNAPSHOT_IMAGE= 0x3ff;
    public static final int MSG_GROUP_SNAPSHOT_VIDEO = 0x400;
    public static final int MSG_GROUP_BG_CHANGE = 0x401;
    public static final int MSG_GROUP_SNAPSHOT_IMAGE_CAPTURE = 0x402;
    public static final int MSG_GROUP_SNAPSHOT_VIDEO_CAPTURE= 0x403;
    public static final int MSG_GROUP_BACKGROUND_REFRESH = 0x404;
    public static final int MSG_GROUP_SNAPSHOT_GIF= 0x405;
    public static final int MSG_GROUP_SNAPSHOT_GIF_CAPTURE = 0x406;
    public static final int MSG_GROUP_STORY = 0x407;

    /**
     * 0x7d1 is 2001, the start of a third range above all group codes.
     */
    public static final int MSG_LIVE_STATE = 0x7d1;
    public static final int MSG_COMPONENTS_STATE = 0x7d2;
    // H5新消息
    public static int MSG_COMPONENTS_H5_NEW_MSG = 1006001;
    // 照片点赞
    public static int MSG_COMPONENTS_PHOTO_PRISE = 1004001;
    // 漂流
    public static final int MSG_COMPONENTS_DRIFT_DIRECT = 1002001;
    /**
     * Story component codes share the 1005xxx block and count up by one, from 1005001 to 1005003,
     * like the other seven-digit component codes.
     */
    public static final int MSG_COMPONENTS_STORY_PRISE = 1005001;
    public static final int MSG_COMPONENTS_STORY_COMMENT = 1005002;
    public static final int MSG_COMPONENTS_STORY_NEW_STORY = 1005003;

    /**
     * Receipt is 0x7d3 = 2003, right after MSG_COMPONENTS_STATE (2002), not among the seven-digit
     * component codes.
     */
    public static final int MSG_RECEIPT = 0x7d3;
}
