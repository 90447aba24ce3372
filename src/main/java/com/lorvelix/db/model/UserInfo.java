/*
 * Stores user profiles in a local database table, one row per user, and converts server data into
 * that row shape. Each annotated public field is a column, and jid is not null and unique, so each
 * user has at most one row. saveOrUpdate looks the row up by jid and then inserts, or updates the
 * columns that suit the caller, keeping local-only fields such as alias, care, pin_ids and
 * auto_destroy. Buddy writes also push records into UserInfoCache so the in-memory buddy list
 * follows the table. The narrow update helpers each write one or a few columns for one jid and
 * return whether any row matched.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.model.GetUserResp;
import com.lorvelix.protocol.model.QdUserInfo;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields top and mute used below are inherited from ChatSettingData; they are written by the
 * buddy update path and by convertQdUserInfoToUserInfo.
 */
public class UserInfo extends ChatSettingData {
    /**
     * Resolves to "UserInfo". getBuddyCount writes the name in lower case in raw SQL, which SQLite
     * matches because table names ignore case.
     */
    public static final String TABLE_NAME = UserInfo.class.getSimpleName();

    /**
     * Stored gender codes. isGirl and getGender test the same letters as string literals, so
     * changing these values does not change those methods.
     */
    public static final String GENDER_MALE = "m";
    public static final String GENDER_FEMALE = "f";

    /**
     * Values for pref_story_stranger. The second updateInfo overload writes them, and treats any
     * negative argument as "leave unchanged".
     */
    public static final int PREF_STORY_STRANGER_ALLOW_NO = 0;
    public static final int PREF_STORY_STRANGER_ALLOW = 1;

