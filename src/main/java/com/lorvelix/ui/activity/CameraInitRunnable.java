package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.model.CameraFilterManager;

class CameraInitRunnable implements Runnable {
    final CameraCreateCallback listener;

    CameraInitRunnable(CameraCreateCallback callback) {
        listener = callback;
    }

    @Override
    public void run() {
        // Reapplies the saved effect and beauty level to the new camera and keeps the beauty menu's
        // selection in sync.
        listener.activity.applyFilter(listener.activity.lastPhotoPath);

        listener.activity.applyBeauty(listener.activity.beautyLevel);
        listener.activity.beautyMenu.setSelectedBeauty(listener.activity.beautyLevel);

        // A filter is restored only if one was chosen.
        if (!TextUtils.isEmpty(listener.activity.filterName)) {
            listener.activity.beautyMenu.selectFilter(listener.activity.filterName);
            listener.activity.cameraView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(listener.activity.filterName));
        }
    }
}
