/*
 * Draws an animated image sequence centred on the eyes, scaled by eye distance, and a chroma-keyed
 * video on top of it in the image FBO. setImages uploads the first few images as textures and
 * hands the remaining paths to the sequence for delayed loading. update advances the sequence by
 * dt, and play places and renders it, then draws the video. fire restarts the video; canFire
 * allows this only while it is not playing.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.algorithm.Vector2;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayer;
import org.wysaid.sprite.CGESprite2dSequence;
import org.wysaid.texUtils.TextureRendererThreshold;

public class CGETE_PlayVideo_x_SerialImageAboveFace extends CGETrackingEffectHelper {

	/**
	 * Number of images decoded and uploaded up front in setImages; later paths are queued as
	 * strings.
	 */
	public static final int MAX_SPRITE_IMAGAE_PRE_LOAD = 3;

	protected CGESprite2dSequence mSpriteSequence;
	protected Vector<Integer> mImageFrames; //精灵图帧纹理
	/**
	 * Read only in setImages, so it must be set before images are loaded; the same holds for
	 * mloop.
	 */
	private double mFps = 25; //播放帧率
	private boolean mloop = true; //是否循环播放
	/**
	 * Reapplied every frame in putSpriteFace, so changes take effect without reloading.
	 */
	protected Vector2 mHotspot = new Vector2(0.0f, 0.0f);
	private float mScaling = 3.1f;

	protected int mSpriteWidth = 0;
	protected int mSpriteHeight;

	public void setFps(double fps){
		mFps = fps;
	}

	public void setLoop(boolean loop) {
		mloop = loop;
	}

	public void setHotspot(float x, float y) {
		mHotspot.x = x;
		mHotspot.y = y;
	}

	public void setScaling(double scaling) {
		mScaling = (float) scaling;
	}

	private CGEVideoPlayer mMouthOpenVideoPlayer;
	/**
	 * Read only in setVideos; changing it afterwards does not reach the drawer.
	 */
	private float mStepValue = 1.0f; //色度阈值
	private TextureRendererThreshold mMouthOpenMaskDrawer;
	public void setStepValue(double stepValue) {
		mStepValue = (float) stepValue;
	}

	@Override
	public boolean isPlaying() {
		// Always reports playing, so the effect counts as active regardless of the video state.
		return true;
	}

	@Override
	public boolean canFire() {
		return !mMouthOpenVideoPlayer.isPlaying();
	}

	@Override
	public void fire() {
		mMouthOpenVideoPlayer.restart();
	}

	@Override
	public void update(double dt) {
		// dt is passed straight to the sequence, which advances its frame at the configured FPS.
		mSpriteSequence.updateFrame(dt);
	}

	@Override
	public boolean isValid() {
		return mSpriteSequence != null && mMouthOpenVideoPlayer != null;
	}

	@Override
	public boolean shouldTracking() {
		return true;
	}

	@Override
	public void setImages(Context context, String[] imgPaths) {

		if(imgPaths != null){
			int loadImageCount = 0;
			mImageFrames = new Vector<>(imgPaths.length);

			// Stays null when there are no more than MAX_SPRITE_IMAGAE_PRE_LOAD paths.
			LinkedList<String> laterLoadingFrames = null;
			for(String i : imgPaths){
				if(loadImageCount < MAX_SPRITE_IMAGAE_PRE_LOAD){
					Bitmap bitmap = BitmapFactory.decodeFile(i);
					int textureId = Common.genNormalTextureID(bitmap);
					// Sprite size comes from the first decoded image and is used both to create
					// the sequence and to compute scale.
					if (mSpriteWidth == 0) {
						mSpriteWidth = bitmap.getWidth();
						mSpriteHeight = bitmap.getHeight();
					}
					mImageFrames.add(textureId);
					loadImageCount++;
				}else{
					if(laterLoadingFrames == null){
						laterLoadingFrames = new LinkedList<>();
					}
					laterLoadingFrames.add(i);
				}
			}

			mSpriteSequence = CGESprite2dSequence.create(mSpriteWidth, mSpriteHeight, false);
			mSpriteSequence.setFrameTextures(mImageFrames);
			//其余帧延迟加载
			mSpriteSequence.setFramesDelayLoading(laterLoadingFrames);
			mSpriteSequence.setFPS(mFps, true); //设置播放帧率
			mSpriteSequence.enableLoop(mloop); //设置是否循环播放
		}
	}

	@Override
	public void setVideos(Context context, String[] videoPaths) {

		if(videoPaths != null){
			mMouthOpenVideoPlayer = new CGEVideoPlayer(context);
			if (mMouthOpenMaskDrawer == null) {
				mMouthOpenMaskDrawer = TextureRendererThreshold.create(true);
			}
			if (mMouthOpenMaskDrawer != null) {
				// The y flip scale of -1 mirrors the video vertically when it is drawn.
				mMouthOpenMaskDrawer.setFlipscale(1.0f, -1.0f);
				mMouthOpenMaskDrawer.setThresholdValue(mStepValue);
			}
			mMouthOpenVideoPlayer.setDrawer(mMouthOpenMaskDrawer);

			Uri uri = Uri.parse("file://" + videoPaths[0]);
			if (!mMouthOpenVideoPlayer.playVideoUri(uri)) {
				mMouthOpenVideoPlayer.release();
				mMouthOpenVideoPlayer = null;
			}
		}
	}

	@Override
	public void play(CGEFrameRenderer frameRenderer) {
		// Without a face result, nothing is drawn for this frame.
		if (mLastResult == null) {
			return;
		}

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);

		frameRenderer.bindImageFBO();
		// The sequence is rendered before the video, so the video ends up on top.
		putSpriteFace();
		mSpriteSequence.render();

		mMouthOpenVideoPlayer.updateFrame();
		mMouthOpenVideoPlayer.drawFrame();

		GLES20.glDisable(GLES20.GL_BLEND);
	}

	private void putSpriteFace() {
		mSpriteSequence.rotateTo(mLastResult.roll);
		// Example: eyeDis 120, sprite width 400 and the default mScaling 3.1 give a scale of 0.93.
		float scale = (mLastResult.eyeDis / mSpriteWidth) * mScaling;
		mSpriteSequence.scaleTo(scale, scale);
		mSpriteSequence.setHotspot(mHotspot.x, mHotspot.y);
		mSpriteSequence.moveTo(mLastResult.eyeCenterX, mLastResult.eyeCenterY);
	}

	@Override
	public void release() {
		super.release();
		if (mSpriteSequence != null) {
			mSpriteSequence.release();
			mSpriteSequence = null;
		}
		if (mMouthOpenVideoPlayer != null) {
			mMouthOpenVideoPlayer.release();
			mMouthOpenVideoPlayer = null;
		}
		// Only the reference is dropped here; the sequence's release runs just before.
		mImageFrames = null;
	}
}
