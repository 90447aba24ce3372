/*
 * Server reply that adds rank display, like-count and defeat strings to BaseResult.
 */
package com.lorvelix.components.drift.network.http.data.response;

import com.lorvelix.components.common.network.data.BaseResult;

public class GetMyRankResponse extends BaseResult {
	public String show;
	public String goodnum;
	public String defeat;
}
