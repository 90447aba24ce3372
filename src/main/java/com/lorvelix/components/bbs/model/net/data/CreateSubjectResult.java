/*
 * Gson result of creating a post, holding the post parsed from bbs_info as a Subject.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

public class CreateSubjectResult {

	@SerializedName("bbs_info")
	public Subject subject;

}
