/*
 * Gathers what the client gets on entry: user state, department, organisation, token questions and
 * channels. Gson fills it from JSON. The other constructors build it from a create-organisation
 * result, a create-department result or a bare state, so each path ends in this one type.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EntryResult {

	@SerializedName("user_stat")
	public int userState;

	@SerializedName("dept_info")
	public DepartmentInfo deptInfo;

	@SerializedName("org_info")
	public OrgInfo orgInfo;

	@SerializedName("tokens")
	public ArrayList<Token> tokens;

	@SerializedName("channels")
	public ArrayList<Channels> channels;

	@SerializedName("default_tokens")
	public ArrayList<Token> defaultTokens;

	@SerializedName("user_add_org_token")
	public int userAndOrgToken;

	/**
	 * Leaves out defaultTokens and userAndOrgToken.
	 */
	@Override
	public String toString() {
		return "EntryResult [userState=" + userState + ", deptInfo="
				+ deptInfo + ", orgInfo=" + orgInfo + ", tokens=" + tokens
				+ ", channels=" + channels + "]";
	}
	
	public EntryResult(){}
	
	/**
	 * Copies only the state and organisation, so tokens, channels and department stay null.
	 */
	public EntryResult(CreateOrgResult result){
		this.userState = result.userState;
		this.orgInfo = result.orgInfo;
	}
	
	/**
	 * Copies only the state and department, and the other fields keep their defaults.
	 */
	public EntryResult(CreateDeptResult result){
		this.userState = result.userState;
		deptInfo = result.departmentInfo;
	}
	
	public EntryResult(int userState){
		this.userState = userState;
	}

	/**
	 * One entry of the channels array, tied to an organisation and a parent channel by id.
	 */
	public class Channels {
		@SerializedName("channel_id")
		public int id;

		@SerializedName("parent_id")
		public int parentId;
		
		@SerializedName("org_id")
		public int orgId;

		@SerializedName("name")
		public String name;
		
		@SerializedName("head_count")
		public int head_count;
		
		@SerializedName("is_open")
		public int isOpen;

		@Override
		public String toString() {
			return "Channels [id=" + id + ", parentId=" + parentId + ", orgId="
					+ orgId + ", name=" + name + ", head_count=" + head_count
					+ ", isOpen=" + isOpen + "]";
		}
	}
}
