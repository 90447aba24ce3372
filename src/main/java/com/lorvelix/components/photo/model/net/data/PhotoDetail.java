/*
 * Gson model wrapping one PhotoInfo read from the JSON key "info".
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

public class PhotoDetail
{
	@SerializedName("info")
	public PhotoInfo info;
}
