/*
 * Gson-mapped model with template, location, coordinates, plain-string tags and PhotoRes list;
 * unlike PhotoInfo it has no ids, time or user.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PublishPhotoData implements Serializable
{

	@SerializedName("show_tpl")
	public String showTpl;

	@SerializedName("location")
	public String location;

	@SerializedName("lng")
	public String lng;

	@SerializedName("lat")
	public String lat;

	@SerializedName("tags")
	public List<String> tags;

	@SerializedName("res")
	public List<PhotoRes> res;
}
