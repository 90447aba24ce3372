/*
 * Gson model of a ranking list; each RankInfo nests a UserInfo and PhotoTags.
 */
package com.lorvelix.components.photo.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankList
{
	@SerializedName("list")
	public List<RankInfo> list;

	public static class RankInfo
	{
		/**
		 * goodnum arrives here as a string, unlike the int goodnum in PhotoTagsLite and
		 * WeekRankinfo.
		 */
		@SerializedName("goodnum")
		public String goodnum;

		@SerializedName("month")
		public String month;

		@SerializedName("jid")
		public String jid;

		@SerializedName("fromjid")
		public String fromjid;

		@SerializedName("week")
		public String week;

		@SerializedName("rank")
		public int rank;

		@SerializedName("userinfo")
		public UserInfo userinfo;

		@SerializedName("tags")
		public List<PhotoTags> tags;

	}
}
