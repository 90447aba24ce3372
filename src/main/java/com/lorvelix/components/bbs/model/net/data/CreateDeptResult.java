/*
 * Gson result of creating a department, holding the user's state and the department info.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

public class CreateDeptResult {

	@SerializedName("user_stat")
	public int userState;

	@SerializedName("dept_info")
	public DepartmentInfo departmentInfo;

}
