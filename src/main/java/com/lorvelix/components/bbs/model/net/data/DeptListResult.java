/*
 * Gson result holding the departments from the JSON "list" array.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeptListResult {

	@SerializedName("list")
	public ArrayList<DepartmentInfo> departmentList;

}
