/*
 * Match reply holding BaseResult's fields plus the match details, used by matchFriend and
 * getMatchInfo.
 */
package com.lorvelix.components.chance.network.http.data.response;

import com.lorvelix.components.chance.entity.MatchInfo;
import com.lorvelix.components.common.network.data.BaseResult;

/**
 * 匹配好友请求相应
 */
public class MatchFriendResponse extends BaseResult{

    public MatchInfo match;

}
