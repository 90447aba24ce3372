/*
 * Gson model pairing a ret string with a PhotoInfo under "info".
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

public class PublishResult
{
	@SerializedName("ret")
	public String ret;

	@SerializedName("info")
	public PhotoInfo info;
}
