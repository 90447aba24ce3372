/*
 * Server reply that adds a list of BoxInfo entries, read from the JSON key list, to BaseResult.
 */
package com.lorvelix.components.drift.network.http.data.response;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.components.drift.entity.BoxInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetBottlesResponse extends BaseResult {
	@SerializedName("list")
	public ArrayList<BoxInfo> list;
}
