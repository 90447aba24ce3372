/*
 * Handles camera results and exits for the camera activity. Message 1001 builds a result intent
 * from the captured path, the data type and the current camera settings, then either returns it or
 * forwards it into the pending intent. Messages 4114 and 4145 finish the activity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UgcCameraHandler extends Handler {
    final UGCCameraActivity activity;

    UgcCameraHandler(UGCCameraActivity uGCCameraActivity) {
        this.activity = uGCCameraActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                Intent intent = new Intent();
                if (message.obj != null) {
                    intent.putExtra("path", (String) message.obj);
                }
                // data_type is arg1 cast to a byte, so the arg1 of 2 sent by UgcThumbnailCallback
                // arrives as 2. camera_back is 11 for a back-facing camera and 10 otherwise.
                intent.putExtra("data_type", (byte) message.arg1);
                intent.putExtra("mode", activity.requestMode);
                intent.putExtra("has_music", activity.musicButton.isSelected());
                intent.putExtra("filter_id", activity.pendingRequest);
                if (activity.cameraView != null) {
                    intent.putExtra("camera_back",
                            activity.cameraView.isCameraBackForward() ? 11 : 10);
                }
                // Mode 4 returns the intent with RESULT_OK (-1) and finishes. Mode 5 merges these
                // extras into the pedding_intent extra and starts it with request 102. Any other
                // mode sends nothing, yet capturing is still cleared.
                if (activity.requestMode == 4) {
                    activity.setResult(-1, intent);
                    activity.finish();
                } else if (activity.requestMode == 5) {
                    Intent intent2 = (Intent) activity.getIntent().getParcelableExtra(
                            "pedding_intent");
                    intent2.putExtras(intent);
                    activity.startActivityForResult(intent2, 102);
                }
                activity.capturing = false;
                break;
            case 4114:
            case 4145:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
