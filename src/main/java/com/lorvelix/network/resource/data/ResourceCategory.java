/*
 * Gson model of one category and its items; absent keys leave 0, false or null.
 */
package com.lorvelix.network.resource.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceCategory {
    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("ver")
    public int version;

    @SerializedName("name")
    public String name;

    /**
     * The key "new" is a Java keyword, hence isNew.
     */
    @SerializedName("new")
    public boolean isNew;

    @SerializedName("res_list")
    public List<ResourceItem> resList;
}
