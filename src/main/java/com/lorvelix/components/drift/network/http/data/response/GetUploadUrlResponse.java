/*
 * Server reply that adds an upload URL and a verb string to BaseResult.
 */
package com.lorvelix.components.drift.network.http.data.response;

import com.lorvelix.components.common.network.data.BaseResult;

public class GetUploadUrlResponse extends BaseResult {
	public String upload_url;
	public String verb;
}
