/*
 * Holds a value and a count in memory, plus static helpers that read and write one int under a
 * fixed key in the "qdconfig" preferences, read as 0 when nothing is stored. The instance fields
 * and the stored value are independent of each other.
 */
package com.lorvelix.model;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.PrefsUtils;

public class QdConfig {

    private int value;
    private int count = 0;

    public void setValue(int value) {
        this.value = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getValue() {
        return this.value;
    }

    public static int getStoredValue() {
        return PrefsUtils.getInt(QDApplication.getContext(), "qdconfig", "", 0);
    }

    public static void storeValue(int value) {
        PrefsUtils.putInt(QDApplication.getContext(), "qdconfig", "", value);
    }

}
