/*
 * Resource list response: BaseResult fields plus categories from "list" and a long from "t".
 */
package com.lorvelix.network.resource.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceListResult extends BaseResult {

    @SerializedName("list")
    public List<ResourceCategory> categories;

    @SerializedName("t")
    public long timestamp;
}
