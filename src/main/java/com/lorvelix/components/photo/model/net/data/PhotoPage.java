/*
 * Paging cursor parsed from JSON: the last group id and a limit.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

public class PhotoPage
{
	@SerializedName("lastgroupid")
	public int lastgroupid;

	@SerializedName("limit")
	public int limit;

}
