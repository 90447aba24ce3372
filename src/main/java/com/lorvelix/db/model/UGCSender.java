/*
 * Holds one send target, either a group or a friend contact, as a row model with its id, display
 * name, icon, id type, and selected, recent and disabled flags. equals and hashCode compare the
 * same set of fields, so two senders that are equal also hash alike and can sit together in
 * hash-based sets or serve as map keys.
 */
package com.lorvelix.db.model;

import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.io.Serializable;

public class UGCSender extends EABaseModel implements Serializable {
    private static final String TABLE_NAME = "UGCSender";
    private static final long serialVersionUID = -662456570294759402L;//序列号
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uid;//群,或朋友联系人id
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uname;//群名称,好友名
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uicon;//群头像,好友头像
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int utype;//uid类型
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean uischecked;//uid是否被选中
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean uisrecent;//最近联系人或群
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean disable;//不可用状态
    public String recent;//最近发送时间
    public boolean is_from_random;


    /**
     * Folds each field in as result = 31 * result + fieldHash, using 1231 for true and 1237 for
     * false as Boolean.hashCode does, and 0 for a null string; int arithmetic wraps on overflow.
     * For example, with is_from_random false the first step gives 31 * 1 + 1237 = 1268. disable is
     * left out here, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (is_from_random ? 1231 : 1237);
        result = prime * result + ((recent == null) ? 0 : recent.hashCode());
        result = prime * result + ((uicon == null) ? 0 : uicon.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result + (uischecked ? 1231 : 1237);
        result = prime * result + (uisrecent ? 1231 : 1237);
        result = prime * result + ((uname == null) ? 0 : uname.hashCode());
        result = prime * result + utype;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // plain UGCSender even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        UGCSender other = (UGCSender) obj;
        if (is_from_random != other.is_from_random)
            return false;
        if (recent == null) {
            if (other.recent != null)
                return false;
        } else if (!recent.equals(other.recent))
            return false;
        if (uicon == null) {
            if (other.uicon != null)
                return false;
        } else if (!uicon.equals(other.uicon))
            return false;
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        if (uischecked != other.uischecked)
            return false;
        if (uisrecent != other.uisrecent)
            return false;
        if (uname == null) {
            if (other.uname != null)
                return false;
        } else if (!uname.equals(other.uname))
            return false;
        if (utype != other.utype)
            return false;
        return true;
    }
}
