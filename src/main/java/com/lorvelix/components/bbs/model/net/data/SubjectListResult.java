/*
 * Gson result holding a page of posts and its paging data.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubjectListResult extends BaseResult{

	@SerializedName("list")
	public ArrayList<Subject> subjects;
	
	@SerializedName("page")
	public PageInfo pageInfo;
	
	/**
	 * Handles a null page and a null list. For example, a null page and 3 subjects give
	 * "page:nullcount:3", because no separator comes before count.
	 */
	@Override
	public String toString(){
		return (pageInfo == null ? "page:null" :
		"bbsid:"+ pageInfo.bbsId + "::" +
		"limit" + pageInfo.limit + "::" +
		"offset" + pageInfo.offset) + "" +
		"count:" + (subjects == null ? "null" : subjects.size()) +"" ;
	}
}
