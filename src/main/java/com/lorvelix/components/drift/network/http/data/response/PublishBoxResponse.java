/*
 * Server reply that adds the BoxInfo of a published box to BaseResult.
 */
package com.lorvelix.components.drift.network.http.data.response;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.components.drift.entity.BoxInfo;

public class PublishBoxResponse extends BaseResult {
	public BoxInfo info;
}
