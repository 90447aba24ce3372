/*
 * Holds one drift bottle as a database row, flattening the nested BoxInfo, its user info and an
 * optional RankInfo into plain text columns. The two create factories turn a Box or a RankInfo
 * into a row through setBottleInfo, then stamp create_time with the save moment in the detailed
 * pattern. isHalfHousBottle later parses that stamp back. Identity for hashCode and equals rests
 * on boxid alone, so collections treat two rows with the same boxid as one bottle, whatever their
 * other fields hold.
 */
package com.lorvelix.components.drift.db.entity;

import android.text.TextUtils;

import com.lorvelix.components.drift.entity.Box;
import com.lorvelix.components.drift.entity.BoxInfo;
import com.lorvelix.components.drift.entity.RankInfo;
import com.lorvelix.db.annotate.EADBField;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DriftBottle implements Serializable{

	/**
	 * Table name is the simple class name, "DriftBottle".
	 */
	public static final String TABLE_NAME = DriftBottle.class.getSimpleName();
	/**
	 * Day-only pattern, read only by isTodayBottle.
	 */
	private static String CREATE_TIME_FORMAT = "yyyy年MM月dd日";
	/**
	 * Both factories write create_time in this pattern, and isHalfHousBottle parses it back, so
	 * changing it breaks parsing of rows already saved in the old form.
	 */
	private static String CREATE_TIME_DETAIL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Values of the type column: BOX_TYPE is the default on every new bottle, and only
	 * create(RankInfo) sets RANK_TYPE.
	 */
	public static final String BOX_TYPE = "BOX_TYPE";
	public static final String RANK_TYPE = "RANK_TYPE";

	@EADBField(type=EADBField.EADBFieldType.Text)
	public String boxid;
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String jid;
	/**
	 * md5 is the only column declared NotNull and Unique, yet equals and hashCode compare boxid,
	 * not md5.
	 */
	@EADBField(mode={EADBField.EADBFieldMode.NotNull,EADBField.EADBFieldMode.Unique})
	public String md5;
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String icon_md5; // 漂流瓶缩略图md5
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String sendnum; // 发送量
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String visitnum; // 被捡起量
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String reportednum; // 被举报量
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String goodnum;
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String seconds; // 音频时长
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String size; // 音频大小
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String ctime; // 发生时间
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String expire_time; // 过期时间
	//BoxInfo.UserInfo
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String gender; // 性别
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String birthday; // 生日
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String hometown; // 家乡
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String nickname; // 昵称

	@EADBField(type=EADBField.EADBFieldType.Text)
	public String avatar; // 头像 本地头像文件
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String longitude; // 经度
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String latitude; // 纬度
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String city; // 城市
	// RankInfo
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String defeat; // 超越人数
	// 保存时间
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String create_time;
	// BoxType
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String type = BOX_TYPE;
	/**
	 * Neither factory nor setBottleInfo touches this flag, so it stays false until a caller
	 * changes it.
	 */
	@EADBField(type=EADBField.EADBFieldType.Default)
	public boolean opened = false;
	@EADBField(type=EADBField.EADBFieldType.Text)
	public String liked;

    /**
     * Holds the JSON text of BoxInfo.path, which setBottleInfo writes only while this field is
     * still empty.
     */
    @EADBField(type=EADBField.EADBFieldType.Text)
    public String path;

	@EADBField(type=EADBField.EADBFieldType.Text)
	public String videofilename;

	@EADBField(type=EADBField.EADBFieldType.Text)
	public String imagefilename;

	/**
	 * Compares today's date in the day-only pattern with create_time as strings; a null
	 * create_time makes compareTo throw NullPointerException.
	 */
	@Deprecated
	public boolean isTodayBottle(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat(CREATE_TIME_FORMAT);
		String today = sDateFormat.format(new Date());
		return (today.compareTo(this.create_time) == 0);
	}
	
	/**
	 * True only when create_time lies between now and 30 minutes back. A stamp saved 1200 s ago
	 * gives 1200, within 1800, so the result is true; at 1801 s, or for a stamp in the future, it
	 * is false.
	 */
	public boolean isHalfHousBottle() {
		boolean flag = false;
		SimpleDateFormat sDateFormat = new SimpleDateFormat(CREATE_TIME_DETAIL_FORMAT);
		long diff = 0;
		double seconds = 0;
		try {
			long stime = sDateFormat.parse(create_time).getTime();
			long ntime = System.currentTimeMillis();
			diff = ntime - stime;
			// diff/1000 is long division, so the fraction is dropped before the double is stored:
			// 1800999 ms counts as 1800 s and still passes the limit.
			seconds = diff/1000;
			if(seconds < 0) {
				flag = false;
			}else {
				if(seconds <= 1800) {
					flag = true;
				}else {
					flag = false;
				}
			}
		} catch (Exception e) {
			// A null or unparsable create_time ends up here and counts as not recent instead of
			// throwing.
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns null when the box or its boxinfo is missing, so callers must check the result;
	 * otherwise the row keeps the default BOX_TYPE.
	 */
	public static DriftBottle create(Box box) {
		if (box == null || box.boxinfo == null) {
			return null;
		}
		DriftBottle bottle = new DriftBottle();
		BoxInfo info = box.boxinfo;
		// The BoxInfo fields are copied first, and create_time is then stamped with the current
		// time, so it records when the row was made, not the bottle's ctime.
		setBottleInfo(bottle,info);
		// 保存时间
		bottle.create_time = new SimpleDateFormat(CREATE_TIME_DETAIL_FORMAT).format(new Date(System.currentTimeMillis()));
		return bottle;
	}
	
	/**
	 * Same path as create(Box), but it also stores the rank's defeat value as text and marks the
	 * row RANK_TYPE; a null info or boxinfo yields null.
	 */
	public static DriftBottle create(RankInfo info) {
		if (info == null || info.boxinfo == null) {
			return null;
		}
		DriftBottle bottle = new DriftBottle();
		BoxInfo boxInfo = info.boxinfo;
		setBottleInfo(bottle,boxInfo);
		bottle.defeat = String.valueOf(info.defeat);
		bottle.type = RANK_TYPE;
		// 保存时间
		bottle.create_time = new SimpleDateFormat(CREATE_TIME_DETAIL_FORMAT).format(new Date(System.currentTimeMillis()));
		return bottle;
	}
	
	/**
	 * Copies fields from info into an existing bottle, and neither argument may be null. Every
	 * field is overwritten except in two cases: expire_time keeps its old value when info's is
	 * null or empty, and the five user fields are left as they were when userinfo is null.
	 */
	public static void setBottleInfo(DriftBottle bottle, BoxInfo info) {
		//BoxInfo
		bottle.boxid = info.boxid;
		bottle.jid = info.jid;
		bottle.md5 = info.md5;
		bottle.icon_md5 = info.icon_md5;
		bottle.sendnum = info.sendnum;
		bottle.visitnum = info.visitnum;
		bottle.reportednum = info.reportednum;
		bottle.goodnum = info.goodnum;
		bottle.seconds = info.seconds;
		bottle.size = info.size;
		bottle.ctime = info.ctime;
        if(!TextUtils.isEmpty(info.expire_time)) {
            bottle.expire_time = info.expire_time;
        }
		//BoxInfo.UserInfo
		if(info.userinfo != null) {
			bottle.gender = info.userinfo.gender;
			bottle.birthday = info.userinfo.birthday;
			bottle.nickname = info.userinfo.nickname;
			bottle.avatar = info.userinfo.avatar;
			bottle.hometown = info.userinfo.hometown;
		}
		// lng and lat arrive under short names and are stored in longitude and latitude.
		bottle.longitude = info.lng;
		bottle.latitude = info.lat;
		bottle.city = info.city;

        // path is filled only once: a bottle that already holds JSON keeps it, and a null or empty
        // info.path writes nothing, so a fresh bottle from a factory then keeps a null path.
        if(TextUtils.isEmpty(bottle.path) && (info.path!= null && !info.path.isEmpty())) {
            bottle.path = new GsonBuilder().create().toJson(info.path);
        }
	}

	/**
	 * Debug text listing most columns; hometown, opened and path are left out.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(256);
		//BoxInfo
		buffer.append("boxid: ").append(this.boxid).append(" jid: ").append(this.jid).append(" md5: ")
		.append(this.md5).append(" icon_md5: ").append(this.icon_md5).append(" sendnum: ").append(this.sendnum)
		.append(" visitnum: ").append(this.visitnum).append(" reportednum: ").append(this.reportednum)
		.append(" goodnum: ").append(this.goodnum).append(" seconds: ").append(this.seconds)
		.append(" size: ").append(this.size).append(" ctime: ").append(this.ctime)
		.append(" expire_time: ").append(this.expire_time);
		//BoxInfo.UserInfo
		buffer.append(" gender: ").append(this.gender).append(" birthday: ").append(this.birthday);
		buffer.append(" nickname: ").append(this.nickname).append(" avatar: ").append(this.avatar);
		buffer.append(" longitude: ").append(this.longitude).append(" latitude: ").append(this.latitude);
		buffer.append(" city: ").append(this.city);
		//RankInfo
		buffer.append(" defeat: ").append(this.defeat);

		buffer.append(" create_time: ").append(this.create_time).append(" type: ").append(this.type)
		.append(" liked: ").append(this.liked);
        buffer.append(" videofilename: ").append(this.videofilename);
        buffer.append(" imagefilename: ").append(this.imagefilename);

		return buffer.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes boxid only, matching equals, so equal bottles share a hash; a null boxid hashes
		// to 31.
		result = prime * result + ((boxid == null) ? 0 : boxid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DriftBottle other = (DriftBottle) obj;

		// Two bottles whose boxid is null count as equal, just as two equal boxid strings do.
		if (boxid == null) {
			if (other.boxid != null)
				return false;
		} else if (!boxid.equals(other.boxid))
			return false;

		return true;
	}


}
