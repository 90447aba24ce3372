/*
 * Serializable Gson model of a user's id, display data and organization, nested in several other
 * models.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	@SerializedName("jid")
	public String jid;

	@SerializedName("nickname")
	public String nickname;

	@SerializedName("avatar")
	public String avatar;

	@SerializedName("address_friendsnum")
	public int addressFriendsnum;

	@SerializedName("org_cname")
	public String orgCname;

	/**
	 * orgId is an int here but a String in PhotoInfo.
	 */
	@SerializedName("org_id")
	public int orgId;

	@SerializedName("gender")
	public String gender;
}
