/*
 * Gson model combining PhotoInfo entries with a PhotoPage cursor, a UserProfile under "profile"
 * and a PhotoTags list.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoList
{

	@SerializedName("list")
	public List<PhotoInfo> list;

	@SerializedName("page")
	public PhotoPage page;

	@SerializedName("profile")
	public UserProfile profile;

	@SerializedName("tags")
	public List<PhotoTags> tags;
}
