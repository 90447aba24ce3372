/*
 * Reply to familiarity updates and tip completion, carrying the match times and familiarity.
 */
package com.lorvelix.components.chance.network.http.data.response;

/**
 * 完成了tips或者更新了好友活跃度的NET相应
 */
public class FriendlyResponse {

    public String ret;
    public String match_time;//缘分开始时间
    public String complete_time;//缘分结束时间
    public int familiarity; //好友熟悉度
}
