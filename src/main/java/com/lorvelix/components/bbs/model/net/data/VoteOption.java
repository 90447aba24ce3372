/*
 * One vote option, sent in CreateSubjectRequest and received in Subject.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteOption implements Serializable {

    /**
     * Values for optionType: 0 for text, 1 for picture and 2 for mixed.
     */
    public static final int TYPE_TXT = 0;
    public static final int TYPE_PIC = 1;
    public static final int TYPE_MIX = 2;

    @SerializedName("option")
    public String option;

    @SerializedName("option_type")
    public int optionType;

    @SerializedName("option_id")
    public int optionId;
}
