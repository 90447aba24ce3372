/*
 * Starts the thumbnail crop on the scan activity as soon as the camera surface reports creation,
 * whether or not the success flag is true.
 */
package com.lorvelix.ui.activity;

import org.wysaid.view.CameraGLSurfaceView;

class ScanCameraCreateCallback implements CameraGLSurfaceView.OnCreateCallback {
	final ScanQrCodeActivity activity;

	ScanCameraCreateCallback(
		final ScanQrCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void createOver(final boolean success) {
		activity.startThumbnailCrop();
	}
}
