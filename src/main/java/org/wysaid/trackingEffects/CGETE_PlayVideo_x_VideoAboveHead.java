/*
 * Plays two chroma-keyed videos as face-tracked sprites: the first path at the mouth and the
 * second above the head. setVideos starts both, holding the head video paused on its first frame.
 * play lazily builds a threshold sprite over each player's video texture once that player reports
 * a size, then updates both players, re-tracks the head sprite to the eyes and renders head then
 * mouth. fire starts the head video the first time it is called, re-places the mouth sprite, and
 * restarts the mouth video.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import org.wysaid.algorithm.Vector2;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEVideoPlayerSprite;
import org.wysaid.sprite.CGESprite2dWithThreshold;
import org.wysaid.texUtils.SharedTexture;

public class CGETE_PlayVideo_x_VideoAboveHead extends CGETrackingEffectHelper {

	protected CGEVideoPlayerSprite mOpenMouthPlayer;
	CGESprite2dWithThreshold mMouthSprite;
	protected CGEVideoPlayerSprite mAboveHeaderPlayer;
	CGESprite2dWithThreshold mHeaderSprite;
	protected float mStepValue = 0.3f; //色度阈值
	protected Vector2 mHotspot = new Vector2(0.0f, 0.0f);
	protected float mScaling = 2.3f;

	protected float mMouthSpriteWidth;
	protected float mHeadSpriteWidth;

	@Override
	public void setVideos(Context context, String[] videoPaths) {
		// With fewer than two paths, no players are created and isValid stays false.
		if (videoPaths != null && videoPaths.length >= 2) {
			mOpenMouthPlayer = new CGEVideoPlayerSprite(context);
			mAboveHeaderPlayer = new CGEVideoPlayerSprite(context);

			if (!mOpenMouthPlayer.playVideoFile(videoPaths[0])) {
				mOpenMouthPlayer.release();
				mOpenMouthPlayer = null;
			}

			if (!mAboveHeaderPlayer.playVideoFile(videoPaths[1])) {
				mAboveHeaderPlayer.release();
				mAboveHeaderPlayer = null;
			} else {
				// Shows a still first frame; the head video only starts moving on the first fire.
				mAboveHeaderPlayer.requestFirstFrameThenPause();
			}

		} else {
			Log.d("wysaid", "CGETE_FireworksSprout setVideos error.");
		}
	}

	@Override
	public void fire() {
		// The head video is started only once and is not restarted by later fires.
		if (!isPlayedHeadVideo) {
			mAboveHeaderPlayer.start();
			isPlayedHeadVideo = true;
		}
		// The mouth sprite may not exist yet if play has not run with a sized video.
		if (mMouthSprite != null) {
			spriteMouthTrackingFace();
		}
		mOpenMouthPlayer.restart();
	}

	@Override
	public boolean canFire() {
		return !mOpenMouthPlayer.isPlaying();
	}

	protected void spriteMouthTrackingFace() {
		// The mouth sprite uses mScaling directly, not relative to eye distance. Its position is
		// taken only at fire time, or when play first makes the sprite, and resets the hotspot to
		// (0, 0.3).
		mMouthSprite.scaleTo(mScaling, mScaling);
		mMouthSprite.setHotspot(0.0f, 0.3f);
		mMouthSprite.moveTo(mLastResult.mouthX, mLastResult.mouthY);
	}

	protected void spriteHeadTrackingFace() {
		mHeaderSprite.rotateTo(mLastResult.roll);
		// Example: eyeDis 100, head video width 640 and mScaling 2.3 give a scale of about 0.36.
		float scale = (mLastResult.eyeDis / mHeadSpriteWidth) * mScaling;
		mHeaderSprite.scaleTo(scale, scale);
		mHeaderSprite.moveTo(mLastResult.eyeCenterX, mLastResult.eyeCenterY);
	}

	@Override
	public void play(CGEFrameRenderer frameRenderer) {
		if (mLastResult == null) {
			return;
		}
		//应用滤镜
		if (mNativeFilter != 0) {
			frameRenderer.processWithFilter(mNativeFilter);
		}
		// Sprites are created on first use because the video size is only known once the player
		// has decoded it; until then the whole frame draw is skipped.
		if (mMouthSprite == null) {
			int width = mOpenMouthPlayer.getWidth();
			int height = mOpenMouthPlayer.getHeight();
			if (width == 0 || height == 0) {
				return;
			}
			int texID = mOpenMouthPlayer.getVideoTextureID();
			// The sprite shares the player's texture id, so each updateFrame changes what the
			// sprite shows.
			mMouthSprite = CGESprite2dWithThreshold.create(new SharedTexture(texID, width, height), true);
			mMouthSprite.setThreshold(mStepValue);
			mMouthSpriteWidth = width;

			mMouthSprite.setHotspot(mHotspot.x, mHotspot.y);
			mOpenMouthPlayer.setSprite(mMouthSprite); //设置精灵图
			spriteMouthTrackingFace();
		}

		if (mHeaderSprite == null) {
			int width = mAboveHeaderPlayer.getWidth();
			int height = mAboveHeaderPlayer.getHeight();
			if (width == 0 || height == 0) {
				return;
			}
			int texID = mAboveHeaderPlayer.getVideoTextureID();
			mHeaderSprite = CGESprite2dWithThreshold.create(new SharedTexture(texID, width, height), true);
			mHeadSpriteWidth = width;

			mHeaderSprite.setThreshold(mStepValue);
			// The head sprite starts with the fixed hotspot (0, 2.0) rather than mHotspot; a later
			// setHotspot overrides it.
			mHeaderSprite.setHotspot(0.0f, 2.0f);
			mAboveHeaderPlayer.setSprite(mHeaderSprite);
		}

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		frameRenderer.bindImageFBO();
		GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
		mAboveHeaderPlayer.updateFrame();
		mOpenMouthPlayer.updateFrame();
		// The head is re-tracked every frame, while the mouth keeps the position taken at fire or
		// creation.
		spriteHeadTrackingFace();
		mHeaderSprite.render();
		mMouthSprite.render();

		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Updates any sprite already made; sprites made later read mStepValue at creation.
	 */
	public void setStepValue(float stepValue) {
		mStepValue = stepValue;
		if (mMouthSprite != null) {
			mMouthSprite.setThreshold(mStepValue);
		}
		if (mHeaderSprite != null) {
			mHeaderSprite.setThreshold(mStepValue);
		}
	}

	@Override
	public boolean shouldTracking() {
		return true;
	}

	public void setHotspot(float x, float y) {
		mHotspot.x = x;
		mHotspot.y = y;
		if (mMouthSprite != null) {
			mMouthSprite.setHotspot(x, y);
		}
		if (mHeaderSprite != null) {
			mHeaderSprite.setHotspot(x, y);
		}
	}

	@Override
	public boolean isPlaying() {
		// True only when both players are ready.
		return mOpenMouthPlayer.isReady() && mAboveHeaderPlayer.isReady();
	}

	/**
	 * Set by the first fire, so later fires restart only the mouth video.
	 */
	private boolean isPlayedHeadVideo = false;

	@Override
	public boolean isValid() {
		return mOpenMouthPlayer != null && mAboveHeaderPlayer != null;
	}

	@Override
	public void release() {
		// Releases base resources, then each player, nulling each one so that a second call is
		// harmless.
		super.release();
		if (mOpenMouthPlayer != null) {
			mOpenMouthPlayer.release();
			mOpenMouthPlayer = null;
		}
		if (mAboveHeaderPlayer != null) {
			mAboveHeaderPlayer.release();
			mAboveHeaderPlayer = null;
		}
	}
}
