/*
 * Adds fromjid and my_admire to the fields inherited from PhotoTagsLite; equality still rests on
 * tag alone.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoTags extends PhotoTagsLite implements Serializable
{

	@SerializedName("fromjid")
	public String fromjid;

	@SerializedName("my_admire")
	public int myAdmire;

}
