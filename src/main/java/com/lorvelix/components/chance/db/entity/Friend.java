/*
 * Represents one matched friend, built from a MatchInfo by fromMatchInfo or copied with clone, and
 * Serializable so instances can be passed whole. fromMatchInfo copies the matched user's profile,
 * stamps update_time with the current time, parses the match time string into epoch milliseconds
 * and picks a random background colour from mBgIds. That colour is kept in bg_color so the same
 * person keeps it.
 */
package com.lorvelix.components.chance.db.entity;

import android.text.TextUtils;

import com.lorvelix.components.chance.entity.MatchInfo;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.qdhuoxing.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * 燃友列表
 */
public class Friend implements Serializable {
	public static final int TYPE_NO_TIP = 0;
	public static final int TYPE_HAS_TIP = 1;
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String nick_name;
	@EADBField(mode = {EADBField.EADBFieldMode.NotNull,EADBField.EADBFieldMode.Unique})
	public String jid;
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String avatar; //网络路径
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String gender;
	/**
	 * A bare instance starts at 1; fromMatchInfo replaces it with the match familiarity.
	 */
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public int friendly = 1;          // 燃度
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String lables;
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public long update_time;
	@EADBField(type = EADBField.EADBFieldType.Default)
	public boolean is_distribute; // 是否已联系过
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String birthday;
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public long complete_time;
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public long match_time;
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public int is_complelt_tip;

	// 保持同一个人头像背景颜色不变
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public int bg_color = mBgIds[0];

	public static Friend fromMatchInfo(MatchInfo matchInfo) {
		Friend friend = new Friend() ;
		// A new formatter is made on each call, and it parses in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		friend.jid = matchInfo.userInfo.jid;
		friend.gender = matchInfo.userInfo.gender;
		friend.friendly = matchInfo.familiarity;
		friend.nick_name = matchInfo.userInfo.nickname;
		friend.avatar = matchInfo.userInfo.avatar;
		// A new Random on each call; nextInt over the nine colours yields an index from 0 to 8.
		friend.bg_color = mBgIds[new Random().nextInt(mBgIds.length)];
		friend.update_time = System.currentTimeMillis();
		try {
			// Both times come from the same matchTime string, and an empty or null string gives 0.
			// If parsing throws, the exception is only printed and both fields stay 0, because
			// match_time fails first and complete_time is never reached.
			friend.match_time = TextUtils.isEmpty(matchInfo.matchTime) ? 0 : sdf.parse(matchInfo.matchTime).getTime();
			friend.complete_time = TextUtils.isEmpty(matchInfo.matchTime) ? 0 : sdf.parse(matchInfo.matchTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		friend.is_complelt_tip = matchInfo.completeHint;
		friend.birthday = matchInfo.userInfo.birthday;

		return friend;
	}

	/**
	 * Colour resource ids; the bg_color field initializer can read this array because static
	 * fields are set before any instance exists.
	 */
	private static int[] mBgIds = {
			R.color.color_96b5e9,
			R.color.color_908de8,
			R.color.color_52bdf0,
			R.color.color_1dceda,
			R.color.color_fb946b,
			R.color.color_76e298,
			R.color.color_dd7cd0,
			R.color.color_fa758c,
			R.color.color_ffbc4b
	};

	@Override
	public Friend clone() {
		Friend friend = new Friend();
		friend.avatar = avatar;
		friend.friendly = friendly;
		friend.gender = gender;
		friend.is_complelt_tip = is_complelt_tip;
		friend.is_distribute = is_distribute;
		friend.jid = jid;
		friend.lables = lables;
		friend.nick_name = nick_name;
		friend.update_time = update_time;
		friend.bg_color = bg_color;
		friend.birthday = birthday;
		friend.complete_time = complete_time;
		friend.match_time = match_time;
		return friend;
	}
}
