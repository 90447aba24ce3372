/*
 * A note row tied to a jid and a nid, with a type, content and ctime. It can be read from and
 * written to three forms: database columns via the EADBField annotations, an Android Parcel, and a
 * JSONObject.
 */
package com.lorvelix.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.db.base.EABaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Blackboard extends EABaseModel implements Parcelable {

	private static final String TABLE_NAME = Blackboard.class.getSimpleName();

	@EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
	public String jid;
	
	@EADBField(type = EADBFieldType.Integer, mode = EADBFieldMode.NotNull)
	public int nid;

	@EADBField(type = EADBFieldType.Integer)
	public int type = 0;

	@EADBField(type = EADBFieldType.Text)
	public String content;
	
	@EADBField(type = EADBFieldType.Integer)
	public int ctime;

	
	/**
	 * Creator the platform uses to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Blackboard> CREATOR = new Creator<Blackboard>() {
		@Override
        public Blackboard[] newArray(int size) {
			return new Blackboard[size];
		}

		@Override
        public Blackboard createFromParcel(Parcel in) {
			return new Blackboard(in);
		}
	};

    public Blackboard() {
    }

	/**
	 * Reads the fields in exactly the order writeToParcel writes them (jid, nid, type, content,
	 * ctime); changing one side without the other scrambles the values.
	 */
	public Blackboard(Parcel in) {
		jid = in.readString();
		nid = in.readInt();
		type = in.readInt();
		content = in.readString();
		ctime = in.readInt();
	}

    /**
     * Uses opt* lookups, so missing keys fall back to the library defaults (0 for the ints)
     * instead of throwing. A null json leaves every field at its default, with type 0.
     */
    public Blackboard(JSONObject json) {
        if (json != null) {
            nid = json.optInt("nid");
            jid = json.optString("jid");
            type = json.optInt("type");
            content = json.optString("content");
            ctime = json.optInt("ctime");
        }
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jid);
		dest.writeInt(nid);
		dest.writeInt(type);
		dest.writeString(content);
		dest.writeInt(ctime);
	}

    /**
     * Writes the same keys the JSON constructor reads, so the two round-trip. A null jid or
     * content is simply left out, because JSONObject.put removes the key for a null value.
     */
    public JSONObject toJSON(){
        JSONObject json = new JSONObject();
        try {
            json.put("nid",nid);
            json.put("jid",jid);
            json.put("type",type);
            json.put("content",content);
            json.put("ctime",ctime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
