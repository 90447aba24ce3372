/*
 * Releases the MediaPlayer it was built with once playback completes, so that player is freed
 * after a single play and cannot be started again.
 */
package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

class ScanPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final ScanQrCodeActivity activity;
	final MediaPlayer player;

	ScanPlayerCompletionListener(
		final ScanQrCodeActivity activity,
		final MediaPlayer player
	) { 
		this.activity = activity;
		this.player = player;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		player.release();
	}
}
