/*
 * Paging data Gson reads for post lists and threads: a post id, limit, offset and size.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
	@SerializedName("bbsid")
	public int bbsId;

	@SerializedName("limit")
	public int limit;

	@SerializedName("offset")
	public int offset;

	@SerializedName("size")
	public int size;

}
