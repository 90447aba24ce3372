/*
 * Handles a tap on a component in the main activity's panel: the panel is toggled, access to the
 * tapped app is checked, and the user either sees why access is refused or is taken to the
 * component.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.common.model.UserAccessModel;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.ComponentsPanelGridView;

class ComponentItemClickListener implements ComponentsPanelGridView.OnItemClickListener {
    final MainActivity activity;

    ComponentItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The panel is toggled before the access check, so it changes state even when the jump is
        // refused.
        activity.toggleComponents();
        AppListResult.ComAppInfo comInfo = (AppListResult.ComAppInfo) parent.getAdapter().getItem(position);
        String errMsg = UserAccessModel.getInstance().hasAccessForComponent(comInfo.appid);
        // A non-empty message means access is denied; it fills the format string together with the
        // component name.
        if (!TextUtils.isEmpty(errMsg)) {
            activity.showToast(activity.getResources().getString(R.string.component_access_failed, comInfo.name, errMsg));
        } else {
            ComponentUtil.jump(activity, comInfo);
        }
    }
}
