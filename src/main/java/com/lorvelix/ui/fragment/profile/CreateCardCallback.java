package com.lorvelix.ui.fragment.profile;

import android.content.Intent;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.ProfileActivity;

/**
 * Result of creating a group with the profile user and the common contacts: opens the new group
 * chat (the result is its gid) or reports the failure.
 */
class CreateCardCallback implements ResultCallback {
    final InfoScrollViewFragment fragment;

    CreateCardCallback(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(final Object data) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ProfileActivity activity = (ProfileActivity) fragment.getActivity();
                if (activity == null) {
                    return;
                }
                activity.dismissProgressDialog();
                NotifierRegistry.getInstance().notifier4114.sendNotify();
                Intent intent = new Intent(activity, GroupMsgActivity.class);
                intent.putExtra("gid", (Long) data);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onError(Object errInfo) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ProfileActivity activity = (ProfileActivity) fragment.getActivity();
                if (activity != null) {
                    activity.dismissProgressDialog();
                    fragment.showToast(R.string.proflie_create_card_failed);
                }
            }
        });
    }

    @Override
    public void onCancel() {
    }
}
