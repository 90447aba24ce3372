/*
 * Holds one rank row with a numeric key and three text values; the constructor fills the text
 * values and leaves rowid at 0.
 */
package com.lorvelix.components.drift.db.entity;

import com.lorvelix.db.annotate.EADBField;

import java.io.Serializable;

public class MineRank implements Serializable{

    public static final String TABLE_NAME = MineRank.class.getSimpleName();

    public static final String _ID="_id";

    /**
     * rowid maps to the column named _id and is marked as the key.
     */
    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String show;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String goodnum;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String defeat;

    public MineRank(String show,String goodnum,String defeat){
        this.show=show;
        this.goodnum=goodnum;
        this.defeat=defeat;
    }

}
