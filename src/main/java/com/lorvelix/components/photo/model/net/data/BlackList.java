/*
 * Gson model that maps the JSON "list" array to UserInfo objects.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlackList
{

	@SerializedName("list")
	public List<UserInfo> list;

}
