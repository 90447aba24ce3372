/*
 * Body of a new-post request, which Gson writes using the JSON names below, with vote options
 * under vote_options.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateSubjectRequest {

    @SerializedName("bbs_type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    /**
     * Starts as an empty list, so picture paths can be added at once and Gson writes [] when none
     * are added.
     */
    @SerializedName("pics")
    public ArrayList<String> pics = new ArrayList<String>();

    /**
     * Boxed so it can stay null, and by default Gson leaves null fields out of the JSON.
     */
    @SerializedName("lng")
    public Double lng;

    @SerializedName("lat")
    public Double lat;

    @SerializedName("vote_options")
    public ArrayList<VoteOption> options;
}
