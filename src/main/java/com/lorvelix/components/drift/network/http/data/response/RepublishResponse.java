/*
 * Reply with its own ret string and a BoxInfo; it does not extend BaseResult.
 */
package com.lorvelix.components.drift.network.http.data.response;

import com.lorvelix.components.drift.entity.BoxInfo;

public class RepublishResponse {
	public String ret;
	public BoxInfo info;
}
