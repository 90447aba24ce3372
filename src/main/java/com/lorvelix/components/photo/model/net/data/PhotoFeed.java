/*
 * Gson model of a paged response: a PhotoPage cursor, a UserProfile under "myprofile", and a list
 * of PhotoInfo entries.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoFeed
{
	@SerializedName("page")
	public PhotoPage page;

	@SerializedName("myprofile")
	public UserProfile myprofile;

	@SerializedName("list")
	public List<PhotoInfo> list;
}
