/*
 * Failure path of ShareProgressListener.onError: closes the progress dialog, then shows a long
 * toast saying the share failed, using the dialog's context.
 */
package com.lorvelix.group;

import android.widget.Toast;

class ShareFailedTask implements Runnable {

    private final ShareProgressListener owner;

    ShareFailedTask(ShareProgressListener shareProgressListener) {
        this.owner = shareProgressListener;
    }

    @Override
    public void run() {
        owner.manager.progressDialog.dismiss();
        Toast.makeText(owner.manager.progressDialog.getContext(), "分享失败", Toast.LENGTH_LONG).show();
    }

}
