/*
 * Routes clicks on the camera screen's buttons by view id. Close finishes the activity, flash
 * cycles the flash mode, reversal switches camera and shows or hides the flash button, and music
 * shows a hint dialog. Filter calls hideBottomAndEnableInput, and beauty hides the GIF text and
 * bottom bar and opens the beauty menu over the content container.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera.Parameters;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.BtnPressScaleClickListener;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;

class ToolbarClickListener extends BtnPressScaleClickListener {
    final UGCCameraActivity activity;

    ToolbarClickListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_close: {
                activity.finish();
                break;
            }
            case R.id.action_flash: {
                // The cycle is auto, then torch, then off, then auto again; any other value,
                // including null, becomes off. Starting from off, three clicks give auto, torch
                // and off. Each result is applied through setFlashMode and logged.
                if (Parameters.FLASH_MODE_AUTO.equals(activity.flashMode)) {
                    activity.flashMode = Parameters.FLASH_MODE_TORCH;
                } else if (Parameters.FLASH_MODE_TORCH.equals(activity.flashMode)) {
                    activity.flashMode = Parameters.FLASH_MODE_OFF;
                } else if (Parameters.FLASH_MODE_OFF.equals(activity.flashMode)) {
                    activity.flashMode = Parameters.FLASH_MODE_AUTO;
                } else {
                    activity.flashMode = Parameters.FLASH_MODE_OFF;
                }
                activity.setFlashMode(activity.flashMode);
                LogUtil.verbose("UGCCameraActivity", "mFlashMode:" + activity.flashMode);
                break;
            }
            case R.id.action_reversal:
                // When isCameraBackForward() is false, the switch shows the flash button and
                // enables global beautify. The other direction hides the flash button, as
                // EffectSelectionListener does.
                if (!activity.cameraView.isCameraBackForward()) {
                    activity.flashButton.setVisibility(View.VISIBLE);
                    activity.cameraView.enableGlobalBeautify(true);
                    activity.cameraView.switchCamera();
                } else {
                    activity.flashButton.setVisibility(View.GONE);
                    activity.cameraView.switchCamera();
                }
                break;
            case R.id.action_music:
                // The hint dialog's only action is to dismiss itself through
                // DismissDialogListener; no camera or recording state changes.
                DialogUtils.generalTitleAndHintDialog(activity, "想给视频配音乐？",
                        "先用手机播放你喜欢的歌曲\n再长按录视频就可以了",
                        new DismissDialogListener(this)).show();
                break;

            case R.id.camera_btn_filter:
                activity.hideBottomAndEnableInput();
                break;

            case R.id.camera_btn_beauty:
                // Hides the GIF text and bottom bar while the beauty menu shows; CaptureCompleteListener
                // restores the bottom bar on dismiss.
                activity.gifText.setVisibility(View.GONE);
                activity.bottomBar.setVisibility(View.GONE);
                activity.beautyMenu.show(activity.contentContainer);
                break;
        }
    }
}
