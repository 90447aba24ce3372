/*
 * Holds one tag record that can be saved in the local database, passed in an Android Parcel, and
 * turned to and from JSON. A tag can be built from a JSON object, a qd_moment_tag message or a
 * QdMomentTag. Fields marked with EADBField are table columns. saveOrUpdate finds a row by tag_id,
 * then either inserts a new row or updates the one it found. batchInsert empties the table and
 * then saves each tag in turn. writeToParcel and CREATOR must handle the same fields in the same
 * order. toJson writes the same keys the JSON constructor reads.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.protocol.model.QdMomentTag;
import com.lorvelix.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_moment_tag;

public class MomentTag extends EABaseModel implements Parcelable, Serializable {

    private static final long serialVersionUID = 3506764003388272750L;

    /**
     * Used as the table name in the raw update and delete calls below, so it must match the table
     * that IMDBHelper creates for this class.
     */
    private static final String TABLE_NAME = MomentTag.class
            .getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Long	tag_id; /* Tag id */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String tag_name; /* Tag name */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String tag_avatar; /* Tag url of avatar */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jid; /* jabber id */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int tag_type; /* Tag type */
    /**
     * Has no EADBField annotation, so it is not stored in the database. It is also not parceled or
     * written to JSON, and it starts as Left.
     */
    public Direction direct = Direction.Left;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String tag_desc; /* Tag description */

    /**
     * Boxed so they can be null: the no-arg and qd_moment_tag constructors leave lon and lat
     * unset. Anything that reads them must handle null as well as NaN.
     */
    @EADBField(type = EADBField.EADBFieldType.Real)
    public Double lon; /* longitude */
    @EADBField(type = EADBField.EADBFieldType.Real)
    public Double lat; /* latitude */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int root_tag_id; /* Root tag id which this one is under */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int tag_state; /* Tag state */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String url; /* Tag URL */

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int level;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int provider;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String pid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String commonts;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String alias;

    /**
     * Not annotated, so they are not stored in the database. They do still travel through JSON,
     * the Parcel and the QdMomentTag conversion.
     */
    public int offsetx;
    public int offsety;

    public MomentTag(){}

    /**
     * Keys that are missing fall back to the opt defaults: 0 for the int and long fields, NaN for
     * "lo" and "la". tag_type and direct are never read here, so they keep their field defaults.
     */
    public MomentTag(JSONObject tag) {
        tag_id = tag.optLong("tag_id");
        tag_name = tag.optString("tag_name");
        tag_avatar = tag.optString("avatar");
        jid = tag.optString("jid");
        tag_desc = tag.optString("description");
        lon = tag.optDouble("lo");
        lat = tag.optDouble("la");
        root_tag_id = tag.optInt("root_tag_id");
        tag_state = tag.optInt("state");
        url = tag.optString("url");
        level = tag.optInt("level");
        provider = tag.optInt("provider");
        pid = tag.optString("pid");
        commonts = tag.optString("comment");
        alias = tag.optString("alias");
        offsetx = tag.optInt("offset_x");
        offsety = tag.optInt("offset_y");
    }

    /**
     * Copies only six fields. lon and lat stay null and every other field keeps its default.
     */
    public MomentTag(qd_moment_tag t) {
        tag_id = t.id;
        tag_name = t.name;
        root_tag_id = t.root_tag_id;
        tag_avatar = t.avatar;
        tag_desc = t.description;
        commonts = t.comment;
    }

    /**
     * tag_id must be non-null, because it is unboxed to a long for the lookup. When no row has
     * that tag_id, the result of saveBindId is returned. Otherwise the matching rows are updated
     * and the rowid of the row already stored is returned.
     */
    public static long saveOrUpdate(MomentTag tag){
        MomentTag temp = queryTagById(tag.tag_id);
        long ret;
        if (null == temp) {
            ret = IMDBHelper.getInstance().saveBindId(tag);
        }else{
            ContentValues values = SqlBuilder.getContentValuesByObj(tag);
            // _id is dropped so the existing row keeps its key, and tag_id is dropped because it
            // is the key used in the WHERE clause.
            values.remove("_id");
            values.remove("tag_id");
            IMDBHelper.getInstance().update(TABLE_NAME, values, "tag_id=?", new String[]{String.valueOf(tag.tag_id)});
            ret = temp.rowid;
        }
        return ret;
    }

    /**
     * Replaces the whole table with the given list. The delete runs before any save, so an empty
     * list leaves the table empty and still returns true. A null list returns false and touches
     * nothing. If two tags share a tag_id, the later one updates the row the earlier one inserted,
     * so only one row remains.
     */
    public static boolean batchInsert(List<MomentTag> objects){
        if (objects != null){
            LogUtil.verbose(TABLE_NAME, "---------> Batch insert begin.");
            long startTime = System.currentTimeMillis();
            IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
            int batchCount = objects.size();
            for (int i=0; i<batchCount; i++){
                MomentTag object = objects.get(i);
                saveOrUpdate(object);
            }
            long endTime = System.currentTimeMillis();
            LogUtil.verbose(TABLE_NAME, "--------->  records: " + objects.size() + "consume time : " + (endTime - startTime));
            LogUtil.verbose(TABLE_NAME, "---------> Batch insert end.");
            return true;
        }
        return false;
    }

    public static List<MomentTag> queryAllTags() {
        List<MomentTag> tags = IMDBHelper.getInstance().queryAll(MomentTag.class, null);
        return tags;
    }

    /**
     * Returns the first row whose tag_id matches. saveOrUpdate treats a null result as meaning
     * there is no such row.
     */
    public static MomentTag queryTagById(long tagId) {
        MomentTag tag = IMDBHelper.getInstance().queryTopOne(MomentTag.class,
                "tag_id=?", new String[]{String.valueOf(tagId)});
        return tag;
    }

    public enum Direction{
        Left("left"),
        Right("right");

        private Direction(String str){
            this.valueString = str;
        }

        public static int size(){
            return values().length;
        }

        public String valueString;

        @Override
        public String toString(){
            return valueString;
        }

        /**
         * An instance method, so it needs an existing constant to call it on. Strings other than
         * "left" and "right" give null, and a null argument throws NullPointerException.
         */
        public Direction valueof(String str){
            if (str.equals("left")){
                return Left;
            }
            if (str.equals("right")){
                return Right;
            }
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Replaces a null tag_id with 0 on this object itself, because writeLong takes a
        // primitive. A tag read back from the Parcel therefore has 0, not null.
        if ( tag_id == null ){
            tag_id = 0L ;
        }
        parcel.writeLong(tag_id);
        parcel.writeString(tag_name);
        parcel.writeString(tag_avatar);
        parcel.writeString(jid);
        parcel.writeInt(tag_type);
        parcel.writeString(tag_desc);
        // Nulls become 0.0 both here and on this object. A NaN is written unchanged.
        if ( lon == null ){
            lon = 0.0 ;
        }
        if ( lat == null ){
            lat = 0.0 ;
        }
        parcel.writeDouble(lon);
        parcel.writeDouble(lat);
        parcel.writeInt(root_tag_id);
        parcel.writeInt(tag_state);
        parcel.writeString(url);
        parcel.writeInt(level);
        parcel.writeInt(provider);
        parcel.writeString(pid);
        parcel.writeString(commonts);
        parcel.writeString(alias);
        parcel.writeInt(offsetx);
        parcel.writeInt(offsety);
    }

    public JSONObject toJson() {
        JSONObject tag = new JSONObject();
        try {
            tag.put("tag_id", tag_id);
            tag.put("tag_name", tag_name);
            tag.put("avatar", tag_avatar);
            tag.put("jid", jid);
            tag.put("description", tag_desc);
            // Skips NaN because JSONObject rejects non-finite numbers with a JSONException, which
            // would cut the output short. For example, a tag built from JSON without "lo" has lon
            // = NaN, and this check leaves the key out.
            if (lon != null && !lon.isNaN()) {
                tag.put("lo", lon);
            }
            if (lat != null && !lat.isNaN()) {
                tag.put("la", lat);
            }
            tag.put("root_tag_id", root_tag_id);
            tag.put("state", tag_state);
            tag.put("url", url);
            tag.put("level", level);
            tag.put("provider", provider);
            tag.put("pid", pid);
            tag.put("comment", commonts);
            tag.put("alias", alias);
            tag.put("offset_x", offsetx);
            tag.put("offset_y", offsety);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding a field means
     * changing both places. direct is not restored and stays Left.
     */
    public static final Creator<MomentTag> CREATOR = new Creator<MomentTag>() {
        @Override
        public MomentTag createFromParcel(Parcel parcel) {
            MomentTag tag = new MomentTag();
            tag.tag_id = parcel.readLong();
            tag.tag_name = parcel.readString();
            tag.tag_avatar = parcel.readString();
            tag.jid = parcel.readString();
            tag.tag_type = parcel.readInt();
            tag.tag_desc = parcel.readString();
            tag.lon = parcel.readDouble();
            tag.lat = parcel.readDouble();
            tag.root_tag_id = parcel.readInt();
            tag.tag_state = parcel.readInt();
            tag.url = parcel.readString();
            tag.level = parcel.readInt();
            tag.provider = parcel.readInt();
            tag.pid = parcel.readString();
            tag.commonts = parcel.readString();
            tag.alias = parcel.readString();
            tag.offsetx = parcel.readInt();
            tag.offsety = parcel.readInt();
            return tag;
        }

        @Override
        public MomentTag[] newArray(int i) {
            return new MomentTag[i];
        }
    };

    /**
     * Returns null for null input. Otherwise it copies every field except direct, including
     * tag_type and the offsets.
     */
    public static MomentTag convertQdMomentTagToMomentTag(QdMomentTag qdTag){
        MomentTag tag = null;
        if ( qdTag == null ){
            return tag;
        }
        tag = new MomentTag();
        tag.tag_id = qdTag.tag_id;
        tag.tag_name = qdTag.tag_name;
        tag.tag_avatar = qdTag.tag_avatar;
        tag.jid = qdTag.jid;
        tag.tag_type = qdTag.tag_type;
        tag.tag_desc = qdTag.tag_desc;
        tag.lon = qdTag.lon;
        tag.lat = qdTag.lat;
        tag.root_tag_id = qdTag.root_tag_id;
        tag.tag_state = qdTag.tag_state;
        tag.url = qdTag.url;
        tag.level = qdTag.level;
        tag.provider = qdTag.provider;
        tag.pid = qdTag.pid;
        tag.commonts = qdTag.commonts;
        tag.alias = qdTag.alias;
        tag.offsetx = qdTag.offsetx;
        tag.offsety = qdTag.offsety;
        return tag;
    }

}
