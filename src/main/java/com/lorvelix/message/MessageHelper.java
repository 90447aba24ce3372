package com.lorvelix.message;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.SnapReadInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the class is used as a namespace and holds no fields.
 */
public class MessageHelper {

    /**
     * Builds a one-to-one message with a caller-chosen uuid. direct is 0 for an outgoing message
     * and 1 for an incoming one, and only incoming messages get a server msgid. If reserve already
     * carries a muuid, withMuuid keeps that one, so the reserve's muuid and msg_uuid can then
     * differ; if reserve is malformed JSON, withMuuid returns null and reserve is left unset.
     */
    public static QdOneMsg buildOneMsg(String uuid, String jid, long msgid, long time, int stat, boolean send, String reserve) {
        QdOneMsg msg = new QdOneMsg();
        msg.direct = send ? 0 : 1;
        msg.jid = jid;
        msg._time = time;
        msg.stat = stat;
        if (!send) {
            msg.msgid = String.valueOf(msgid);
        }
        msg.msg_uuid = uuid;
        String _reserve = MessageHelper.withMuuid(uuid, reserve);
        if (!TextUtils.isEmpty(_reserve)) {
            msg.reserve = _reserve;
        }
        return msg;
    }

    /**
     * Same as buildOneMsg, but the uuid is taken from the reserve's muuid when present, or
     * generated otherwise. Because of that, msg_uuid and the muuid stored back in reserve always
     * agree whenever reserve parses.
     */
    private static QdOneMsg buildOneMsgWithUuid(String jid, long msgid, long _time, int stat, boolean send,
                                                String reserve) {
        QdOneMsg msg = new QdOneMsg();
        msg.direct = send ? 0 : 1;
        msg.jid = jid;
        msg._time = _time;
        msg.stat = stat;
        if (!send) {
            msg.msgid = String.valueOf(msgid);
        }
        msg.msg_uuid = getMsgUuid(reserve);
        String _reserve = MessageHelper.withMuuid(msg.msg_uuid, reserve);
        if (!TextUtils.isEmpty(_reserve)) {
            msg.reserve = _reserve;
        }
        return msg;
    }

