/*
 * Server reply that adds a box and its rank info to BaseResult.
 */
package com.lorvelix.components.drift.network.http.data.response;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.components.drift.entity.Box;
import com.lorvelix.components.drift.entity.RankInfo;

public class GetBoxResponse extends BaseResult {
    public RankInfo rankinfo;
    public Box box;
}
