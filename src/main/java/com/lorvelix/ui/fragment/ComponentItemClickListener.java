/*
 * Opens the app component tapped in the play fragment's grid, but only after checking that the
 * user has access to it.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.common.model.UserAccessModel;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.model.AppListManager;
import com.lorvelix.qdhuoxing.R;

class ComponentItemClickListener implements AdapterView.OnItemClickListener {

    final PlayFragment fragment;

    ComponentItemClickListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppListResult appListResult = AppListManager.getInstance().loadAppList();
        // The grid position indexes straight into the list held by AppListManager, which
        // AppListCallBack also loads into the adapter, so both must stay in the same order.
        AppListResult.ComAppInfo appInfo = appListResult.list.get(position);
        // An empty or null string means access is granted; any other text is the reason, and it is
        // shown in a toast together with the app name.
        String error = UserAccessModel.getInstance().hasAccessForComponent(appInfo.appid);
        if (!TextUtils.isEmpty(error)) {
            fragment.showToast(fragment.getResources().getString(R.string.component_access_failed, appInfo.name, error));
        } else {
            ComponentUtil.jump(fragment.getActivity(), appInfo);
        }
    }
}
