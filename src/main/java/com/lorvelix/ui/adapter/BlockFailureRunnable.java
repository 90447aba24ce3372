/*
 * Runs on the UI thread after a failed block request, showing a failure toast and closing the
 * dialog stored in the adapter's progressDialog field.
 */
package com.lorvelix.ui.adapter;

import com.lorvelix.ui.activity.QDActivity;

class BlockFailureRunnable implements Runnable {
    final BlockRequestCallback parent;

    BlockFailureRunnable(BlockRequestCallback r) {
        this.parent = r;
    }

    @Override
    public void run() {
        ((QDActivity)parent.parent.parent.adapter.context).showToast("屏蔽请求失败");
        if(parent.parent.parent.adapter.progressDialog != null) {
            parent.parent.parent.adapter.progressDialog.dismiss();
        }
    }
}
