/*
 * Paged voter list for a vote, extending BaseResult. The Page fields have no SerializedName, so
 * Gson maps them by their exact names.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VoteInfo extends BaseResult {

    @SerializedName("page")
    public Page page;

    @SerializedName("list")
    public ArrayList<VoteUserInfoPlus> userList;

    public class Page {
        public String voteid;
        public int totalcount;
        public int limit;
    }

}
