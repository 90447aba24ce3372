/*
 * Hands each camera thumbnail to a new QR decode task and reports, through the activity's decoding
 * flag, whether a bitmap is still in use.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import org.wysaid.view.CameraGLSurfaceView;

class ScanThumbnailCallback implements CameraGLSurfaceView.TakeThunbnailCallback {
	final ScanQrCodeActivity activity;

	ScanThumbnailCallback(
		final ScanQrCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void takeThunbnailOK(final Bitmap bitmap) {
		// 禁止拍照
		activity.decoding = true;
		// 启动解码
		activity.decodeTask = activity.new QrDecodeTask();
		// The flag is set before the task starts, so isUsingBitmap already returns true while the
		// decode runs.
		activity.decodeTask.execute(bitmap);
	}

	@Override
	public boolean isUsingBitmap() {
		return activity.decoding;
	}
}
