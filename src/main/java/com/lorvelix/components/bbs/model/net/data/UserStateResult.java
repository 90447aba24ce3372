/*
 * Gson result holding only user_stat, whose values UserState names.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

public class UserStateResult {
	
	@SerializedName("user_stat")
	public int userState;
	
}
