/*
 * Plays a local video file through a SimplePlayerGLSurfaceView, optionally looping and masked by a
 * bitmap. Both play methods give the view a prepared listener and a completion listener. These
 * listeners read this object's package-private fields and report back through PlayerCallback.
 */
package com.lorvelix.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import org.wysaid.view.SimplePlayerGLSurfaceView;

public class VideoPlayer2 {

	public interface PlayerCallback {
		public void onReady();
		public void onEnd();
	}

	PlayerCallback callback;
	SimplePlayerGLSurfaceView glView;
	boolean looping;
	Bitmap maskBitmap;
	private String path;
	private static String basePath = FileUtils.getStorageDir(3);

	public VideoPlayer2(SimplePlayerGLSurfaceView view, boolean isLooping, Bitmap mask, PlayerCallback playerCallback) {
		callback = playerCallback;
		glView = view;
		looping = isLooping;
		maskBitmap = mask;
	}

	public int playFile(String file) {
		if(!FileUtils.fileExists(file)){
			callback.onEnd();
			return -1;
		}
		Uri uri = Uri.parse("file://"+file);
		glView.setVideoUri(uri, new FilePreparedListener(this) , new FileCompletionListener(this));
		return 0;
	}

	/**
	 * A missing path is retried under basePath, so "clip.mp4" becomes basePath + "/clip.mp4",
	 * while a path already starting with basePath is only checked again. When neither exists,
	 * onEnd is called and -1 returned.
	 */
	public int playPath(String videoPath) {
            path = videoPath;
			if (!FileUtils.fileExists(path)) {
			    if(!path.startsWith(basePath)){
					path = basePath + "/" + path;
				}
			if (!FileUtils.fileExists(path))
			{
				callback.onEnd();
				return -1;
			}
		}
		Uri uri = Uri.parse("file://" + path);

		glView.setVideoUri(uri, new PathPreparedListener(this), new PathCompletionListener(this));
		return 0;
	}

	public void release() {
		glView.queueEvent(new ReleaseTask(this));
		glView.onPause();
	}

	public void resume() {
		glView.onResume();
	}

}
