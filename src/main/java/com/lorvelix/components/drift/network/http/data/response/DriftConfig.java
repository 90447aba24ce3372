/*
 * Gson-mapped drift settings: default and maximum box counts, a local drift duration in seconds, a
 * like count and a response box increment, nested under the JSON key config.
 */
package com.lorvelix.components.drift.network.http.data.response;

import com.google.gson.annotations.SerializedName;

public class DriftConfig {
	@SerializedName("config")
	public ConfigEntity config;
	public static class ConfigEntity {
		@SerializedName("default_boxnum")
		public int defaultBoxnum;
		@SerializedName("max_boxnum")
		public int maxBoxnum;
		@SerializedName("local_drift_seconds")
		public int localDriftSeconds;
		@SerializedName("goodnum")
		public int goodnum;
		@SerializedName("response_addboxnum")
		public int responseAddboxnum;
	}
}
