/*
 * Gson model of one entry with ids, place, time, tags, resources and poster. It implements
 * Serializable, as do its nested PhotoTags, PhotoRes and UserInfo, so the whole graph can go
 * through Java serialization.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 网络接口解析PhotoInfo时使用
 *
 */
public class PhotoInfo implements Serializable
{

	@SerializedName("jid")
	public String jid;

	@SerializedName("groupid")
	public String groupid;

	@SerializedName("feed_from")
	public int feedFrom;

	@SerializedName("show_tpl")
	public String showTpl;

	@SerializedName("org_id")
	public String orgId;

	@SerializedName("location")
	public String location;

	@SerializedName("ctime")
	public String ctime;

	/**
	 * Coordinates arrive as strings, not numbers, so callers must parse them before use.
	 */
	@SerializedName("lat")
	public String lat;

	@SerializedName("lng")
	public String lng;

	@SerializedName("tags")
	public List<PhotoTags> tags;

	@SerializedName("res")
	public List<PhotoRes> res;

	@SerializedName("userinfo")
	public UserInfo userinfo;
}
