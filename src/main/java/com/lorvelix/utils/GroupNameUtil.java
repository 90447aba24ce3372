/*
 * Builds a group's display name: its own name when set, otherwise the members' display nicknames
 * joined with "、".
 */
package com.lorvelix.utils;

import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.model.GroupInfoCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNameUtil {
	
	public static String getGroupName(GroupInfo group) {
		
		
		StringBuilder str = new StringBuilder("");
		if (group.name != null && !"".equals(group.name)) {
			str.append(group.name);
		} else {
			try {
				JSONArray member = new JSONArray(group.member);
				for (int i = 0; i < member.length(); i++) {
					JSONObject memberInfo = member.optJSONObject(i);
					// Each nickname is followed by the separator, and the last one is cut below:
					// members A and B give "A、B、", then "A、B".
					str.append(GroupInfo.getDisplayNick(memberInfo)).append("、");
				}
				if (str.length() > 1) {
					str = new StringBuilder(str.substring(0,str.length() - 1));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return str.toString();
	}

	public static String getGroupNameById(long id) {
		return getGroupName(GroupInfoCache.getInstance().getGroup(id, true));
	}
}
