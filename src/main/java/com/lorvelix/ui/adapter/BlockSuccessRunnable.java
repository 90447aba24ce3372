/*
 * Runs on the UI thread after a successful block: it drops the blocked user from the adapter's
 * list, redraws the list, shows a success toast and closes the stored dialog.
 */
package com.lorvelix.ui.adapter;

import com.lorvelix.ui.activity.QDActivity;

class BlockSuccessRunnable implements Runnable {
    final BlockRequestCallback parent;

    BlockSuccessRunnable(BlockRequestCallback r) {
        this.parent = r;
    }

    @Override
    public void run() {
        // If the user is already gone from the list, the removal is skipped but the refresh still
        // runs.
        if(parent.parent.parent.adapter.users.contains(parent.parent.user)) {
            parent.parent.parent.adapter.users.remove(parent.parent.user);
        }

        parent.parent.parent.adapter.notifyDataSetChanged();
        ((QDActivity)parent.parent.parent.adapter.context).showToast("屏蔽请求成功");
        if(parent.parent.parent.adapter.progressDialog != null) {
            parent.parent.parent.adapter.progressDialog.dismiss();
        }

    }
}
