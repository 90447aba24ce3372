/*
 * Serializable organisation record parsed by Gson, covering names, token settings, open state and
 * member counts.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrgInfo implements Serializable{
    private static final long serialVersionUID = 4620162517349221949L;
    /**
     * Values for tokenType: 0 for choice questions, 1 for fill-in, and -1 for no token.
     */
    public static final int TOKEN_TYPE_CHOICE= 0;
    public static final int TOKEN_TYPE_FILL = 1;
    public static final int TOKEN_TYPE_NO = -1;

	@SerializedName("org_id")
	public int id;

	@SerializedName("org_type")
	public int type;

	@SerializedName("cname")
	public String cname;
	
	@SerializedName("alias")
	public String alias;
	
	@SerializedName("token_type")
	public int tokenType;
	
	@SerializedName("is_open")
	public int isOpen;
	
	/**
	 * Filled from total_count.
	 */
	@SerializedName("total_count")
	public int totalConnt;
	
	@SerializedName("open_count")
	public int openCount;
	
	/**
	 * Filled from left_count.
	 */
	@SerializedName("left_count")
	public int needCount;
	
	@SerializedName("is_token_ok")
	public int isTokenOk;

}
