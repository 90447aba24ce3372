/*
 * Gson result of creating an organisation, with user state, organisation info and default tokens.
 * EntryResult can be built from it.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateOrgResult {
	@SerializedName("user_stat")
	public int userState;

	@SerializedName("org_info")
	public OrgInfo orgInfo;

	@SerializedName("user_add_org_token")
	public int userAndOrgToken;

	@SerializedName("default_tokens")
	public ArrayList<Token> defaultTokens;

}
