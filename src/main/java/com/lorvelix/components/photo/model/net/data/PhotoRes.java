/*
 * Gson model of one resource item whose kind is given by type.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoRes implements Serializable
{

	/**
	 * Values compared against type.
	 */
	public static final int TYPE_IMG = 1;
	public static final int TYPE_TXT = 2;

	@SerializedName("type")
	public int type;
	@SerializedName("txt")
	public String txt;
	@SerializedName("color")
	public String color;
	@SerializedName("res_path")
	public String resPath;
	@SerializedName("thumbnail")
	public String thumbnail;
	@SerializedName("w")
	public int width;
	@SerializedName("h")
	public int height;

	/**
	 * Being transient, these local-only fields are skipped by Gson and by Java serialization.
	 */
	public transient String localResPath;

	public transient int picWidth;
}
