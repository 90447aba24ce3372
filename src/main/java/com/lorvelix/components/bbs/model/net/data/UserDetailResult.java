/*
 * Gson result for a user profile, with user info, head count, every medal and the user's own
 * medals. UserMedal extends Medal so that each owned medal adds a count.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDetailResult {

	public class Medal {

		@SerializedName("medal_name")
		public String name;

		@SerializedName("medal_type")
		public int type;

		@SerializedName("medal_id")
		public int medalId;

	}
	
	public class UserMedal extends Medal{

        @SerializedName("num")
        public int count;
    }

	@SerializedName("userinfo")
	public UserInfo userInfo;

	@SerializedName("all_medal_list")
	public ArrayList<Medal> allMedal;

	@SerializedName("list")
	public ArrayList<UserMedal> myMedals;
	
	@SerializedName("head_count")
	public int headCount;

}
