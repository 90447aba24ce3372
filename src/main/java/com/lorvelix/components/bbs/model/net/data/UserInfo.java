/*
 * Serializable author record used by Subject and Comment, holding avatar, jid, nickname, gender
 * and department.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable{

	@SerializedName("avatar")
	public String avatar;

	@SerializedName("address_friendsnum")
	public String addressFriendsnum;

	@SerializedName("jid")
	public String jid;

	@SerializedName("nickname")
	public String nickName;

	@SerializedName("gender")
	public String gender;
	
	/**
	 * dept_id and dept_cname also appear in DepartmentInfo, under other field names.
	 */
	@SerializedName("dept_id")
	public int deptId;
	
	@SerializedName("dept_cname")
    public String deptcName;

}
