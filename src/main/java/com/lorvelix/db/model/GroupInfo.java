/*
 * Maps group chat records to a table named after the class and derives display names for groups
 * and members. Rows are keyed by gid: save looks a group up first and then inserts or updates it,
 * while the narrow update methods each change one column for a gid. Member data is a JSON array
 * string in member, parsed on every call by the nick, avatar and group-name helpers. A member's
 * name falls back from nickname to a cached contact alias, then to self_nickname. Server
 * QdGroupInfo objects are converted field by field before saving.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.model.QdGroupInfo;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo extends ChatSettingData {

    /**
     * stat values. getGroupCount skips STAT_DESTROYED (3), and queryNick uses STAT_BLACKOUT to
     * withhold its jid fallback.
     */
    public static final int STAT_NORMAL = 0;
    public static final int STAT_BLACKOUT = 1;
    public static final int STAT_REPORTED = 2;
    public static final int STAT_DESTROYED = 3;

    /**
     * qr_code values; the field defaults to QR_CODE_ON.
     */
    public static final int QR_CODE_OFF = 0;
    public static final int QR_CODE_ON = 1;

    /**
     * Resolves to "GroupInfo"; the lowercase "groupinfo" literal in getGroupCount names the same
     * table, because SQLite identifiers are case-insensitive.
     */
    private static final String TABLE_NAME = GroupInfo.class.getSimpleName();

    /**
     * Every query and update here filters on gid. It is NotNull but not Unique, so save's
     * lookup-before-insert is what keeps one row per gid.
     */
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public long gid;

    /**
     * The default only holds until convertQdGroupInfoToGroupInfo copies the server name. A null or
     * empty name makes getDisplayGname build a name from the members.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String name = "群聊";      // 群名称

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String owner;

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int member_count;   // 成员数量

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int max_membere_count; // 最大成员数量

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int type;

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int stat;           // 状态

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String position;    // qdcenter分配的卡位置

    /**
     * Read as an array of objects with jid, nickname, self_nickname and avatar keys by the lookup
     * methods below.
     */
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String member;  // json string

    public int blackout_end_time;  // UNIX时间戳，单位：秒。当stat=STAT_BLACKOUT时有效，表示群被封禁截止时间。

    public long last_message_id;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int qr_code = 1; // 0:不允许 1：允许 群二维码设置

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int display_nick = 1;

    public boolean blacking; // 是否禁言

    public boolean proposer;//是否提案人

    public boolean light_btn_status;// 服务器灯泡状态

    /**
     * Returns 0 for null, saveBindId's result for a new gid, or the existing rowid after an
     * update. A mute of -1 is stored as 0 on first insert.
     */
    public static long save(GroupInfo obj, boolean update_member) {
        if (obj == null) {
            return 0;
        }
        GroupInfo tmp = queryByGid(obj.gid);
        if (tmp == null) {
            LogUtil.verbose(TABLE_NAME, TABLE_NAME + " [gid =" + obj.gid + "] execute insert.");
            if (obj.mute == -1)
                obj.mute = 0; //新插入的群聊，默认不设置免打扰
            return IMDBHelper.getInstance().saveBindId(obj);
        } else {
            update(obj, update_member);
            return tmp.rowid;
        }
    }

    /**
     * Builds values from the mapped fields, then removes keys that must keep their stored value:
     * _id and gid identify the row, display_nick changes only through updateDisplayNick, mute is
     * dropped when it is -1, and member is kept unless update_member is true. After a row is
     * written, the name is also pushed to MailBox.
     */
    public static boolean update(GroupInfo obj, boolean update_member) {
        ContentValues contentValues = SqlBuilder.getContentValuesByObj(obj);
        if (obj.mute == -1) {
            contentValues.remove("mute");
        }

        contentValues.remove("_id");
        contentValues.remove("gid");
        contentValues.remove("display_nick");

        if (!update_member) {
            contentValues.remove("member");
        }
        long result = IMDBHelper.getInstance().update(TABLE_NAME, contentValues, "gid=?", new String[]{String.valueOf(obj.gid)});
        if (result <= 0) {
            return false;
        }
        // ret is true whenever this line is reached, so the MailBox rename follows every
        // successful row update.
        boolean ret = true;

        if (ret) {
            // 更新消息框
            MailBox.updateGname(obj.gid, obj.name);
        }
        return ret;
    }

    public static boolean updateGname(long gid, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        long result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "gid=?", new String[]{String.valueOf(gid)});
        return result > 0 ? true : false;
    }

    public static boolean updateQrcode(long gid, int qr_code) {
        ContentValues cv = new ContentValues();
        cv.put("qr_code", qr_code);
        long result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "gid=?", new String[]{String.valueOf(gid)});
        return result > 0 ? true : false;
    }

    public static boolean updateGState(long gid, int gs) {
        ContentValues cv = new ContentValues();
        cv.put("stat", gs);
        long result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "gid=?", new String[]{String.valueOf(gid)});
        return result > 0 ? true : false;
    }

    public static boolean updateDisplayNick(long gid,boolean on) {
        ContentValues cv = new ContentValues();
        // Stores 1 or 0, the same encoding as the field's default of 1.
        cv.put("display_nick", on ? 1 : 0);
        long result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "gid=?", new String[]{String.valueOf(gid)});
        return result > 0 ? true : false;
    }

    public static int getGroupCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Counts every row whose stat is not STAT_DESTROYED. Any failure is printed and yields
            // 0, and the finally block closes the cursor on both paths.
            cursor = IMDBHelper.getInstance().rawQuery("select count(0) from groupinfo where stat!=3", null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public static GroupInfo queryByGid(long gid) {
        return IMDBHelper.getInstance().queryTopOne(GroupInfo.class, "gid=?", new String[]{String.valueOf(gid)});
    }

    public static boolean deleteByGid(long gid) {
        long ret = IMDBHelper.getInstance().delete(TABLE_NAME, "gid=?", new String[]{String.valueOf(gid)});
        if (ret > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the group from GroupInfoCache, not the table, then searches its member JSON for jid.
     * When no name is found, the jid itself is returned for an existing, non-blacked-out group. A
     * missing group, or an unnamed member of a blacked-out group, gives null.
     */
    public static String queryNick(long gid, String jid) {
        GroupInfo group = GroupInfoCache.getInstance().getGroup(gid, true);
        String nick = null;
        if (group != null) {
            try {
                JSONArray jsonArray = JsonUtils.parseJsonArray(group.member);
                if (jsonArray != null) {
                    nick = getDisplayNick(jid, jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(nick) && group != null && group.stat != STAT_BLACKOUT) {
            nick = jid;
        }
        return nick;
    }

    /**
     * Linear scan that stops at the first entry whose jid matches. jid must be non-null, since
     * equals is called on it, and a malformed entry ends the scan with null.
     */
    public static String getDisplayNick(String jid, JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (jid.equals(obj.optString("jid"))) {
                    return getDisplayNick(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same scan as getDisplayNick. A matched entry with no avatar key yields "", because optString
     * returns an empty string for a missing key.
     */
    public static String getAvatar(String jid, JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (jid.equals(obj.optString("jid"))) {
                    return obj.optString("avatar");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries nickname first, then a non-empty alias of the cached contact with this jid, then
     * self_nickname. Because optString turns missing keys into "", the result is never null, but
     * obj must be non-null.
     */
    public static String getDisplayNick(JSONObject obj) {
        String nick = obj.optString("nickname");
        if (TextUtils.isEmpty(nick)) {
            UserInfo contact = UserInfoCache.getInstance().getCachedUserInfo(obj.optString("jid"));
            if (contact != null && !TextUtils.isEmpty(contact.alias)) {
                nick = contact.alias;
            } else {
                nick = obj.optString("self_nickname");
            }
        }
        return nick;
    }

    public String getDisplayGname() {
        return getDisplayGname(false);
    }

    /**
     * A non-empty name wins. Otherwise the display nicks of at most the first five members are
     * joined with "、", with the count appended when withNum is set. For example, members A, B and
     * C with member_count 3 give "A、B、C(3)". An empty member gives "群聊" without a count, and
     * unparsable JSON gives "".
     */
    public String getDisplayGname(boolean withNum) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            StringBuilder sb = new StringBuilder();
            if (StringCheckUtils.isNullOrEmptyText(member)) {
                sb.append("群聊");
            } else {
                try {
                    JSONArray array = new JSONArray(member);
                    int length = Math.min(5, array.length());
                    for (int i = 0; i < length; i++) {
                        JSONObject obj = array.optJSONObject(i);
                        sb.append(getDisplayNick(obj));
                        if (i < length - 1) {
                            sb.append("、");
                        }
                    }
                    if (withNum) {
                        sb.append("(").append(member_count).append(")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }

    }

    /**
     * Unlike queryNick(long, String), this reads only the raw nickname key, with no alias,
     * self_nickname or jid fallback. A matched entry without nickname gives "", and invalid JSON
     * gives null.
     */
    public static String queryNick(String member, String jid) {
        String nick = null;
        try {
            JSONArray jsonArray = new JSONArray(member);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (jid.equals(obj.optString("jid"))) {
                    nick = obj.optString("nickname");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nick;
    }

    public static List<GroupInfo> getGroups() {
        return IMDBHelper.getInstance().queryAll(GroupInfo.class, null);
    }

    /**
     * Copies server fields one to one; display_nick is not copied, so it keeps its default of 1.
     * top and mute are inherited fields, and a mute of -1 is later handled by save and update.
     */
    public static GroupInfo convertQdGroupInfoToGroupInfo(QdGroupInfo qd_group_info) {
        if (qd_group_info == null) {
            return null;
        }
        GroupInfo group_info = new GroupInfo();
        group_info.gid = qd_group_info.gid;
        group_info.name = qd_group_info.name;
        group_info.owner = qd_group_info.owner;
        group_info.member_count = qd_group_info.member_count;
        group_info.max_membere_count = qd_group_info.max_membere_count;
        group_info.type = qd_group_info.type;
        group_info.stat = qd_group_info.stat;
        group_info.position = qd_group_info.position;
        group_info.member = qd_group_info.member;
        group_info.blackout_end_time = qd_group_info.blackout_end_time;
        group_info.last_message_id = qd_group_info.last_message_id;
        group_info.top = qd_group_info.top;
        group_info.mute = qd_group_info.mute;
        group_info.qr_code = qd_group_info.qr_code;
        return group_info;
    }

    /**
     * Keeps order and size: a null input list gives null, and a null element converts to a null
     * element.
     */
    public static List<GroupInfo> convertQdGroupInfoArrayToGroupInfoArray(List<QdGroupInfo> qd_group_info_array) {
        if (null == qd_group_info_array) {
            return null;
        }
        List<GroupInfo> group_info_array = new ArrayList<GroupInfo>();
        for (int i = 0; i < qd_group_info_array.size(); ++i) {
            group_info_array.add(convertQdGroupInfoToGroupInfo(qd_group_info_array.get(i)));
        }
        return group_info_array;
    }
}
