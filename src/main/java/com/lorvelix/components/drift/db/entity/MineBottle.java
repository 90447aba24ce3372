/*
 * Holds one drift bottle as a database row, with each annotated public field describing a column.
 * create copies a BoxInfo's box, sender and location data into a new row, turns its path into JSON
 * and stamps the local creation date; fields it never touches keep their initializers or stay
 * null. equals and hashCode both use boxid alone, so two rows with the same boxid but different
 * md5 compare equal.
 */
package com.lorvelix.components.drift.db.entity;

import com.lorvelix.components.drift.entity.BoxInfo;
import com.lorvelix.db.annotate.EADBField;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineBottle {

    /**
     * Resolves to the simple class name, so renaming the class also changes the table name.
     */
    public static final String TABLE_NAME = MineBottle.class.getSimpleName();
    /**
     * BOX_TYPE and RANK_TYPE are the two values this class names for the type field; new rows
     * default to BOX_TYPE.
     */
    public static final String BOX_TYPE = "BOX_TYPE";//漂流瓶
    public static final String RANK_TYPE = "RANK_TYPE";

    /**
     * Stored as an integer column, unlike the text fields below; create never changes it, so new
     * rows start at 1.
     */
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int bottle_status = 1;

    /**
     * Annotated both not-null and unique, yet equals and hashCode ignore it and compare boxid
     * instead.
     */
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull,EADBField.EADBFieldMode.Unique})
    public String md5;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String type = BOX_TYPE;//漂流瓶

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String boxid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String icon_md5;

    /**
     * Counts such as sendnum, visitnum and goodnum are kept as text, copied as they are from
     * BoxInfo without parsing.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String sendnum;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String visitnum;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String reportednum;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String goodnum;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String seconds;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String size;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String ctime;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String expire_time;


    @EADBField(type = EADBField.EADBFieldType.Text)
    public String gender;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String birthday;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String nickname;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String avatar;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String hometown;


    @EADBField(type = EADBField.EADBFieldType.Text)
    public String longitude;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String latitude;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String city;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String defeat;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String create_time;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String liked;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String videofilename;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String imagefilename;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String path;

    /**
     * These two strings carry no EADBField annotation, unlike every column above, and nothing in
     * this class sets them.
     */
    public String expireTimeString;
    public String publishTimeString;

    public static MineBottle create(BoxInfo boxInfo) {
        MineBottle bottle = new MineBottle();
        bottle.boxid = boxInfo.boxid;
        bottle.jid = boxInfo.jid;
        bottle.md5 = boxInfo.md5;
        bottle.icon_md5 = boxInfo.icon_md5;
        bottle.sendnum = boxInfo.sendnum;
        bottle.visitnum = boxInfo.visitnum;
        bottle.reportednum = boxInfo.reportednum;
        bottle.goodnum = boxInfo.goodnum;
        bottle.seconds = boxInfo.seconds;
        bottle.size = boxInfo.size;
        bottle.ctime = boxInfo.ctime;
        bottle.expire_time = boxInfo.expire_time;

        // Without userinfo the five sender fields stay null rather than failing.
        if(boxInfo.userinfo!=null){
            bottle.gender = boxInfo.userinfo.gender;
            bottle.birthday = boxInfo.userinfo.birthday;
            bottle.nickname = boxInfo.userinfo.nickname;
            bottle.avatar = boxInfo.userinfo.avatar;
            bottle.hometown = boxInfo.userinfo.hometown;
        }

        bottle.longitude = boxInfo.lng;
        bottle.latitude = boxInfo.lat;
        bottle.city = boxInfo.city;

        // path is stored as its JSON form
        bottle.path=new GsonBuilder().create().toJson(boxInfo.path);

        // The pattern writes year, month and day with Chinese unit characters in the JVM's default
        // time zone, and the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        bottle.create_time = sdf.format(new Date(System.currentTimeMillis()));

        // defeat, liked, videofilename and imagefilename are left null here, while type and
        // bottle_status keep their defaults.
        return bottle;
    }


    @Override
    public String toString() {
        // Output omits bottle_status, hometown, path and the two unannotated strings, and null
        // fields print as the text null.
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("boxid: ").append(boxid)
                .append(" jid: ").append(jid)
                .append(" md5: ").append(md5)
                .append(" icon_md5: ").append(icon_md5)
                .append(" sendnum: ").append(sendnum)
                .append(" visitnum: ").append(visitnum)
                .append(" reportednum: ").append(reportednum)
                .append(" goodnum: ").append(goodnum)
                .append(" seconds: ").append(seconds)
                .append(" size: ").append(size)
                .append(" ctime: ").append(ctime)
                .append(" expire_time: ").append(expire_time)
                .append(" gender: ").append(gender)
                .append(" birthday: ").append(birthday)
                .append(" nickname: ").append(nickname)
                .append(" avatar: ").append(avatar)
                .append(" longitude: ").append(longitude)
                .append(" latitude: ").append(latitude)
                .append(" city: ").append(city)
                .append(" defeat: ").append(defeat)
                .append(" create_time: ").append(create_time)
                .append(" type: ").append(type)
                .append(" liked: ").append(liked)
                .append(" videofilename: ").append(videofilename)
                .append(" imagefilename: ").append(imagefilename);

        return buffer.toString();
    }
    @Override
    public int hashCode() {
        // Result is 31 plus boxid's hash, so every bottle with a null boxid hashes to 31, which
        // matches equals treating two null boxids as equal.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((boxid == null) ? 0 : boxid.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass never equals a MineBottle, even
        // with the same boxid.
        if (getClass() != obj.getClass())
            return false;
        MineBottle other = (MineBottle) obj;
        if (boxid == null) {
            if (other.boxid != null)
                return false;
        } else if (!boxid.equals(other.boxid))
            return false;
        return true;
    }
}
