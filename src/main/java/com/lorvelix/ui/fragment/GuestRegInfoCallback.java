package com.lorvelix.ui.fragment;

import android.content.Intent;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.ForceUpgradeResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.RegInfoActivity;

/**
 * Guest "register": with the forced-upgrade switch on shows the upgrade dialog, otherwise opens
 * the first registration step. A failed check does not block registering.
 */
class GuestRegInfoCallback implements NetCallback<ForceUpgradeResult, String> {
    final GuestFragment fragment;

    GuestRegInfoCallback(GuestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ForceUpgradeResult result) {
        if (result != null && result._switch == 1) {
            fragment.showHxDialog();
        } else {
            open();
        }
    }

    @Override
    public void onFailed(String error) {
        open();
    }

    private void open() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), RegInfoActivity.class));
        fragment.getActivity().overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }
}