    /**
     * A missing key gives optString an empty string, so both an empty reserve and a reserve
     * without muuid end in a fresh random UUID. Example: reserve {"muuid":"abc"} returns "abc";
     * reserve {} returns a new random value.
     */
    public static String getMsgUuid(String reserve) {
        String uuid = null;
        if (!TextUtils.isEmpty(reserve)) {
            JSONObject object = JsonUtils.parseObject(reserve);
            uuid = object.optString("muuid");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Returns reserve as JSON text with muuid added only when the key is absent or JSON null; an
     * existing muuid is never overwritten. An empty reserve yields a new object with just muuid.
     * Malformed reserve JSON is logged and gives null, which callers treat as "leave reserve
     * unset".
     */
    public static String withMuuid(String uuid, String reserve) {
        JSONObject object = null;
        try {
            if (TextUtils.isEmpty(reserve)) {
                object = new JSONObject();
                object.put("muuid", uuid);

            } else {
                object = new JSONObject(reserve);
                if (object.isNull("muuid")) {
                    object.put("muuid", uuid);
                }
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same result as withMuuid.
     */
    public static String putUuid(String uuid, String reserve) {
        return withMuuid(uuid, reserve);
    }

    /**
     * Adds the receipt flag as a string only when the key is absent or null. Example:
     * withReceipt(1, null) gives {"receipt":"1"}, and isReceipt accepts it because optInt coerces
     * the string "1" to 1. Returns null when reserve is malformed.
     */
    public static String withReceipt(int code, String reserve) {
        JSONObject object = null;
        try {
            if (TextUtils.isEmpty(reserve)) {
                object = new JSONObject();
                object.put("receipt", String.valueOf(code));

            } else {
                object = new JSONObject(reserve);
                if (object.isNull("receipt")) {
                    object.put("receipt", String.valueOf(code));
                }
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when reserve parses and its receipt value coerces to exactly 1; a missing key
     * reads as 0.
     */
    public static boolean isReceipt(String reserve) {
        JSONObject object = JsonUtils.parseObject(reserve);
        return object != null && object.optInt("receipt") == 1;
    }

    /**
     * Sets diamond to the integer 1 unless the key is already present, keeping any existing value.
     * Returns null on malformed reserve.
     */
    public static String withDiamond(String reserve) {
        JSONObject object = null;
        try {
            if (TextUtils.isEmpty(reserve)) {
                object = new JSONObject();
                object.put("diamond", 1);

            } else {
                object = new JSONObject(reserve);
                if (object.isNull("diamond")) {
                    object.put("diamond", 1);
                }
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Thin wrapper: the uuid comes from reserve through buildOneMsgWithUuid, then content and type
     * are filled in.
     */
    public static QdOneMsg buildOneMsgWithContent(int msgType, long msgid, String content, boolean send, String anotherID, int stat,
                                                  long time, String reserve) {
        QdOneMsg msg = buildOneMsgWithUuid(anotherID, msgid, time, stat, send, reserve);
        msg.content = content;
        msg.msgtype = msgType;
        return msg;
    }

    /**
     * Public entry for group messages; the uuid is drawn from reserve the same way as for
     * one-to-one messages.
     */
    public static QdGroupMsg buildGroupMsg(int msgType, long gid, long msgId, String content, boolean send, String jid,
                                           int stat, long time, int gstat, String reserve) {
        QdGroupMsg msg = buildGroupMsgInternal(gid, msgId, send, jid, time, stat, gstat, reserve);
        msg.content = content;
        msg.msgtype = msgType;
        return msg;
    }

    /**
     * Mirrors buildOneMsgWithUuid for groups, adding gid and gstat. The verbose log prints the
     * merged reserve so the uuid assigned to each group message can be traced.
     */
    private static QdGroupMsg buildGroupMsgInternal(long gid, long msgId, boolean send, String jid, long time,
                                                    int stat, int gstat, String reserve) {
        QdGroupMsg msg = new QdGroupMsg();
        msg.gid = gid;
        msg.direct = send ? 0 : 1;
        msg.jid = jid;
        msg._time = time;
        msg.stat = stat;
        if (!send) {
            msg.msgid = String.valueOf(msgId);
        }
        msg.gstat = gstat;
        msg.msg_uuid = getMsgUuid(reserve);
        String _reserve = MessageHelper.withMuuid(msg.msg_uuid, reserve);
        LogUtil.verbose("GroupUUID", "genermsg:" + _reserve);
        if (!TextUtils.isEmpty(_reserve)) {
            msg.reserve = _reserve;
        }

        return msg;
    }

    /**
     * The name argument is passed in the body position, and the current user's jid and nickname
     * fill the sender fields. Since name is null and from_id is the current user,
     * createMailBoxFull falls through to getMailName(msg.jid, 0) for the mailbox title. Requires a
     * logged-in user, because CurrentUser is dereferenced directly.
     */
    public static MailBox toMailBox(QdOneMsg msg, String name, int unread) {
        return createMailBoxFull(msg.jid, 0, null, msg._time,
                name, msg.rowid, msg.msgtype, CurrentUser.getUser().jid,
                CurrentUser.getUserInfo().nickname, unread, msg.msg_uuid);
    }

    /**
     * Group mailbox: mail_id is the numeric gid as text, type is 1 and gname becomes the title.
     * The remaining arguments are passed straight through by position.
     */
    public static MailBox groupToMailBox(QdGroupMsg msg, String gname, String groupSenderName, String groupSenderJid, int unread) {
        return createMailBoxFull(String.valueOf(msg.gid), 1, gname, msg._time, groupSenderName,
                msg.rowid, msg.msgtype, msg.jid, groupSenderJid, unread, msg.msg_uuid);
    }

    /**
     * Same as createMailBoxFull with no message uuid.
     */
    public static MailBox createMailBox(String jid, int type, String name, long time, String body, long message_id,
                                        int msgType, String from_id, String from_name, int unread) {
        return createMailBoxFull(jid, type, name, time, body, message_id, msgType, from_id, from_name, unread, null);
    }

    /**
     * Fills a MailBox row and chooses its title in priority order. An explicit name wins;
     * otherwise, for a one-to-one box (type 0) whose sender is not the current user, the sender's
     * nickname is used; otherwise the title is looked up from the caches. Example: type 0, name
     * null, from_id "u2", from_name "Ann", current user "u1" gives the title "Ann". The unread
     * count is stored in stat, and from_nick is left unchanged when from_name is null.
     */
    public static MailBox createMailBoxFull(String jid, int type, String name, long time, String body, long message_id, int msgType,
                                            String from_id, String from_name, int unread, String msg_uuid) {
        MailBox mb = new MailBox();
        mb.mail_id = jid;
        mb.mail_type = type;
        // For type 0 this may start an asynchronous user fetch and return null for now; see
        // getMailAvatar.
        mb.icon = getMailAvatar(jid, type);
        mb._time = time;
        mb.body = body;
        mb.from_jid = from_id;
        if (from_name != null) {
            mb.from_nick = from_name;
        }
        mb.msg_type = msgType;
        mb.msg_id = message_id;
        mb.stat = unread;
        if (!TextUtils.isEmpty(name)) {
            mb.name = name;
        } else if (type == 0 && !from_id.equals(CurrentUser.getUser().jid) && !TextUtils.isEmpty(from_name)) {
            mb.name = from_name;
        } else {
            mb.name = getMailName(jid, type);
        }
        mb.msg_uuid = msg_uuid;
        return mb;
    }

    /**
     * Returns null when the cache has no entry. For groups, email_id must be a decimal gid or
     * parseLong throws NumberFormatException; a group with an empty name also yields null.
     */
    public static String getMailName(String email_id, int type) {
        String mail_name = null;
        if (type == 0) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(email_id, true);
            if (userInfo != null) {
                mail_name = userInfo.getDispalyNick();
            }
        } else {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(Long.parseLong(email_id), true);
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.name)) {
                mail_name = groupInfo.name;
            }
        }
        return mail_name;
    }

    public static String getGroupName(long gid) {
        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(gid, true);
        // Falls back to the generic group label when the group is not in the cache.
        return groupInfo == null ? "群聊" : groupInfo.getDisplayGname(true);
    }

    /**
     * A user-cache miss returns null right away and asks UserRequester to load the user, with a
     * MailBoxAvatarCallback bound to that jid to receive the result. Groups always get an empty
     * string, so their avatar is never null.
     */
    public static String getMailAvatar(String email_id, int type) {
        String avatar = null;
        if (type == 0) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(email_id, true);
            if (userInfo != null) {
                avatar = userInfo.avatar;
            } else {
                UserRequester.getInstance().getUser(email_id, 0, new MailBoxAvatarCallback(email_id));
            }
        } else {
            avatar = "";
        }
        return avatar;
    }

    /**
     * Produces the one-line summary text stored for a group message. Notice types are rendered to
     * sentences through getGroupMsgText, and several types pass content through unchanged. Type
     * 1004 instead becomes a small JSON object holding the videotime read from reserve, for
     * example {"videotime":12}. Any other type gives an empty string.
     */
    public static String getGroupMsgDigest(QdGroupMsg groupMsg) {
        String msg;
        switch (groupMsg.msgtype) {
            case 9:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1021:
                // 群通知类消息，拼接成文本
                msg = MessageHelper.getGroupMsgText(QDApplication.getContext(), groupMsg);
                break;
            case 1001:
                msg = groupMsg.content;
                break;
            case 1003:
                msg = groupMsg.content;
                break;
            case 1004:
                JSONObject voicetimeS = new JSONObject();
                try {
                    voicetimeS.put("videotime", MessageHelper.getVideoTime(groupMsg.reserve));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = voicetimeS.toString();
                break;
            case 1031:
                msg = groupMsg.content;
                break;
            default:
                msg = "";
                break;
        }
        return msg;
    }

    /*拼接各种类型的群聊消息TEXT信息*/
    public static String getGroupMsgText(Context context, QdGroupMsg groupMsg) {
        // content must be a JSON object. Any parse or lookup failure is caught and logged, and
        // whatever text was built up to that point is returned, so a bad payload gives an empty or
        // partial sentence rather than an exception.
        String content = groupMsg.content;
        StringBuilder result = new StringBuilder();
        try {
            // Throws, and is caught below, when no user is logged in, so the result is then empty.
            String myJid = CurrentUser.getUser().jid;
            JSONObject json = new JSONObject(content);
            switch (groupMsg.msgtype) {
                case 1006:
                    // Layout: inviter name, invite phrase, then the invited members joined with
                    // "、", then the closing phrase. Members with the same jid as the inviter are
                    // skipped, and the last separator is removed afterwards. Member names come
                    // from the members array in the payload itself, not from the group cache.
                    JSONObject inviter = json.optJSONObject("inviter");
                    result.append(getMemberDisplayName(context, inviter, groupMsg.gid));
                    result.append(context.getResources().getString(R.string.invite));
                    JSONArray groups = json.optJSONArray("members");
                    for (int index = 0; index < groups.length(); index++) {
                        JSONObject group = groups.optJSONObject(index);
                        if (!inviter.optString("jid").equals(group.optString("jid"))) {
                            result.append(GroupInfo.getDisplayNick(group.optString("jid"), groups)).append("、");
                        }
                    }
                    if (groups.length() > 0) {
                        result.delete(result.length() - 1, result.length());
                    }
                    result.append(context.getResources().getString(R.string.added_group));
                    break;
                case 1007:
                    // Same layout as the invite case, but every listed member is named through
                    // getSenderName, so the current user shows as "you".
                    inviter = json.optJSONObject("inviter");
                    result.append(getMemberDisplayName(context, inviter, groupMsg.gid));
                    result.append(context.getResources().getString(R.string.group_handle));
                    groups = json.optJSONArray("members");
                    for (int index = 0; index < groups.length(); index++) {
                        JSONObject group = groups.optJSONObject(index);
                        result.append(getSenderName(context, group)).append("、");
                    }
                    if (groups.length() > 0) {
                        result.delete(result.length() - 1, result.length());
                    }
                    result.append(context.getResources().getString(R.string.deleted_group));
                    break;
                case 9:
                    // Only nickname is used from this payload; the other opt calls read values
                    // that are then discarded.
                    JSONObject removeInfo = new JSONObject(content);
                    removeInfo.optLong("group_id");
                    removeInfo.optString("jid");
                    String nickname = removeInfo.optString("nickname");
                    removeInfo.optString("group_name");
                    result.append(nickname).append(context.getResources().getString(R.string.let))
                            .append(context.getResources().getString(R.string.you))
                            .append("移出该群");
                    break;
                case 1008:
                    // Names the member who left through the group cache, falling back to the
                    // nickname in the payload.
                    result.append(getMemberDisplayName(context, json, groupMsg.gid));
                    result.append(context.getResources().getString(R.string.quit_group));
                    break;
                case 1009:
                    result.append(context.getResources().getString(R.string.blackout_propose));
                    break;
                case 1010:
                    result.append(context.getResources().getString(R.string.blackout_start));
                    break;
                case 1011:
                    result.append(context.getResources().getString(R.string.blackout_end));
                    break;
                case 1012:
                    //群名称变更的通知
                    result.append(getMemberDisplayName(context, json, groupMsg.gid));
                    result.append(context.getResources().getString(R.string.group_rename_msg));
                    result.append("\"").append(json.optString("group_name")).append("\"");
                    break;
                case 1013:
                    //群内昵称变更的通知
                    if (json.optString("jid").equals(myJid)) {
                        result.append(context.getResources().getString(R.string.you));
                    } else {
                        result.append(getMemberDisplayName(context, json, groupMsg.gid));
                    }
                    result.append(context.getResources().getString(R.string.group_member_rename_msg));
                    result.append("\"").append(json.optString("group_nickname_new")).append("\"");
                    break;
                case 1021:
                    //扫描二维码入群的通知
                    if (json.optString("jid").equals(myJid)) {
                        result.append(context.getResources().getString(R.string.you));
                    } else {
                        // getMemberDisplayName already falls back to the payload nickname, and
                        // this adds one more fallback in case that is empty too.
                        String userName = getMemberDisplayName(context, json, groupMsg.gid);
                        result.append(TextUtils.isEmpty(userName) ? json.optString("nickname") : userName);
                    }
                    result.append("通过扫描二维码加入群聊");
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result.toString();
    }

    /*拼接各种类型的群聊通知信息*/
    public static String getGroupMsgTextFromJson(Context context, int msgType, String content) {
        // Same rendering as getGroupMsgText but with no group id, so names come from the payload
        // through getSenderName instead of the group cache. There is no case for 1021, and for
        // 1013 another member is named by group_nickname_old. Errors are logged and give partial
        // text.
        JSONObject json;
        StringBuilder result = new StringBuilder();
        try {
            String myJid = CurrentUser.getUser().jid;
            json = new JSONObject(content);
            switch (msgType) {
                case 1006:
                    JSONObject inviter = json.optJSONObject("inviter");
                    result.append(getSenderName(context, inviter));
                    result.append(context.getResources().getString(R.string.invite));
                    JSONArray groups = json.optJSONArray("members");
                    for (int index = 0; index < groups.length(); index++) {
                        JSONObject group = groups.optJSONObject(index);
                        if (!inviter.optString("jid").equals(group.optString("jid"))) {
                            result.append(GroupInfo.getDisplayNick(group.optString("jid"), groups)).append("、");
                        }
                    }
                    if (groups.length() > 0) {
                        result.delete(result.length() - 1, result.length());
                    }
                    result.append(context.getResources().getString(R.string.added_group));
                    break;
                case 1007:
                    result.append(getSenderName(context, json.optJSONObject("inviter")));
                    result.append(context.getResources().getString(R.string.group_handle));
                    JSONArray arrayDel = json.optJSONArray("members");
                    for (int index = 0; index < arrayDel.length(); index++) {
                        JSONObject group = arrayDel.optJSONObject(index);
                        result.append(getSenderName(context, group)).append("、");
                    }
                    if (arrayDel.length() > 0) {
                        result.delete(result.length() - 1, result.length());
                    }
                    result.append(context.getResources().getString(R.string.deleted_group));
                    break;
                case 9:
                    JSONObject removeInfo = new JSONObject(content);
                    removeInfo.optLong("group_id");
                    removeInfo.optString("jid");
                    String nickname = removeInfo.optString("nickname");
                    removeInfo.optString("group_name");
                    result.append(nickname).append(context.getResources().getString(R.string.let))
                            .append(context.getResources().getString(R.string.you))
                            .append("移出该群");
                    break;
                case 1008:
                    result.append(getSenderName(context, json));
                    result.append(context.getResources().getString(R.string.quit_group));
                    break;
                case 1009:
                    result.append(context.getResources().getString(R.string.blackout_propose));
                    break;
                case 1010:
                    result.append(context.getResources().getString(R.string.blackout_start));
                    break;
                case 1011:
                    result.append(context.getResources().getString(R.string.blackout_end));
                    break;
                case 1012:
                    //群名称变更的通知
                    result.append(getSenderName(context, json));
                    result.append(context.getResources().getString(R.string.group_rename_msg));
                    result.append("\"").append(json.optString("group_name")).append("\"");
                    break;
                case 1013:
                    //群内昵称变更的通知
                    if (json.optString("jid").equals(myJid)) {
                        result.append(context.getResources().getString(R.string.you));
                    } else {
                        result.append(json.optString("group_nickname_old"));
                    }
                    result.append(context.getResources().getString(R.string.group_member_rename_msg));
                    result.append("\"").append(json.optString("group_nickname_new")).append("\"");
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result.toString();
    }

    /**
     * optString never returns null, so with no logged-in user (myId null) the comparison is false
     * and the payload nickname is returned. sender itself must be non-null.
     */
    public static String getSenderName(Context context, JSONObject sender) {

        String myId = null;
        if (CurrentUser.getUser() != null) {
            myId = CurrentUser.getUser().jid;
        }
        if (sender.optString("jid").equals(myId)) {
            return context.getResources().getString(R.string.you);
        } else {
            return sender.optString("nickname");
        }
    }

    /**
     * The current user becomes "you". Anyone else is looked up by jid in the cached group's member
     * JSON, falling back to the payload nickname when the group is not cached or the lookup is
     * empty. If the member list fails to parse, members stays null and is passed to getDisplayNick
     * as is.
     */
    public static String getMemberDisplayName(Context context, JSONObject memberInfo, long groupId) {

        String myId = null;
        String name = null;
        if (CurrentUser.getUser() != null) {
            myId = CurrentUser.getUser().jid;
        }
        if (memberInfo.optString("jid").equals(myId)) {
            name = context.getResources().getString(R.string.you);
        } else {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(groupId, true);
            if (groupInfo != null) {
                JSONArray members = null;
                try {
                    members = new JSONArray(groupInfo.member);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                name = GroupInfo.getDisplayNick(memberInfo.optString("jid"), members);
                if (TextUtils.isEmpty(name)) {
                    name = memberInfo.optString("nickname");
                }
            } else {
                name = memberInfo.optString("nickname");
            }
        }
        return name;
    }

    /**
     * Unlike getMemberDisplayName there is no payload nickname to fall back on: a group missing
     * from the cache yields "", and "you" is used only when useYou is set.
     */
    public static String getDisplayNameInGroup(Context context, String jid, long groupId, boolean useYou) {
        if (jid == null) {
            return null;
        }
        String name;
        String myId = CurrentUser.getUser() != null ? CurrentUser.getUser().jid : null;
        if (useYou && jid.equals(myId)) {
            name = context.getResources().getString(R.string.you);
        } else {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(groupId, true);
            if (groupInfo != null) {
                JSONArray members = null;
                try {
                    members = new JSONArray(groupInfo.member);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                name = GroupInfo.getDisplayNick(jid, members);
            } else {
                name = "";
            }
        }
        return name;
    }

    /**
     * Frame layout is [4-byte body length][UTF body][uuid bytes]. The length prefix counts only
     * the body, so the uuid simply runs to the end of the array and its length is implied by the
     * total size. Example: a 10-byte body with no uuid gives 14 bytes whose prefix encodes 10;
     * with an n-byte uuid the total is 14 + n.
     */
    public static byte[] packMessage(JSONObject jsonObject, String instanceUUID) {
        byte[] bodyBytes = StringCodec.encode(jsonObject.toString());
        byte[] uuidBytes = null;
        if (!TextUtils.isEmpty(instanceUUID)) {
            uuidBytes = FileUtils.stringToBytes(instanceUUID);
        }

        int bodyLength = bodyBytes.length;
        int uuidLength = uuidBytes != null ? uuidBytes.length : 0;

        // Only the first four bytes of the encoded length are copied into the frame.
        byte[] lenBytes = new IntValue(bodyLength).toBytes();

        byte[] data = new byte[4 + bodyLength + uuidLength];

        System.arraycopy(lenBytes, 0, data, 0, 4);
        System.arraycopy(bodyBytes, 0, data, 4, bodyLength);
        if (uuidLength > 0) {
            System.arraycopy(uuidBytes, 0, data, 4 + bodyLength, uuidLength);
        }
        return data;
    }

    /**
     * Serializes snapshot options into a reserve string. autodestroy is added only when true; the
     * other three keys are always written, since putStringField creates the object when it is
     * still null. Privacy is inverted: messageUrlPrivacy true stores "0", which isUrlPublic reads
     * as public. Example: (false, 30, true, 2) gives keeptime "30", messageurlprivacy "0" and
     * snapshotselectmode "2", with no autodestroy key.
     */
    public static String buildSnapSettings(boolean autoDestroy, int keeptime, boolean messageUrlPrivacy, int snapshotSelect) {
        JSONObject data = null;
        data = autoDestroy ? putIntField(null, "autodestroy", 1) : null;
        data = putStringField(data, "keeptime", String.valueOf(keeptime));
        data = putStringField(data, "messageurlprivacy", messageUrlPrivacy ? "0" : "1");
        data = putStringField(data, "snapshotselectmode", String.valueOf(snapshotSelect));

        if (data != null) {
            return data.toString();
        } else {
            return null;
        }
    }

    /**
     * 阅后即焚 相关的 消息体
     */
    public static String buildSnapshotSettings(boolean autoDestroy, int snapshotSelect) {
        // Writes only autodestroy (when true) and snapshotselectmode. The second put always
        // creates the object, so the result is always a JSON string.
        JSONObject data = null;

        data = autoDestroy ? putIntField(null, "autodestroy", 1) : null;
        data = putStringField(data, "snapshotselectmode", String.valueOf(snapshotSelect));

        if (data != null) {
            return data.toString();
        } else {
            return null;
        }
    }

    /**
     * Unlike the snap variants, privacy and videotime are stored as integers, with
     * messageurlprivacy 0 when messageUrlPrivacy is true. The readers use optInt, so both the
     * string and the integer forms read back the same way.
     */
    public static String buildVideoSettings(boolean autoDestroy, boolean messageUrlPrivacy, int voicetime) {
        JSONObject data = null;

        data = autoDestroy ? putIntField(null, "autodestroy", 1) : null;
        data = putIntField(data, "messageurlprivacy", messageUrlPrivacy ? 0 : 1);
        data = putIntField(data, "videotime", voicetime);

        if (data != null) {
            return data.toString();
        } else {
            return null;
        }
    }

    /**
     * The only builder that can return null: with autoDestroy false no object is ever created.
     */
    public static String buildAutoDestroy(boolean autoDestroy) {
        JSONObject data = null;
        if (autoDestroy) {
            data = putIntField(data, "autodestroy", 1);
        }
        if (data != null) {
            return data.toString();
        } else {
            return null;
        }
    }

    /**
     * Creates the object on first use so callers can chain puts starting from null. A failing put
     * is logged and the object is returned without that key.
     */
    private static JSONObject putIntField(JSONObject json, String key, int value) {
        try {
            if (json == null) {
                json = new JSONObject();
            }
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * String-valued twin of putIntField with the same lazy creation and error handling.
     */
    private static JSONObject putStringField(JSONObject json, String key, String value) {
        try {
            if (json == null) {
                json = new JSONObject();
            }
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Always returns JSON: autodestroy only when true, and messageurlprivacy always, with "0"
     * meaning public.
     */
    public static String buildPrivacySettings(boolean autoDestroy, boolean messageUrlPrivacy) {
        JSONObject data = null;

        data = autoDestroy ? putIntField(null, "autodestroy", 1) : null;
        data = putStringField(data, "messageurlprivacy", messageUrlPrivacy ? "0" : "1");

        if (data != null) {
            return data.toString();
        } else {
            return null;
        }
    }

    /**
     * Images use the same two privacy keys as buildPrivacySettings.
     */
    public static String buildImageSettings(boolean autoDestroy, boolean messageUrlPrivacy) {
        return buildPrivacySettings(autoDestroy, messageUrlPrivacy);
    }

    //显示static图片
    public static String buildThumbSettings(boolean autoDestroy, boolean messageUrlPrivacy, boolean thumbMessage) {
        // Reuses the privacy JSON by re-parsing its string form, then adds thumbmessage 1 when
        // requested. The parse input is never null here, because buildPrivacySettings always
        // returns JSON text.
        JSONObject data = null;
        data = JsonUtils.parseObject(buildPrivacySettings(autoDestroy, messageUrlPrivacy));
        if (thumbMessage) {
            data = putIntField(data, "thumbmessage", 1);
        }

        if (data != null) {
            return data.toString();
        } else {
            return null;
        }
    }

    /**
     * Empty or malformed reserve counts as not auto-destroy; only a value that coerces to 1
     * returns true.
     */
    public static boolean isAutoDestroy(String reserve) {
        int autoDestroy = 0;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject q = new JSONObject(reserve);
                autoDestroy = q.optInt("autodestroy");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return autoDestroy == 1;
    }

    /**
     * Same parsing rule as isAutoDestroy, applied to readdestroy.
     */
    public static boolean isReadDestroy(String reserve) {
        int res = 0;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject q = new JSONObject(reserve);
                res = q.optInt("readdestroy");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res == 1;
    }

    /**
     * msg must be non-null; a null or empty reserve gives false.
     */
    public static boolean isMsgReadDestroy(QdBaseMsg msg) {
        String reserve = msg.reserve;
        return isReadDestroy(reserve);
    }

    /**
     * Returns 0 for empty, malformed or missing data, the same value as an explicit mode 0.
     */
    public static int getSnapshotSelectMode(String reserve) {
        int autoDestroy = 0;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject q = new JSONObject(reserve);
                autoDestroy = q.optInt("snapshotselectmode");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return autoDestroy;
    }

    /**
     * Duration read from reserve, 0 when absent; getGroupMsgDigest uses it for the 1004 summary.
     */
    public static int getVideoTime(String reserve) {
        int res = 0;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject q = new JSONObject(reserve);
                res = q.optInt("videotime");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Defaults to public: empty reserve, an unparseable one (any Exception is caught) and a
     * missing key (optInt gives 0) all return true. Only a nonzero messageurlprivacy makes the URL
     * private.
     */
    public static boolean isUrlPublic(String reserve) {
        boolean isPublic = true;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject q = new JSONObject(reserve);
                isPublic = q.optInt("messageurlprivacy") == 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPublic;
    }

    /**
     * True only when thumbmessage coerces to 1, as set by buildThumbSettings.
     */
    public static boolean isThumbMessage(String reserve) {
        boolean isthumbMessage = false;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject q = new JSONObject(reserve);
                isthumbMessage = (q.optInt("thumbmessage") == 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isthumbMessage;
    }

    /**
     * The default 60 applies only when reserve is empty or malformed; a parsed object without
     * keeptime returns optInt's 0.
     */
    public static int getKeepTime(String reserve) {
        int keeptime = 60;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                JSONObject q = new JSONObject(reserve);
                keeptime = q.optInt("keeptime");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keeptime;
    }

    /**
     * Returns null for empty or malformed input, so callers must null-check.
     */
    public static JSONObject parseJson(String reserve) {
        JSONObject q = null;

        try {
            if (!TextUtils.isEmpty(reserve)) {
                q = new JSONObject(reserve);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return q;

    }

    /**
     * Input is a ";"-separated list of "jid,value" entries. Entries with fewer than two comma
     * fields are skipped, and each jid counts once. Example: "a,1;b,2;a,3;c" counts a and b,
     * giving 2. The duplicate check is a linear scan, so the cost grows with the square of the
     * number of entries.
     */
    public static int countDistinctJids(String infos) {
        List<String> jids = new ArrayList<>();
        if (!TextUtils.isEmpty(infos)) {
            String[] parts = infos.split(";");
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    String[] res = parts[i].split(",");
                    if (res.length >= 2) {
                        boolean hadSameJid = false;
                        for (int j = 0; j < jids.size(); j++) {
                            if (jids.get(j).equals(res[0])) {
                                hadSameJid = true;
                                break;
                            }
                        }
                        if (!hadSameJid) {
                            jids.add(res[0]);
                        }
                    }
                }
            }
        }
        return jids.size();
    }

    /**
     * Builds one SnapReadInfo per distinct reader jid from "jid,time;..." strings. The first read
     * time seen for a jid is kept and later duplicates are ignored. The time field must be a
     * decimal long, or Long.parseLong throws out of this method.
     */
    public static List<SnapReadInfo> parseSnapReadInfos(String readers, String snappers) {
        List<SnapReadInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(readers)) {
            String[] parts = readers.split(";");
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    String[] res = parts[i].split(",");
                    if (res.length >= 2) {
                        boolean hadSameJid = false;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).jid.equals(res[0])) {
                                hadSameJid = true;
                                break;
                            }
                        }
                        if (!hadSameJid) {
                            SnapReadInfo info = new SnapReadInfo();
                            info.jid = res[0];
                            info.readTime = Long.parseLong(res[1]);
                            list.add(info);
                        }
                    }
                }
            }
        }
        // Snappers only mark readers already in the list; a snapper jid that never appears in
        // readers is dropped. If a jid repeats in snappers, the last entry's time wins. Example:
        // readers "a,10;b,20" and snappers "b,25;c,30" give a unsnapped, and b snapped at 25.
        if (!TextUtils.isEmpty(snappers)) {
            String[] parts = snappers.split(";");
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    String[] res = parts[i].split(",");
                    if (res.length >= 2) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).jid.equals(res[0])) {
                                list.get(j).isSnap = true;
                                list.get(j).snapTime = Long.parseLong(res[1]);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * A null user counts as not auto-destroy; only the stored value 1 enables it.
     */
    public static boolean isUserAutoDestroy(UserInfo userInfo) {
        return userInfo != null && userInfo.auto_destroy == 1;
    }
}
