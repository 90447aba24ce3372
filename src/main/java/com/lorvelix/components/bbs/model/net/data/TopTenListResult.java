/*
 * Gson result listing posts for a top-ten list, together with the date string sent for it.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopTenListResult {


    @SerializedName("date")
    public String date;

    @SerializedName("list")
    public ArrayList<Subject> subjects;

}
