/*
 * Enum of two sexes, each carrying a one-letter code.
 */
package com.lorvelix.components.chance.data;

import android.text.TextUtils;

public enum SEX {

    MALE("m"),
    FEMALE("f");

    SEX(String str){
        mStr = str;
    }

    private String mStr;

    public String getString(){
        return mStr;
    }

    public static SEX getSexByString(String val) {
        // Null or empty gives MALE; any code but "m", say "x", gives FEMALE.
        return TextUtils.isEmpty(val) ? MALE : val.equals(MALE.getString()) ? MALE : FEMALE;
    }

}
