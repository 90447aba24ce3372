package com.lorvelix.group;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.StatusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of StatusManager.queryStatusWithCallback as a list of JStatus, on the main thread. A
 * failed query gives an empty list.
 */
public abstract class StatusBatchQueryCallback extends UICallBack<StatusResult> {

    public abstract void onStatusQueried(List<JStatus> statusList);

    @Override
    public void onUICallBack(StatusResult result) {
        List<JStatus> list = new ArrayList<JStatus>();
        if (result != null && result.list != null) {
            for (StatusResult.User user : result.list) {
                list.add(new JStatus(user));
            }
        }
        onStatusQueried(list);
    }
}
