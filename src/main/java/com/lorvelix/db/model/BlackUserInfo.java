/*
 * Stores blocked-user profiles in a local table, one row per jid. It is filled either from its own
 * objects or from the protocol type QdBlackUserInfo, which convertQdBlackUserInfoToBlackUserInfo
 * copies field by field. Single saves update an existing row or insert a new one. The list saves
 * first clear the whole table, so the list becomes the full contents. Every database call goes
 * through the IMDBHelper singleton, with the table name taken from the simple class name.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.protocol.model.QdBlackUserInfo;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BlackUserInfo extends EABaseModel {
	public static final String TABLE_NAME = BlackUserInfo.class.getSimpleName();


    @EADBField(type = EADBFieldType.Integer)
    public int _state;

    /**
     * jid is the lookup key for every query, update and delete in this class, and the Unique mode
     * keeps it to one row per user.
     */
    @EADBField(mode = { EADBFieldMode.NotNull, EADBFieldMode.Unique })
	public String jid;

	@EADBField(type = EADBFieldType.Text)
	public String nickname;
	@EADBField(type = EADBFieldType.Text)
	public String alias;
	@EADBField(type = EADBFieldType.Text)
	public String avatar;
	@EADBField(type = EADBFieldType.Text)
	public String local_avatar;
	@EADBField(type = EADBFieldType.Text)
	public String birthday;
	@EADBField(type = EADBFieldType.Text)
	public String gender;
	@EADBField(type = EADBFieldType.Text)
	public String email;
	/**
	 * Unlike its neighbours, blackboard has no EADBField annotation, and
	 * convertQdBlackUserInfoToBlackUserInfo never sets it.
	 */
	public String blackboard;
	@EADBField(type = EADBFieldType.Text)
	public String platform;
	@EADBField(type = EADBFieldType.Text)
	public String app_verison;
	@EADBField(type = EADBFieldType.Text)
	public String device_id;
	@EADBField(type = EADBFieldType.Text)
	public String device_token;
	@EADBField(type = EADBFieldType.Text)
	public String device_type;
	
	@EADBField(type = EADBFieldType.Text)
	public String phone;
	@EADBField(type = EADBFieldType.Text)
	public String bio;
	@EADBField(type = EADBFieldType.Integer)
	public int care;
	@EADBField(type = EADBFieldType.Integer)
	public int care_from;

    @EADBField(type = EADBFieldType.Integer)
    public int com_contact;

    @EADBField(type = EADBFieldType.Text)
    public String vocation;

    @EADBField(type = EADBFieldType.Text)
    public String company;

    @EADBField(type = EADBFieldType.Text)
    public String hometown;

    @EADBField(type = EADBFieldType.Text)
    public String position;

    @EADBField(type = EADBFieldType.Integer)
    public int scenario;

    @EADBField(type = EADBFieldType.Integer)
    public int meet_time;

    @EADBField(type = EADBFieldType.Text)
    public String relationship;

    @EADBField(type = EADBFieldType.Text)
    public String education;

    @EADBField(type = EADBFieldType.Text)
    public String lables;

    @EADBField(type = EADBFieldType.Text)
    public String background;

    @EADBField(type = EADBFieldType.Text)
    public String pin_ids;


    @EADBField(type = EADBFieldType.Text)
    public String mood;

    @EADBField(type = EADBFieldType.Integer)
    public int is_buddy;


    /**
     * show_preview and vip are boxed Integers, so unlike the int fields they can be null when the
     * source object leaves them unset.
     */
    @EADBField(type = EADBFieldType.Integer)
    public Integer show_preview;
    @EADBField(type = EADBFieldType.Integer)
    public Integer vip;


    @EADBField(type = EADBFieldType.Integer)
    public int auto_destroy = 0;
    // 是否被选中
    public int selected = 0;

    @EADBField(type = EADBFieldType.Integer)
    public int diamond;

    @EADBField(type = EADBFieldType.Text)
    public String vcr;

    @EADBField(type = EADBFieldType.Integer)
    public int star;

    /**
     * Looks the row up by jid first. If a row exists, only nickname and avatar are written, so
     * every other field in dto is ignored, and the existing rowid is returned. Otherwise the whole
     * object is inserted through saveBindId and its result is returned.
     */
    public static long saveOrUpdate(BlackUserInfo dto) {
		long ret = -1;
		BlackUserInfo info = queryUserInfoByJid(dto.jid);
		if (info != null) {
			// update
			LogUtil.verbose(TABLE_NAME, "BlackUserInfo [jid =" + dto.jid + "] execute update.");
			ContentValues values = new ContentValues();
			values.put("nickname", dto.nickname);
			values.put("avatar", dto.avatar);

			IMDBHelper.getInstance().update(TABLE_NAME, values, "jid=?", new String[] { dto.jid });
			ret = info.rowid;
		} else {
			// save
            LogUtil.verbose(TABLE_NAME, "BlackUserInfo [jid =" + dto.jid + "] execute insert.");
            ret = IMDBHelper.getInstance().saveBindId(dto);
		}
		return ret;
	}


	/**
	 * Converts the protocol object, then applies the same update-or-insert logic by jid.
	 */
	public static long saveOrUpdate(QdBlackUserInfo info) {
		return saveOrUpdate(convertQdBlackUserInfoToBlackUserInfo(info));
	}

	/**
	 * Returns null for null input. blackboard and selected are not copied, so they keep their
	 * defaults.
	 */
	public static BlackUserInfo convertQdBlackUserInfoToBlackUserInfo(QdBlackUserInfo info) {
		if (info == null)
			return null;

        BlackUserInfo blackUserInfo = new BlackUserInfo();
		blackUserInfo.jid = info.jid;
		blackUserInfo.gender = info.gender;
		blackUserInfo.birthday = info.birthday;
		blackUserInfo.nickname = info.nickname;
		blackUserInfo.alias = info.alias;
		blackUserInfo.avatar = info.avatar;
		blackUserInfo.local_avatar = info.local_avatar;
		blackUserInfo.email = info.email;
		blackUserInfo.platform = info.platform;
		blackUserInfo.device_token = info.device_token;
		blackUserInfo.device_id = info.device_id;
		blackUserInfo.device_type = info.device_type;
		blackUserInfo.app_verison = info.app_verison;
		
		blackUserInfo.show_preview = info.show_preview;
		blackUserInfo.vip = info.vip;

		blackUserInfo.phone = info.phone;
		blackUserInfo.bio = info.bio;
		blackUserInfo.lables = info.lables;
        blackUserInfo.mood = info.mood;

        blackUserInfo.vocation = info.vocation;
        blackUserInfo.company = info.company;
        blackUserInfo.hometown = info.hometown;
        blackUserInfo.relationship = info.relationship;
        blackUserInfo.education = info.education;
        blackUserInfo.position = info.position;
        blackUserInfo.com_contact = info.com_contact;
        blackUserInfo.is_buddy = info.is_buddy;
        blackUserInfo.background = info.background;
        blackUserInfo.scenario  = info.scenario;
        blackUserInfo.meet_time = info.meet_time;
        blackUserInfo.care = info.care;
        blackUserInfo.care_from = info.care_from;
        blackUserInfo.auto_destroy = info.auto_destroy;
        blackUserInfo.pin_ids = info.pin_ids;
        blackUserInfo.diamond = info.diamond;
        blackUserInfo.star = info.star;
        blackUserInfo.vcr = info.vcr;
        blackUserInfo._state = info._state;


        return blackUserInfo;
	}

	/**
	 * Returns null for a null list; otherwise the result has the same size and order, and a null
	 * element becomes a null entry.
	 */
	public static List<BlackUserInfo> convertQdBlackUserInfoArrayToBlackUserInfoArray(List<QdBlackUserInfo> list) {
		if (list == null)
			return null;
        List<BlackUserInfo> dtoList = new ArrayList<BlackUserInfo>();
		for (int i = 0; i < list.size(); i++) {
			dtoList.add(convertQdBlackUserInfoToBlackUserInfo(list.get(i)));
		}
		return dtoList;
	}

	/**
	 * Replaces the whole table: deleteAll runs first, so each element normally takes the insert
	 * path. If a jid appears twice, for example A then A again, the second one hits the update
	 * path and changes only nickname and avatar. An empty list still clears the table and returns
	 * true; null returns false and leaves the table untouched.
	 */
	public static boolean saveOrUpdate(List<BlackUserInfo> infoList) {
		if (infoList != null) {
			deleteAll();
			for (int i = 0; i < infoList.size(); i++) {
                saveOrUpdate(infoList.get(i));
			}
			return true;
		}
		return false;
	}

	/**
	 * Same clear-then-save sequence for protocol objects, each converted on the way in.
	 */
	public static boolean saveOrUpdateQdBlackUserInfoArray(List<QdBlackUserInfo> infoList){
		if(infoList!=null){
			deleteAll();
			for (int i = 0; i < infoList.size(); i++) {
				saveOrUpdate(infoList.get(i));
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the first matching row, or null when none has this jid.
	 */
	public static BlackUserInfo queryUserInfoByJid(String jid) {
		return IMDBHelper.getInstance().queryTopOne(BlackUserInfo.class, "jid=?", new String[] { jid });
	}

	public static List<BlackUserInfo> queryAllBlacks() {
		List<BlackUserInfo> list = IMDBHelper.getInstance().queryAll(BlackUserInfo.class, null);
		return list;
	}

	/**
	 * Deletes one jid at a time and returns true whether or not any row matched.
	 */
	public static boolean deleteBlackUsers(List<String> jidlist) {
		int j = jidlist.size();
		for (int i = 0; i < j; i++) {
			IMDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[] { jidlist.get(i) });

		}
		return true;
	}

	public static boolean deleteAll() {
		// True only when at least one row was removed, so clearing an already empty table gives
		// false.
		if (IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0)
			return true;
		return false;
	}

}
