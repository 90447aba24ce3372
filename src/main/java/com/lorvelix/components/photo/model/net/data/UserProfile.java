/*
 * Gson model pairing a UserInfo with weekly figures; WeekRankinfo supplies the goodnum and
 * rank_week values that CountInfoLayout shows.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable
{
	@SerializedName("rankinfo")
	public WeekRankinfo weekRankInfo;

	@SerializedName("userinfo")
	public UserInfo userinfo;

	public static class WeekRankinfo implements Serializable {
		@SerializedName("goodnum")
		public int goodnum;

		@SerializedName("rank_week")
		public int rankWeek;
	}
}
