/*
 * Groups UGC senders under one index character with a count.
 */
package com.lorvelix.entity;

import com.lorvelix.db.model.UGCSender;

import java.util.ArrayList;
import java.util.List;

public class UGCLabel {
    public List<UGCSender> persons = new ArrayList<>();
    public char index;
    public int  count;
}
