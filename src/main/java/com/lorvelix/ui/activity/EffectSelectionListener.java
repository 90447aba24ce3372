/*
 * Applies a choice from the effects panel according to its type. Types 0 and 1 pass the identifier
 * to applyFilter, type 2 sets a named filter through CameraFilterManager, and type 3 sets a beauty
 * level. Each choice is saved on the activity as lastPhotoPath, filterName or beautyLevel, which
 * CameraInitRunnable reapplies when the camera is recreated.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.filter.AnimatedPanel;

class EffectSelectionListener implements AnimatedPanel.SelectionListener {
    final UGCCameraActivity activity;

    EffectSelectionListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int type, String identifier, int pos) {
        switch (type) {
            case 0:
            case 1: {
                // A non-empty identifier with isCameraBackForward() true hides the flash button
                // and switches camera, as the toolbar's reverse button does in that state. An
                // empty identifier leaves the camera unchanged.
                if (!TextUtils.isEmpty(identifier)) {
                    if (activity.cameraView.isCameraBackForward()) {
                        activity.flashButton.setVisibility(View.GONE);
                        activity.cameraView.switchCamera();
                    }
                }
                activity.pendingRequest = pos;
                activity.lastPhotoPath = identifier; // 保存,切回时用

                activity.applyFilter(identifier);
                break;
            }
            case 2: {
                activity.filterName = identifier;
                activity.cameraView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(identifier));
                break;
            }
            case 3: {

                // Type 3 needs a numeric identifier: "3" gives level 3, and a non-numeric value
                // throws NumberFormatException.
                Integer level = Integer.valueOf(identifier);
                activity.beautyLevel = level; // 保存
                activity.applyBeauty(level);
                break;
            }
        }
    }
}
