/*
 * Gson model of a result with a ret string and an integer deleted field.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

public class PriseResult
{

	@SerializedName("ret")
	public String ret;

	@SerializedName("deleted")
	public int deleted;
}