    /**
     * Every query, update and delete in this class selects rows with "jid=?", so jid is the only
     * key callers need.
     */
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull, EADBField.EADBFieldMode.Unique})
    public String jid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String gender;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String birthday;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String nickname;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String alias;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String avatar; // 头像的url地址
    /**
     * Filled only by updateAvatar, cleared by updateInfo when a new avatar URL is set, and left
     * out of the generic server refresh in saveOrUpdate.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String local_avatar;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String local_thumbal_avatar;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String email;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String platform;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String device_token;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String device_id;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String device_type;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String app_verison;
    /**
     * Boxed, so a missing value from the server stays null instead of becoming 0. updateMsgSetting
     * skips the column when its argument is negative.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer show_preview;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String phone;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bio;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String lables;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String mood;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String vocation;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String company;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String hometown;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String relationship;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String education;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String position;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int com_contact;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String background;

    /**
     * These local-only fields are not sent in GetUserResp, so saveOrUpdate(GetUserResp) copies
     * them from the existing row before writing.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String pin_ids;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int scenario;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int meet_time;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int care;    //特别关心设置
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int care_from;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int diamond;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int star;

    /**
     * Written only by updateDestroy. The generic update removes this key from the values, so a
     * server refresh keeps the stored setting.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int auto_destroy = 0;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String vcr;
    /**
     * Holds 0 or 1. queryBuddys, queryBuddyInfos and getBuddyCount select rows where it equals 1,
     * and resetIsBuddy sets it to 0 on every row.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int is_buddy;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String living_at;//居住地
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String school;//学校名称
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer school_id;//学校id

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String _status; //状态
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer status_time;//状态时间
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer score;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer avatar_count;//头像数量
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer pref_message;//私聊 推送设置
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer pref_story_comment;//动态评论 推送设置
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer pref_story_view;//谁可以看我的动态
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer pref_story_stranger;//陌生人申请查看

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer vip;//是否vip用户

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String vip_type;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String vip_jid;

    public int selected = 0;//该字段不做数据库存储

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int _state;

    /**
     * userResp must be non-null, because the converted object's jid is read at once. The stored
     * row is then read twice: once here to carry fields over, and again inside
     * saveOrUpdate(UserInfo) to choose between insert and update.
     */
    public static long saveOrUpdate(GetUserResp userResp){
        UserInfo userInfo = convert(userResp);
        UserInfo old = queryUserInfoByJid(userInfo.jid);
        // convert leaves these fields at 0 or null. Without this copy, the generic update would
        // overwrite the user's local care, pin and meeting data with those defaults.
        if (old != null) {
            userInfo.care = old.care;
            userInfo.care_from = old.care_from;
            userInfo.pin_ids = old.pin_ids;
            userInfo.scenario = old.scenario;
            userInfo.meet_time = old.meet_time;
        }
        return saveOrUpdate(userInfo);
    }

    /**
     * Copies only the fields the response carries. alias, local_avatar, care, care_from, pin_ids,
     * scenario, meet_time and top keep their defaults (null or 0). saveOrUpdate(GetUserResp)
     * carries care, care_from, pin_ids, scenario and meet_time over from an existing row.
     */
    public static UserInfo convert(GetUserResp userResp) {
        // A null response gives null, not an empty record.
        if (userResp == null) {
            return null;
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.jid = userResp.mJid;
            userInfo.gender = userResp.mGender;
            userInfo.birthday = userResp.mBirthday;
            userInfo.nickname = userResp.mNickname;
            userInfo.avatar = userResp.mAvatar;
            userInfo.email = userResp.mEmail;
            userInfo.platform = userResp.mPlatform;
            userInfo.device_id = userResp.mDeviceId;
            userInfo.device_token = userResp.mDeviceToken;
            userInfo.device_type = userResp.mDeviceType;
            userInfo.app_verison = userResp.mAppVersion;
            userInfo.show_preview = userResp.mShowPreview;
            userInfo.phone = userResp.mPhone;
            userInfo.vip = userResp.mVip;
            userInfo.bio = userResp.mBio;
            userInfo.lables = userResp.mLables;
            userInfo.mood = userResp.mMood;
            userInfo.vocation = userResp.mVocation;
            userInfo.company = userResp.mCompany;
            userInfo.hometown = userResp.mHometown;
            userInfo.relationship = userResp.mRelationship;
            userInfo.education = userResp.mEducation;
            userInfo.position = userResp.mPosition;
            userInfo.com_contact = userResp.mComContact;
            // Converts the response flag to the 0/1 column form: true becomes 1 and false becomes
            // 0.
            userInfo.is_buddy = (userResp.mIsBuddy == false) ? 0 : 1;
            userInfo.background = userResp.mBackground;
            userInfo.diamond = userResp.mDiamond;
            userInfo.star = userResp.mStar;
            // _state is a primitive int, so a null mState is mapped to 0 here instead of being
            // unboxed, which would throw.
            userInfo._state  = userResp.mState == null ?0 : userResp.mState;
            userInfo.vcr = userResp.mVcr;
            userInfo.mute = userResp.mMute;
            userInfo.living_at = userResp.mLivingAt;
            userInfo.school =userResp.mSchool;
            userInfo.school_id =userResp.mSchoolId;
            userInfo._status = userResp.mStatus;
            userInfo.status_time =userResp.mStatusTime;
            userInfo.score =userResp.mScore;
            userInfo.avatar_count =userResp.mAvatarCount;
            userInfo.pref_message =userResp.mPrefMessage;
            userInfo.pref_story_comment =userResp.mPrefStoryComment;
            userInfo.pref_story_view =userResp.mPrefStoryView;
            userInfo.pref_story_stranger=userResp.mPrefStoryStranger;
            userInfo.vip_jid=userResp.mVipJid;
            userInfo.vip_type =userResp.mVipType;
            return userInfo;
        }
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     * @return
     */
    public static long saveOrUpdate(UserInfo userInfo) {
        return saveOrUpdate(userInfo, false);
    }

    /**
     * Core upsert. If a row with the same jid exists, it updates and returns 0. If not, it caches
     * the record and returns saveBindId's result. With mayBuddy set, the record is forced to buddy
     * status and only a fixed set of buddy columns is written. Without it, every column except a
     * few local ones is overwritten.
     */
    public static long saveOrUpdate(UserInfo userInfo, boolean mayBuddy) {
        UserInfo old = queryUserInfoByJid(userInfo.jid);

        // Set before the branch so that the insert path also stores is_buddy as 1.
        if (mayBuddy) userInfo.is_buddy = 1;
        if (old != null) {
            LogUtil.v(TABLE_NAME, "UserInfo [jid =" + userInfo.jid + "] execute update.");
            ContentValues cv = null;
            // Buddy sync path. Columns outside this list, such as gender, birthday, meet_time and
            // local_avatar, keep their stored values.
            if (mayBuddy) {
                cv = new ContentValues();
                cv.put("nickname", userInfo.nickname);
                cv.put("alias", userInfo.alias);
                cv.put("avatar", userInfo.avatar);
                cv.put("is_buddy", 1);
                cv.put("care", userInfo.care);
                cv.put("care_from", userInfo.care_from);
                cv.put("pin_ids", userInfo.pin_ids);
                cv.put("scenario", userInfo.scenario);
                cv.put("top", userInfo.top);
                cv.put("mute",userInfo.mute);
                cv.put("star", userInfo.star);

                cv.put("com_contact", userInfo.com_contact);
                // A null vip field is stored as an empty string in the table, while the cached
                // copy below receives the raw value, which may be null.
                cv.put("vip_jid", userInfo.vip_jid == null ? "" : userInfo.vip_jid);
                cv.put("vip_type", userInfo.vip_type == null ? "" : userInfo.vip_type);

                // 同步更新缓存中的好友信息
                old.nickname = userInfo.nickname;
                // Copying onto the row just read gives the cache a full record. The incoming
                // object may hold only the synced columns.
                old.alias = userInfo.alias;
                old.avatar = userInfo.avatar;
                old.is_buddy = 1;
                old.care = userInfo.care;
                old.care_from = userInfo.care_from;
                old.pin_ids = userInfo.pin_ids;
                old.scenario = userInfo.scenario;
                old.top = userInfo.top;
                old.mute =userInfo.mute;
                old.star = userInfo.star;
                old.com_contact = userInfo.com_contact;
                old.vip_jid = userInfo.vip_jid;
                old.vip_type = userInfo.vip_type;
                old.com_contact = userInfo.com_contact;
                UserInfoCache.getInstance().addBuddy(old);
            } else {
                // Generic server refresh. It writes the object's column values but drops the key
                // and the locally owned columns, so jid, local_avatar, _id, auto_destroy, top and
                // alias stay as stored.
                cv = SqlBuilder.getContentValuesByObj(userInfo);
                cv.remove("jid");
                cv.remove("local_avatar");
                cv.remove("_id");
                cv.remove("auto_destroy");
                cv.remove("top");
                cv.remove("alias");
                // On this branch only buddies are cached. A non-buddy profile refresh updates the
                // table only.
                if (userInfo.is_buddy == 1) {
                    UserInfoCache.getInstance().addBuddy(userInfo);
                }
            }

            IMDBHelper.getInstance().update(TABLE_NAME, cv,"jid=?", new String[]{userInfo.jid});
            // 0 is returned whatever number of rows the update reports.
            return 0;
        } else {
            LogUtil.v(TABLE_NAME, "UserInfo [jid =" + userInfo.jid + "] execute insert.");
            // On insert the record is cached whether or not it is a buddy.
            UserInfoCache.getInstance().addBuddy(userInfo);
            return IMDBHelper.getInstance().saveBindId(userInfo);
        }
    }

    /**
     * 保存好友
     *
     * @param userInfos
     * @return
     */
    public static boolean saveOrUpdate(List<UserInfo> userInfos) {
        boolean success = false;
        if (userInfos != null) {
            for (int i = 0; i < userInfos.size(); i++) {
                saveOrUpdate(userInfos.get(i), true);
            }
            success = true;
        }
        return success;
    }

    /**
     * 更新头像
     *
     * @param jid
     * @param url   头像的网络地址
     * @param value 头像的本地存储值
     * @return
     */
    public static boolean updateAvatar(String jid, String value, String url) {
        boolean success = true;
        ContentValues cv = new ContentValues();
        if (url != null) {
            cv.put("avatar", url);
        } else {
            cv.put("avatar", "");
        }
        if (value != null) {
            cv.put("local_avatar", value);
        } else {
            cv.put("local_avatar", "");
        }

        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        if (update <= 0) {
            success = false;
        }
        return success;
    }


    /**
     * 将所有人的好友状态置为0
     */

    public static boolean resetIsBuddy() {
        ContentValues cv = new ContentValues();
        cv.put("is_buddy", 0);

        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, null, null);
        if (update <= 0) {
            return false;
        } else return true;
    }

    /**
     * 更新钻石数
     *
     * @param jid
     * @param diamond 钻石数
     * @return
     */
    public static boolean updateDiamond(String jid, int diamond) {
        ContentValues cv = new ContentValues();

        cv.put("diamond", diamond);
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});

        return update > 0;
    }

    /**
     * 更新背景
     *
     * @param jid
     * @param backGround
     * @return
     */
    public static boolean updateBlackground(String jid, String backGround) {
        boolean success = true;
        ContentValues cv = new ContentValues();
        if (backGround != null) {
            cv.put("background", backGround);
        } else {
            cv.put("background", "");
        }

        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        if (update <= 0) {
            success = false;
        }
        return success;
    }


    /**
     * 更新预览的值
     *
     * @param jid
     * @param show_preview 是否允许显示预览
     * @return
     */
    public static boolean updateMsgSetting(String jid, int show_preview, int mute) {
        boolean success = true;
        ContentValues cv = new ContentValues();
        if (show_preview >= 0) {
            cv.put("show_preview", show_preview);
        }
        if(mute>=0){
            cv.put("mute", mute);
        }
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        if (update <= 0) {
            success = false;
        }
        return success;
    }

    /**
     * 更新信息
     *
     * @param jid
     * @param lables 标签
     * @return
     */
    public static boolean updateLabels(String jid, String lables) {
        boolean success = true;

        ContentValues cv = new ContentValues();
        if (lables != null) {
            cv.put("lables", lables);
        } else {
            cv.put("lables", "");
        }

        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        if (update <= 0) {
            success = false;
        }
        return success;
    }



    /**
     * 更新信息
     *
     * @param jid
     * @param vcr 录音文件地址
     * @return
     */
    public static boolean updateVcr(String jid, String vcr) {
        boolean success = true;

        ContentValues cv = new ContentValues();
        if (vcr != null) {
            cv.put("vcr", vcr);
        } else {
            cv.put("vcr", "");
        }

        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        if (update <= 0) {
            success = false;
        }
        return success;
    }


    /**
     * Unlike the other text setters, null is written as is. getDispalyNick then falls back to
     * nickname.
     */
    public static boolean updateAlias(String jid, String alias) {
        ContentValues cv = new ContentValues();

        cv.put("alias", alias);
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        return update > 0;
    }


    /**
     * The given text is written into the score column as it is.
     */
    public static boolean updateScore(String jid, String score) {
        ContentValues cv = new ContentValues();

        cv.put("score", score);
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        return update > 0;
    }
    /**
     * 更新好友状态
     *
     * @param jid
     * @param is_buddy
     * @return
     */
    public static boolean updateIsBuddy(String jid, boolean is_buddy) {
        ContentValues cv = new ContentValues();
        int isbud=0;
        if(is_buddy)
            isbud=1;
        cv.put("is_buddy", isbud);
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        return update > 0;
    }

    /**
     * 更新信息
     *
     * @param jid
     * @param gender   性别
     * @param birthday 生日
     * @return
     */
    public static boolean updateInfo(String jid, String nickName, String gender, String avatar, String birthday) {
        boolean success = true;

        ContentValues cv = new ContentValues();
        if (gender != null) {
            cv.put("gender", gender);
        }
        if (nickName != null) {
            cv.put("nickname", nickName);
        }
        if (avatar != null) {
            cv.put("avatar", avatar);
            cv.put("local_avatar", "");
        }
        if (birthday != null) {
            cv.put("birthday", birthday);
        }
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        if (update <= 0) {
            success = false;
        }
        return success;
    }

    /**
     * Negative arguments leave that column unchanged. For example, (jid, 1, -1, -1, 0) writes
     * pref_message = 1 and pref_story_stranger = 0 (PREF_STORY_STRANGER_ALLOW_NO) and nothing
     * else.
     */
    public static boolean updateInfo(String jid, int pref_message, int pref_story_comment, int pref_story_view,int pref_story_stranger) {
        boolean success = true;

        ContentValues cv = new ContentValues();
        if (pref_message >= 0) {
            cv.put("pref_message", pref_message);
        }
        if (pref_story_comment >= 0) {
            cv.put("pref_story_comment", pref_story_comment);
        }
        if (pref_story_view >= 0) {
            cv.put("pref_story_view", pref_story_view);
        }
        if (pref_story_stranger >= 0) {
            cv.put("pref_story_stranger", pref_story_stranger);
        }
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        if (update <= 0) {
            success = false;
        }
        return success;
    }

    /**
     * Both school columns are always written together, including a null schoolName.
     */
    public static boolean updateInfo(String jid, int schoolId, String schoolName) {

        ContentValues cv = new ContentValues();

        cv.put("school_id", schoolId);
        cv.put("school", schoolName);

        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        return update > 0;
    }


    /**
     * 根据jid 查找UserInfo
     *
     * @param jid
     * @return
     */
    public static UserInfo queryUserInfoByJid(String jid) {
        UserInfo info = null;
        if (IMDBHelper.getInstance() != null)
            info = IMDBHelper.getInstance().queryTopOne(UserInfo.class, "jid=?", new String[]{jid});
        return info;
    }



    /**
     * Deletes each whole row, not just its buddy flag, one delete per jid. The list must be
     * non-null. The result is true whenever the loop finishes.
     */
    public static boolean deleteBuddys(List<String> jids) {
        for(int i=0; i<jids.size(); i++) {
            IMDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[]{jids.get(i)});
        }
        return true;
    }

    /**
     * True only when nickname, birthday and gender are all non-empty. For example, a profile with
     * an empty birthday is not valid.
     */
    public boolean isValid() {
        return (!TextUtils.isEmpty(this.nickname) && !TextUtils.isEmpty(this.birthday) && !TextUtils.isEmpty(this.gender));
    }

    /**
     * 获得好友列表
     *
     * @return
     */
    public static List<UserInfo> queryBuddys() {
        String[] coloums = {"jid", "nickname", "alias", "avatar", "com_contact"};
        String[] param = {String.valueOf(1)};
        List<UserInfo> buddys = new ArrayList<UserInfo>();
        Cursor cursor = null;
        try {
            cursor = IMDBHelper.getInstance().query(TABLE_NAME, coloums, "is_buddy=?", param, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserInfo info = new UserInfo();

                    info.jid = cursor.getString(cursor.getColumnIndex("jid"));
                    info.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                    info.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    info.com_contact = cursor.getInt(cursor.getColumnIndex("com_contact"));

                    buddys.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return buddys;
    }

    /**
     * Unlike queryBuddys, this loads complete rows for every buddy through the helper's reflective
     * queryAll.
     */
    public static List<UserInfo> queryBuddyInfos() {
        String[] param = {String.valueOf(1)};
        return IMDBHelper.getInstance().queryAll(UserInfo.class, "is_buddy=?", param, null, null);
    }

    /**
     * Maps the flag to 1 or 0. This is the only writer of auto_destroy, because the generic update
     * removes that key.
     */
    public static boolean updateDestroy(String jid, boolean autoDestroy) {
        ContentValues cv = new ContentValues();
        int desVal=0;
        if(autoDestroy)
            desVal =1;
        cv.put("auto_destroy", desVal);
        int update = IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid});
        return update > 0;
    }

    /**
     * Prefers the trimmed alias and falls back to nickname when the alias is null or blank. For
     * example, alias " Bo " gives "Bo", while alias "  " with nickname "Ann" gives "Ann".
     */
    public String getDispalyNick() {
        String value = null;
        if (this.alias != null) {
            value = this.alias.trim();
        }
        if (TextUtils.isEmpty(value)) {
            value = nickname;
        }
        return value;
    }

    /**
     * True only for exactly "f". Null, empty and any other value give false.
     */
    public static boolean isGirl(String gender) {
        if (!TextUtils.isEmpty(gender) && "f".equals(gender))
            return true;
        else
            return false;
    }

    // 空值按男性处理
    public static String getGender(String value) {
        // Everything other than exactly "m" maps to the female label. For example, "f" and "x"
        // both return the second label.
        if (TextUtils.isEmpty(value)) {
            return "男";
        }
        return value.equals("m") ? "男" : "女";
    }

    /**
     * Each converted entry is saved with mayBuddy set, so it is stored as a buddy and merged into
     * UserInfoCache.
     */
    public static void saveOrUpdateQdUserInfoArray(List<QdUserInfo> qdUserInfoList) {
        if (qdUserInfoList != null) {
            // save new, update old each
            for(int i=0; i<qdUserInfoList.size(); i++) {
                saveOrUpdate(convertQdUserInfoToUserInfo(qdUserInfoList.get(i)), true);
            }
        }
    }

    /**
     * Unlike convert, this copies the local fields alias, care, care_from, pin_ids, scenario,
     * meet_time, top and mute from the source. It does not copy local_avatar, diamond, the school,
     * status and pref fields, or auto_destroy.
     */
    public static UserInfo convertQdUserInfoToUserInfo(QdUserInfo qdUserInfo) {
        if (qdUserInfo == null) {
            return null;
        } else {
            UserInfo userInfo = new UserInfo();
            userInfo.jid = qdUserInfo.jid;
            userInfo.gender = qdUserInfo.gender;
            userInfo.birthday = qdUserInfo.birthday;
            userInfo.nickname = qdUserInfo.nickname;
            userInfo.alias = qdUserInfo.alias;
            userInfo.avatar = qdUserInfo.avatar;
            userInfo.email = qdUserInfo.email;
            userInfo.platform = qdUserInfo.platform;
            userInfo.device_token = qdUserInfo.device_token;
            userInfo.device_id = qdUserInfo.device_id;
            userInfo.device_type = qdUserInfo.device_type;
            userInfo.app_verison = qdUserInfo.app_verison;
            userInfo.show_preview = qdUserInfo.show_preview;
            userInfo.vip = qdUserInfo.vip;
            userInfo.phone = qdUserInfo.phone;
            userInfo.bio = qdUserInfo.bio;
            userInfo.lables = qdUserInfo.lables;
            userInfo.mood = qdUserInfo.mood;
            userInfo.vocation = qdUserInfo.vocation;
            userInfo.company = qdUserInfo.company;
            userInfo.hometown = qdUserInfo.hometown;
            userInfo.relationship = qdUserInfo.relationship;
            userInfo.education = qdUserInfo.education;
            userInfo.position = qdUserInfo.position;
            userInfo.com_contact = qdUserInfo.com_contact;
            userInfo.is_buddy = qdUserInfo.is_buddy;
            userInfo.background = qdUserInfo.background;

            userInfo.scenario = qdUserInfo.scenario;
            userInfo.meet_time = qdUserInfo.meet_time;

            userInfo.care = qdUserInfo.care;
            userInfo.care_from = qdUserInfo.care_from;
            userInfo.pin_ids = qdUserInfo.pin_ids;

            userInfo.star = qdUserInfo.star;
            userInfo.vcr = qdUserInfo.vcr;

            userInfo._state = qdUserInfo._state;
            userInfo.vip_type = qdUserInfo.vip_type;
            userInfo.vip_jid = qdUserInfo.vip_jid;

            userInfo.top = qdUserInfo.top;
            userInfo.mute = qdUserInfo.mute;
            return userInfo;
        }
    }

    /**
     * A null list returns null. A null element becomes a null entry in the result, so the result
     * has the same size and order as the input.
     */
    public static List<UserInfo> convertQdUserInfoArrayToUserInfoArray(List<QdUserInfo> qdUserInfoList) {
        if (qdUserInfoList == null) {
            return null;
        }
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        for (int i = 0; i < qdUserInfoList.size(); i++) {
            userInfoList.add(convertQdUserInfoToUserInfo(qdUserInfoList.get(i)));
        }
        return userInfoList;
    }

    /**
     * count(0) counts every matching row. When the query fails, 0 is returned after the stack
     * trace is printed.
     */
    public static int getBuddyCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = IMDBHelper.getInstance().rawQuery("select count(0) from userinfo where is_buddy=1", null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Lists this class's fields, including the non-stored selected flag, but not the inherited top
     * and mute.
     */
    @Override
    public String toString() {
        return "UserInfo [jid=" + jid + ", gender=" + gender + ", birthday="
                + birthday + ", nickname=" + nickname + ", alias=" + alias + ", avatar="
                + avatar + ", local_avatar=" + local_avatar + ", local_thumbal_avatar="
                + local_thumbal_avatar + ", email=" + email + ", platform=" + platform
                + ", device_token=" + device_token + ", device_id=" + device_id
                + ", device_type=" + device_type + ", app_verison=" + app_verison
                + ", show_preview=" + show_preview + ", vip=" + vip + ", phone=" + phone
                + ", bio=" + bio + ", lables=" + lables + ", mood=" + mood + ", vocation="
                + vocation + ", company=" + company + ", hometown=" + hometown
                + ", relationship=" + relationship + ", education=" + education
                + ", position=" + position + ", com_contact=" + com_contact
                + ", is_buddy=" + is_buddy + ", background=" + background + ", scenario="
                + scenario + ", meet_time=" + meet_time + ", care=" + care + ", care_from=" + care_from
                + ", auto_destroy=" + auto_destroy + ", pin_ids=" + pin_ids
                + ", diamond=" + diamond + ", star=" + star + ", vcr=" + vcr
                + ", living_at=" + living_at + ", school=" + school + ", school_id=" + school_id
                + ", _status=" + _status + ", status_time=" + status_time + ", score=" + score+ ", avatar_count=" + avatar_count
                + ", pref_message=" + pref_message + ", pref_story_comment=" + pref_story_comment + ", pref_story_view=" + pref_story_view+ ", pref_story_stranger=" + pref_story_stranger+  ", _state="+ _state+", vip_jid="+vip_jid+", vip_type="+vip_type
                + ", selected=" + selected + "]";
    }


}
