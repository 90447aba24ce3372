/*
 * Runs face tracking on each rendered frame and drives a tracking effect from the results.
 * setupProc sizes a downscaled readback buffer. processTracking draws the frame into that buffer,
 * reads the pixels back, and either tracks them inline or hands them to a worker thread. The
 * worker shares mResultBuffer under bufferLock and publishes mTrackedResults under resultLock.
 * _calcResult turns the first face's points into canvas-space eye, nose, jaw, mouth and roll
 * values, passes them to the helper and fires its event; drawProcResults then plays the helper and
 * shows a shared, fading face-hint sprite, and release stops the worker before freeing the
 * buffers.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Vector;

import org.wysaid.algorithm.Vector4;
import org.wysaid.common.Common;
import org.wysaid.geometryUtils.GeometryRenderer;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.CGESprite2dInterChange;
import org.wysaid.sprite.CGESpriteCommon;
import org.wysaid.texUtils.SharedTexture;

public class CGETrackingEffectCommon implements CGEFaceTracker.TrackerProcessor
{
    public static final int FACE_EFFECT_VERSION = 20160401;

    final public static String LOG_TAG = "wysaid";

    public enum TrackingEffectFireEvent
    {
        FireEvent_None,
        FireEvent_Any,
        FireEvent_FaceAppear,
        FireEvent_MouthOpen,
        FireEvent_EyebrowRaise,
        FireEvent_TotalNum
    }

    /**
     * Shared by every instance: built once by setupTrackingEffect and shown only while
     * sShowFaceMesh is true; sShowFaceMesh is only set true while this sprite exists.
     */
    protected static CGESprite2dInterChange sSpriteFaceMesh;
    protected static double sSpriteFaceTime = 0.0;
    protected static boolean sShowFaceMesh = false;

    /**
     * setupProc shrinks the readback so its pixel area is at most about mMaxSize squared, that is
     * 240 × 240 = 57,600 pixels.
     */
    int mMaxSize = 240;
    int mBufferWidth;
    int mBufferHeight;
    int mCanvasWidth;
    int mCanvasHeight;

    /**
     * Set by setupProc and cleared by release; the worker loop runs only while it is true.
     */
    volatile boolean mShouldTrack;
    /**
     * Set after each readback and cleared by the worker once it has tracked that frame; the worker
     * polls every 10 ms while it is false.
     */
    boolean mHasFrame;

    int mNoFaceCount = 0;
    /**
     * Factor from readback-buffer coordinates back to canvas coordinates; setupProc never leaves
     * it below 1.
     */
    float mSizeScaling = 1.0f;

    boolean mIsLastFrameMouthOpen = false;

    /**
     * Guards mResultBuffer between the GL readback and the worker's copy into mCacheBuffer.
     */
    final int[] bufferLock = new int[0];
    /**
     * Guards the handoff of mTrackedResults to mLastResults, and the result calculation that uses
     * them.
     */
    final int[] resultLock = new int[0];
    long mLastUpdateTime = 0;

    CGETrackingEffectHelper mHelper;
    CGEFaceTracker mFaceTracker;
    CGEFaceTracker.FaceResult[] mLastResults;
    CGEFaceTracker.FaceResult[] mTrackedResults;

    CGEFrameRenderer mFrameRenderer;
    GeometryRenderer mGeometryRenderer;

    ByteBuffer mResultBuffer;
    /**
     * Worker-only copy of the readback, so tracking can run without holding bufferLock.
     */
    ByteBuffer mCacheBuffer;

    boolean mProcAsync;
    Thread mTrackingThread;

    class TrackingRunnable implements Runnable {

        @Override
        public void run() {

            while(mShouldTrack) {

                // Sleep briefly and poll again rather than spin while no new frame is waiting.
                if(!mHasFrame) {

                    try {
                        Thread.sleep(10);
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                if(mHasFrame && mResultBuffer != null) {
                    // Copy the pixels under the lock so that a readback during tracking cannot
                    // change them; processTracking overwrites mResultBuffer if the worker is still
                    // busy, so only the newest frame is tracked.
                    synchronized (bufferLock) {
                        mCacheBuffer.rewind();
                        mResultBuffer.position(0);
                        mCacheBuffer.put(mResultBuffer);
                    }

                    // Tracking runs outside both locks, so the GL thread is not blocked while
                    // faces are found.
                    final CGEFaceTracker.FaceResult[] results = mFaceTracker.trackFace(
                            mCacheBuffer.position(0),
                            mBufferWidth, mBufferHeight,
                            mBufferWidth * 4,
                            CGEFaceTracker.FaceDataFormat.Format_BGRA8888,
                            CGEFaceTracker.FaceOrientation.Orientation_UP);

                    synchronized (resultLock) {
                        mTrackedResults = results;
                    }

                    mHasFrame = false;
                }
            }
        }
    }

    /**
     * Needs a current GL context because of the GLES calls; the line width and red colour only
     * affect drawFeatures.
     */
    private CGETrackingEffectCommon(boolean async) {

        mFaceTracker = CGEFaceTracker.createFaceTracker(3, 1);

        mGeometryRenderer = GeometryRenderer.create();

        GLES20.glLineWidth(2.0f);

        mGeometryRenderer.setColor(1.0f, 0.0f, 0.0f, 1.0f);

        mProcAsync = async;
    }

    public void setHelper(CGETrackingEffectHelper helper)
    {
        mHelper = helper;
    }

    /**
     * Sets the global sprite and helper canvas size. It builds the hint sprite only on the first
     * call that finds none, and it returns true even when the texture cannot be created.
     */
    public static boolean setupTrackingEffect(int canvasWidth, int canvasHeight, Bitmap eyebrowBitmap)
    {
        CGESpriteCommon.sSpriteGlobalInit(canvasWidth, canvasHeight);
        CGETrackingEffectHelper.setCanvasSize(canvasWidth, canvasHeight);

        if(sSpriteFaceMesh == null)
        {
            int id = 0;

            if(eyebrowBitmap != null)
            {
                id = Common.genNormalTextureID(eyebrowBitmap);
            }

            if(id == 0)
            {
                Log.e(CGETrackingEffectCommon.LOG_TAG, "创建脸部提示失败!...");
            }
            else
            {
                sSpriteFaceMesh = CGESprite2dInterChange.create(new SharedTexture(id, eyebrowBitmap.getWidth(), eyebrowBitmap.getHeight(), true), false);
                // Fourteen frames of 478 × 564 pixels, laid out four per row on a 1912 × 2256
                // sheet (4 × 478 by 4 × 564); the last row holds two.
                Vector<Vector4> views = new Vector<Vector4>(14);
                views.add(new Vector4(0.0f, 0.0f, 478.0f, 564.0f));
                views.add(new Vector4(478.0f, 0.0f, 478.0f, 564.0f));
                views.add(new Vector4(956.0f, 0.0f, 478.0f, 564.0f));
                views.add(new Vector4(1434.0f, 0.0f, 478.0f, 564.0f));
                views.add(new Vector4(0.0f, 564f, 478.0f, 564.0f));
                views.add(new Vector4(478.0f, 564.0f, 478.0f, 564.0f));
                views.add(new Vector4(956.0f, 564.0f, 478.0f, 564.0f));
                views.add(new Vector4(1434.0f, 564.0f, 478.0f, 564.0f));
                views.add(new Vector4(0.0f, 1128.0f, 478.0f, 564.0f));
                views.add(new Vector4(478.0f, 1128.0f, 478.0f, 564.0f));
                views.add(new Vector4(956.0f, 1128.0f, 478.0f, 564.0f));
                views.add(new Vector4(1434.0f, 1128.0f, 478.0f, 564.0f));
                views.add(new Vector4(0.0f, 1692.0f, 478.0f, 564.0f));
                views.add(new Vector4(478.0f, 1692.0f, 478.0f, 564.0f));
                // Convert pixel rectangles to 0–1 texture coordinates; for example, the sixth
                // frame at (478, 564) becomes (0.25, 0.25) with size (0.25, 0.25).
                for(Vector4 viewRect : views)
                {
                    viewRect.x /= 1912.0f;
                    viewRect.z /= 1912.0f;
                    viewRect.y /= 2256.0f;
                    viewRect.w /= 2256.0f;
                }


                sSpriteFaceMesh.setHotspot(0.0f, 0.95f);
                sSpriteFaceMesh.setViewArea(views);
                // Plays once at 14 frames per second, so the sprite stops on its last frame
                // instead of looping.
                sSpriteFaceMesh.setFPS(14.0, true);
                sSpriteFaceMesh.enableLoop(false);

                sShowFaceMesh = true;
                sSpriteFaceTime = 0.0;
            }
        }
        return true;
    }

    public static void clearTrackingEffect()
    {
        if(sSpriteFaceMesh != null)
        {
            sSpriteFaceMesh.release();
            sSpriteFaceMesh = null;
            sShowFaceMesh = false;
        }
    }

    /**
     * Restarts the hint animation and its fade from time zero; it does nothing if the sprite was
     * never built.
     */
    public static void resetFaceMesh()
    {
        if(sSpriteFaceMesh != null)
        {
            sSpriteFaceTime = 0.0;
            sShowFaceMesh = true;
        }
    }

    public static CGETrackingEffectCommon createEffect(Context context, String extraInfo)
    {
        return createEffect(context, extraInfo, true);
    }

    /**
     * Returns null when the parser gives no helper, or gives one whose isValid is false; an
     * invalid helper is released here.
     */
    public static CGETrackingEffectCommon createEffect(Context context, String extraInfo, boolean async)
    {

        CGETrackingEffectCommon ret = null;

        CGETrackingEffectHelper helper = CGETrackingEffectDataParser.createTrackingEffect(context, extraInfo);

        if(helper == null || !helper.isValid())
        {
            if(helper != null)
            {
                helper.release();
                Log.e(LOG_TAG, "Create Effect failed! Path: " + extraInfo);
            }
        }
        else
        {
            ret = new CGETrackingEffectCommon(async);
            ret.setHelper(helper);
        }
        return ret;
    }

    /**
     * mShouldTrack is cleared and the thread joined before the buffers are nulled, so the worker
     * has stopped before these buffers are cleared; a tracking call in progress finishes first.
     */
    public void release() {
        Log.i(LOG_TAG, "Tracking Effect Common Release...");
        mShouldTrack = false;
        mHasFrame = false;

        if(mTrackingThread != null) {
            try {
                mTrackingThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTrackingThread = null;
        }

        synchronized (bufferLock) {
            if(mCacheBuffer != null) {
                mCacheBuffer.clear();
                mCacheBuffer = null;
            }

            if(mResultBuffer != null) {
                mResultBuffer.clear();
                mResultBuffer = null;
            }
        }

        synchronized (resultLock) {
            mLastResults = null;
            mTrackedResults = null;
        }

        if(mHelper != null) {
            mHelper.release();
            mHelper = null;
        }

        if(mFaceTracker != null) {
            mFaceTracker.release();
            mFaceTracker = null;
        }

        mFrameRenderer = null;
    }

    @Override
    public void setupProc(CGEFrameRenderer render, int width, int height) {
        mFrameRenderer = render;
        // Example: a 720 × 1280 frame gives sqrt(921600 / 57600) = 4, so the buffer is 180 × 320;
        // a frame smaller than 57,600 pixels keeps its size with scaling 1.
        mSizeScaling = (float)Math.sqrt((float)(width * height) / (mMaxSize * mMaxSize));

        if(mSizeScaling < 1.0f) {
            mBufferWidth = width;
            mBufferHeight = height;
            mSizeScaling = 1.0f;

        } else {
            mBufferWidth = (int)(width / mSizeScaling);
            mBufferHeight = (int)(height / mSizeScaling);
        }

        mCanvasWidth = width;
        mCanvasHeight = height;

        // Four bytes per pixel for the RGBA readback; this buffer is allocated again on every
        // call.
        mResultBuffer = ByteBuffer.allocateDirect(mBufferWidth * mBufferHeight * 4);
        mHelper.setFaceSizeScaling(mSizeScaling);
        // Geometry is drawn in buffer coordinates, matching the raw tracker points.
        mGeometryRenderer.setCanvasSize(mBufferWidth, mBufferHeight);

        if(mProcAsync) {
            mCacheBuffer = ByteBuffer.allocateDirect(mBufferWidth * mBufferHeight * 4);

            mShouldTrack = true;
            mHasFrame = false;

            // A thread is only created and started when none exists.
            if(mTrackingThread == null) {
                mTrackingThread = new Thread(new TrackingRunnable());
                mTrackingThread.start();
            }
        }
    }

    /**
     * Uses only the first face. Point coordinates are read from facePoints as float pairs at the
     * offsets shown, then scaled by mSizeScaling into canvas space. This changes the shared
     * FaceResult in place.
     */
    protected void _calcResult(CGEFrameRenderer render, CGEFaceTracker.FaceResult[] results) {


        if(results != null)
        {

            final CGEFaceTracker.FaceResult r = results[0];
            r.leftEyeX = r.facePoints.get(52 * 4) * mSizeScaling;
            r.leftEyeY = r.facePoints.get(52 * 4 + 1) * mSizeScaling;
            r.rightEyeX = r.facePoints.get(210) * mSizeScaling;
            r.rightEyeY = r.facePoints.get(211) * mSizeScaling;

            r.eyeCenterX = r.facePoints.get(86) * mSizeScaling;
            r.eyeCenterY = r.facePoints.get(87) * mSizeScaling;

            r.noseX = r.facePoints.get(92) * mSizeScaling;
            r.noseY = r.facePoints.get(93) * mSizeScaling;

            r.jawX = r.facePoints.get(8 * 4) * mSizeScaling;
            r.jawY = r.facePoints.get(8 * 4 + 1) * mSizeScaling;

            // The eye-to-eye vector gives both the face size (eyeDis) and the in-plane rotation.
            float diffX = r.rightEyeX - r.leftEyeX;
            float diffY = r.rightEyeY - r.leftEyeY;

            r.eyeDis = (float)Math.sqrt(diffX * diffX + diffY * diffY);

            float sinVal = diffY / r.eyeDis;

            //将 asin sin 值还原成 roll 角度
            r.roll = (float)Math.asin(sinVal);

            // asin alone covers only -π/2 to π/2; these branches map the angle into 0 to 2π. For
            // example, a vector of (-1, 0) gives π, and (1, -1) gives -π/4 + 2π = 7π/4.
            if(diffX < 0) {
                r.roll = (float)Math.PI - r.roll;
            } else if(diffY < 0) {
                r.roll = (float)(r.roll + 2.0 * Math.PI);
            }

            float topLipX = r.facePoints.get(49 * 4) * mSizeScaling;
            float topLipY = r.facePoints.get(49 * 4 + 1) * mSizeScaling;
            float bottomLipX = r.facePoints.get(51 * 4) * mSizeScaling;
            float bottomLipY = r.facePoints.get(51 * 4 + 1) * mSizeScaling;

            float leftTopLipX = r.facePoints.get(48 * 4) * mSizeScaling;
            float leftTopLipY = r.facePoints.get(48 * 4 + 1) * mSizeScaling;
            float rightBottomLipX = r.facePoints.get(50 * 4) * mSizeScaling;
            float rightBottomLipY = r.facePoints.get(50 * 4 + 1) * mSizeScaling;

            r.mouthX = (topLipX + bottomLipX) / 2.0f;
            r.mouthY = (topLipY + bottomLipY) / 2.0f;

            // The squared top-to-bottom lip gap is compared with the squared corner-to-corner
            // span. With a span of 50 and a gap of 25 the ratio is 0.25 > 0.22, so the mouth
            // counts as open; this happens once the gap exceeds about 0.47 of the span.
            diffX = topLipX - bottomLipX;
            diffY = topLipY - bottomLipY;
            float diffX2 = leftTopLipX - rightBottomLipX;
            float diffY2 = leftTopLipY - rightBottomLipY;

            //张嘴参考值
            r.isMouthOpen = (diffX * diffX + diffY * diffY) / (diffX2 * diffX2 + diffY2 * diffY2) > 0.22f;

            mHelper.setFaceResult(r);
            mNoFaceCount = 0;

            //触发事件计算!
            if(mHelper.canFire()) {
                // Any and FaceAppear fire on every frame with a face while canFire allows it.
                // EyebrowRaise and the others reach default and never fire.
                switch (mHelper.getFireEvent()) {
                    case FireEvent_Any:
                        mHelper.fire();
                        break;
                    case FireEvent_FaceAppear:
                        mHelper.fire();
                        break;
                    case FireEvent_MouthOpen:
                        // Fires only on the closed-to-open transition, so keeping the mouth open
                        // does not fire again.
                        if(r.isMouthOpen && !mIsLastFrameMouthOpen)
                            mHelper.fire();
                        break;
                    default:
                        break;
                }
            }

            mIsLastFrameMouthOpen = r.isMouthOpen;

        } else {
            // The helper's result is cleared only once, on the 25th miss in a row; the count keeps
            // rising afterwards and resets to 0 when a face returns.
            ++mNoFaceCount;
            if(mNoFaceCount ==5 * 5) {
                //连续 25 帧没有检测到人脸时清空人脸结果
                mHelper.setFaceResult(null);

                Log.i(LOG_TAG, "丢失人脸...");
            }
        }
    }

    /**
     * Draws the hint at each face's jaw, using the face roll and a size that follows eye distance.
     * Its clock advances only while faces are present.
     */
    protected void _renderFaceSprite(CGEFrameRenderer render, double diff) {

        if(mLastResults != null) {
            // Time zero means a fresh start: rewind to the first frame at full opacity instead of
            // advancing.
            if(sSpriteFaceTime == 0.0) {

                sSpriteFaceMesh.firstFrame();
                sSpriteFaceMesh.setAlpha(1.0f);

            } else {
                sSpriteFaceMesh.updateFrame(diff);
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            // GL_ONE for the source factor treats the sprite colours as premultiplied by alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glViewport(0, 0, mCanvasWidth, mCanvasHeight);
            render.bindImageFBO();

            for (CGEFaceTracker.FaceResult result : mLastResults) {

                //以两眼之间的距离确定绘制的相对尺寸
                float scale = result.eyeDis * 0.007949791f;

                // For example, eyeDis 100 gives scale 0.795 across and about 1.03 down.
                sSpriteFaceMesh.rotateTo(result.roll);
                sSpriteFaceMesh.scaleTo(scale, scale * 1.3f);
                sSpriteFaceMesh.moveTo(result.jawX, result.jawY);
                sSpriteFaceMesh.render();
            }
            GLES20.glDisable(GLES20.GL_BLEND);

            // After 1 s the alpha falls linearly from 1 to 0 over 0.5 s (at 1.25 s it is 0.5);
            // from 1.5 s drawProcResults stops calling this.
            if(sSpriteFaceTime > 1.0) {
                if(sSpriteFaceTime < 1.5) {
                    sSpriteFaceMesh.setAlpha((float) ((1.5 - sSpriteFaceTime) * 2.0));
                } else {
                    sShowFaceMesh = false;
                }
            }

            sSpriteFaceTime += diff;
        }
    }


    @Override
    public void processTracking(final CGEFrameRenderer render) {

        // Nothing is read back until setupProc has allocated the buffer and the helper asks for
        // tracking.
        if(mHelper.shouldTracking() == false || mResultBuffer == null)
        {
            if (mResultBuffer == null) {
                Log.e(CGETrackingEffectCommon.LOG_TAG, "Invalid Effect!");
            }

            return;
        }

        // The frame is drawn at buffer size into the default framebuffer so that glReadPixels can
        // read the downscaled image.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
        render.drawCache();

        if(mProcAsync) {
            synchronized (bufferLock) {
                // The readback and mHasFrame are set under the lock so the worker never copies a
                // half-written buffer.
                GLES20.glReadPixels(0, 0, mBufferWidth, mBufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                        mResultBuffer.position(0));
                mHasFrame = true;
            }

            synchronized (resultLock) {
                // Takes the worker's latest finished results, which may come from an earlier
                // frame. Holding resultLock keeps the worker from swapping them during the
                // calculation.
                mLastResults = mTrackedResults;
                _calcResult(render, mLastResults);
            }

        } else {

            // Synchronous path: track the frame just read, on this thread.
            GLES20.glReadPixels(0, 0, mBufferWidth, mBufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mResultBuffer.rewind());
            mLastResults = mFaceTracker.trackFace(mResultBuffer.rewind(), mBufferWidth, mBufferHeight,
                    mBufferWidth * 4,
                    CGEFaceTracker.FaceDataFormat.Format_BGRA8888,
                    CGEFaceTracker.FaceOrientation.Orientation_UP);


            _calcResult(render, mLastResults);
        }
    }

    @Override
    public void drawProcResults() {


        long currentTime = System.currentTimeMillis();

        // The first call gets a delta of 0 instead of the whole time since the epoch.
        if(mLastUpdateTime == 0) {
            mLastUpdateTime = currentTime;
        }

        double diff = (currentTime - mLastUpdateTime) / 1000.0;

        mLastUpdateTime = currentTime;

        // glFinish waits until the helper's drawing has completed before continuing.
        if(mHelper.isPlaying())
        {
            mHelper.update(diff);
            mHelper.play(mFrameRenderer);

            GLES20.glFinish();
        }

        if(sShowFaceMesh) {

            _renderFaceSprite(mFrameRenderer, diff);
        }
    }

    @Override
    public void clearData() {
        release();
    }

    protected void drawFeatures(CGEFrameRenderer render, CGEFaceTracker.FaceResult[] results) {

        if(mGeometryRenderer == null) {
            return;
        }

        boolean isFirstTime = false;

        int vertexBuffer = mGeometryRenderer.getVertexBuffer();

        // A vertex buffer id of 0 means no buffer exists yet; the first call creates one and
        // stores it in the geometry renderer.
        if(vertexBuffer == 0) {
            isFirstTime = true;
        }

        if(isFirstTime) {

            int[] buffers = new int[1];
            GLES20.glGenBuffers(1, buffers, 0);

            vertexBuffer = buffers[0];

            if(vertexBuffer == 0) {
                Log.e(LOG_TAG, "Can't generate vertex buffer!");
                return;
            }

            mGeometryRenderer.setVertexBuffer(vertexBuffer);
        }

        render.bindImageFBO();
        GLES20.glViewport(0, 0, mCanvasWidth, mCanvasHeight);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        // Attribute 0 reads two floats per vertex, an (x, y) pair taken straight from facePoints.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);

        mGeometryRenderer.getProgram().bind();

        for(CGEFaceTracker.FaceResult r : results) {

            r.facePoints.position(0);

            // The first face allocates the buffer storage with glBufferData; later faces overwrite
            // it with glBufferSubData. Sizes are limit × 4 bytes because the points are floats.
            if(isFirstTime) {
                isFirstTime = false;
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, r.facePoints.limit() * 4, r.facePoints, GLES20.GL_STREAM_DRAW);
            } else {
                GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, r.facePoints.limit() * 4, r.facePoints);
            }

            // 106 vertices as GL_LINES draw 53 separate segments.
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, 106);
        }

        GLES20.glFlush();
    }

}
