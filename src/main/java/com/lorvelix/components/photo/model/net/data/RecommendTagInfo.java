/*
 * Gson model holding a list of tag strings under "list".
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendTagInfo
{
	@SerializedName("list")
	public List<String> list;
}
