/*
 * Serializable department id and name parsed by Gson. The fixed serialVersionUID keeps stored
 * instances readable while the fields stay compatible.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepartmentInfo implements Serializable{
    private static final long serialVersionUID = -6704342911661022077L;

	@SerializedName("dept_id")
	public int departMentID;

	@SerializedName("dept_cname")
	public String departMentCName;

}
