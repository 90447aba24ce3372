/*
 * Plays image-sequence sprites described in JSON over the camera frame, with an optional looping
 * background audio track. initElements turns each JSON entry into an Element, which loads its
 * frames into a CGESprite2dSequence. The Element then either lays the sequence out on the canvas
 * by a display mode or pins it to one tracked face point. On each frame, update advances every
 * sequence by the elapsed seconds, and play runs the native filter, enables blending and renders
 * the elements in list order. shouldTracking restarts the audio when it stops, and release frees
 * each sequence and the audio player.
 */
package org.wysaid.trackingEffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wysaid.algorithm.Vector2;
import org.wysaid.common.Common;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.player.CGEAudioPlayer;
import org.wysaid.sprite.CGESprite2dSequence;

public class CGETE_ImageSequence extends CGETrackingEffectHelper {

    /**
     * One animated layer: with targetX at -1 it ignores the face and renders where its display
     * mode put it, otherwise it follows one face point.
     */
    public static class Element {

        public CGESprite2dSequence mSpriteSequence;
        public double fps = 25.0;
        public Vector2 hotspot = new Vector2(0, 0);
        public Vector2 scaling = new Vector2(0, 0);
        public boolean rotation = false;
        /**
         * Indices into the flat face point list, both filled by setTarget; -1 marks an untracked
         * element.
         */
        public int targetX = -1, targetY = -1;

        protected int mSpriteHeight;
        Vector<Integer> imageFrames;

        private SpriteDisplayMode displayMode = SpriteDisplayMode.Sprite_Fullscreen;
        private boolean mIsDisplayModeSet = false;

        protected int mSpriteWidth = 0;

        private int mCanvasWidth, mCanvasHeight;

        /**
         * Used for untracked elements; the layout is applied now if the canvas size is known, else
         * on the first initSprite.
         */
        public Element(int CanvasWidth, int CanvasHeight,
                String[] images, double fps, boolean rotation, SpriteDisplayMode mode) {


            mCanvasWidth = CanvasWidth;
            mCanvasHeight = CanvasHeight;

            // org.json's optDouble returns NaN for a missing "fps", so a NaN keeps the default of
            // 25.
            if (!Double.isNaN(fps))
                this.fps = fps;
            setImages(images);
            this.rotation = rotation;
            setDisplayMode(mode);
        }

        public Element(int CanvasWidth, int CanvasHeight,
                String[] images, double fps,
                float hotspotX, float hotspotY,
                float scaleX, float scaleY, boolean rotation, int target) {


            mCanvasWidth = CanvasWidth;
            mCanvasHeight = CanvasHeight;

            if (!Double.isNaN(fps))
                this.fps = fps;
            setImages(images);
            hotspot.x = hotspotX;
            hotspot.y = hotspotY;
            // setImages has just built the sequence, so the hotspot is applied to it as well as
            // recorded.
            mSpriteSequence.setHotspot(hotspotX, hotspotY);

            scaling.x = scaleX;
            scaling.y = scaleY;
            // The mode is stored without calling setDisplayMode, so the centered layout is applied
            // on the first initSprite.
            displayMode = SpriteDisplayMode.Sprite_CenterOrigin;
            this.rotation = rotation;
            setTarget(target);

        }

        public void setTarget(int target) {
            // Points are stored as x, y pairs: target 3 reads x from index 6 and y from index 7.
            targetX = target * 2;
            targetY = targetX + 1;
        }

        public void setImages(String[] images) {

            // Null or empty input leaves any earlier frames and sequence in place.
            if (images == null || images.length <= 0)
                return;

            imageFrames = new Vector<>(images.length);
            LinkedList<String> tmplist = null;
            int cnt = 0;

            for (String img : images) {

                // Only the first three images become textures now; the rest go to the sequence for
                // later loading. For example, 5 images give 3 textures and a 2-entry delayed list,
                // while 3 or fewer pass a null list.
                if (cnt >= MAX_SPRITE_IMAGAE_PRE_LOAD) {
                    if (tmplist == null)
                        tmplist = new LinkedList<>();
                    tmplist.add(img);
                    continue;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(img);
                int id = Common.genNormalTextureID(bitmap);
                // The sprite size is taken from the first decoded bitmap only.
                if (mSpriteWidth == 0) {
                    mSpriteWidth = bitmap.getWidth();
                    mSpriteHeight = bitmap.getHeight();
                }
                imageFrames.add(id);
                ++cnt;
            }

            mSpriteSequence = CGESprite2dSequence.create(mSpriteWidth, mSpriteHeight, false);

            mSpriteSequence.setFrameTextures(imageFrames);
            mSpriteSequence.setFramesDelayLoading(tmplist);
            mSpriteSequence.setFPS(fps, true);
        }

        public void setDisplayMode(SpriteDisplayMode displayMode) {
            this.displayMode = displayMode;
            // With an unknown canvas size the layout waits; mIsDisplayModeSet stays false so that
            // initSprite applies it later.
            if (mSpriteSequence != null && mCanvasWidth != 0 && mCanvasHeight != 0) {
                initSpriteByDisplayMode(mSpriteSequence, mCanvasWidth, mCanvasHeight,
                        mSpriteSequence.getSharedTexture().width,
                        mSpriteSequence.getSharedTexture().height, displayMode);
                mIsDisplayModeSet = true;
            }
        }

        public void initSprite(int canvasWidth, int canvasHeight) {

            // A canvas size given at construction wins over the one passed here.
            if (mCanvasWidth == 0)
            {
                mCanvasWidth = canvasWidth;
                mCanvasHeight = canvasHeight;
            }

            // The layout is applied once; later calls do nothing.
            if (!mIsDisplayModeSet) {
                initSpriteByDisplayMode(mSpriteSequence, mCanvasWidth, mCanvasHeight, mSpriteWidth,
                        mSpriteHeight, displayMode);
                mIsDisplayModeSet = true;
            }
        }

        public void play(CGEFaceTracker.FaceResult result, float faceSizeScaling) {
            // Untracked elements render even without a face result, while tracked ones skip the
            // frame when none is present.
            if (targetX == -1) {
                mSpriteSequence.render();
                return;
            }
            if (result == null) {
                return;
            }
            if (rotation)
                mSpriteSequence.rotateTo(result.roll);
            // Scales by the face's eye distance relative to the sprite width: eyeDis 120 over a
            // 240-pixel sprite gives 0.5, and a scaling.x of 2 then yields 1.0.
            float rate = result.eyeDis / mSpriteWidth;
            mSpriteSequence.scaleTo(rate * scaling.x, rate * scaling.y);
            // Face point coordinates are multiplied by faceSizeScaling before use as the sprite
            // position.
            mSpriteSequence.moveTo(result.facePoints.get(targetX) * faceSizeScaling,
                    result.facePoints.get(targetY) * faceSizeScaling);
            mSpriteSequence.render();
        }
    }

    public static final int MAX_SPRITE_IMAGAE_PRE_LOAD = 3;//预先加载的帧数, 其余延迟加载

    protected CGEAudioPlayer backAudioPlayer;
    protected Vector<Element> elements;//元素

    public void setAudios(Context context, String[] audios) {
        if (audios == null || audios.length < 1)
            return;
        // Only the first path is used; a file that fails to open leaves no player, so
        // shouldTracking then does nothing.
        backAudioPlayer = new CGEAudioPlayer(context);
        Uri uri = Uri.parse("file://" + audios[0]);
        if (!backAudioPlayer.playVideoUri(uri)) {
            backAudioPlayer.release();
            backAudioPlayer = null;
        }
    }

    public void initElements(String basePath, JSONArray elemsJson) {
        if (elemsJson == null || elemsJson.length() <= 0)
            return;

        // The list is created before parsing, so isValid holds even if every entry is later
        // skipped.
        elements = new Vector<>(elemsJson.length());
        for (int i = 0; i < elemsJson.length(); ++i) {

            JSONObject json = elemsJson.optJSONObject(i);
            if (json == null)
                continue;

            String[] images = null;

            // "images" may be an array of names or a single name; each is joined to basePath with
            // a slash.
            JSONArray tmpArr = json.optJSONArray("images");
            if (tmpArr != null) {
                images = new String[tmpArr.length()];
                for (int j = 0; j != tmpArr.length(); ++j) {
                    images[j] = basePath + "/" + tmpArr.optString(j);
                }
            } else {
                String imgpath = json.optString("images");
                if (imgpath == null || imgpath.length() == 0)
                    continue;

                images = new String[] {basePath + "/" + imgpath};
            }

            if (images == null || images.length == 0)
                continue;

            double fps = json.optDouble("fps");
            JSONArray tmpArr1 = json.optJSONArray("hotspot");
            JSONArray tmpArr2 = json.optJSONArray("scaling");
            float hotspotX = 0.0f, hotspotY = 0.0f;
            if (tmpArr1 != null) {
                hotspotX = (float)tmpArr1.optDouble(0);
                hotspotY = (float)tmpArr1.optDouble(1);
            }
            // A missing hotspot defaults to (0, 0) and a missing scaling to (1, 1).
            float scaleX = 1.0f, scaleY = 1.0f;
            if (tmpArr2 != null) {
                scaleX = (float)tmpArr2.optDouble(0);
                scaleY = (float)tmpArr2.optDouble(1);
            }
            // Any positive "rotation" value makes the sprite roll with the face.
            boolean rotation = json.optInt("rotation") > 0;
            // A "target" key makes a face-tracked element; otherwise a non-empty "displayMode" is
            // required, or the entry is skipped.
            if (json.has("target")) {
                Element element = new Element(sCanvasWidth, sCanvasHeight, images, fps, hotspotX,
                        hotspotY, scaleX, scaleY, rotation, json.optInt("target"));
                elements.add(element);
            } else {

                String displayModeStr = json.optString("displayMode");
                if (displayModeStr == null || displayModeStr.length() == 0)
                    continue;
                SpriteDisplayMode displayMode = CGETrackingEffectHelper.getDisplayModeByName(displayModeStr);
                Element element = new Element(sCanvasWidth, sCanvasHeight, images, fps, rotation, displayMode);
                elements.add(element);
            }

        }
    }

    @Override
    public boolean isValid() {
        return elements != null;
    }

    @Override
    public void play(CGEFrameRenderer frameRenderer) {

        // The filter runs on the frame first, so the sprites are blended on top of the filtered
        // image.
        if (mNativeFilter != 0) {
            frameRenderer.processWithFilter(mNativeFilter);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending, so later elements in the list cover earlier ones.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, sCanvasWidth, sCanvasHeight);
        frameRenderer.bindImageFBO();

        for (int i = 0; i < elements.size(); ++i) {
            Element elem = elements.get(i);
            if (elem == null)
                continue;
            // Lets elements built before the canvas size was known lay themselves out on their
            // first draw.
            elem.initSprite(sCanvasWidth, sCanvasHeight);
            elem.play(mLastResult, mFaceSizeScaling);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        // glFinish blocks until all issued GL commands have completed before play returns.
        GLES20.glFinish();
    }

    @Override
    public void update(double secs) {
        //调用elem.play 之前 最好先更新动画
        if (elements != null) {
            for (int i = 0; i < elements.size(); ++i) {
                Element elem = elements.get(i);
                elem.mSpriteSequence.updateFrame(secs);
            }
        }
    }

    @Override
    public boolean shouldTracking() {
        // Restarting whenever it stops loops the audio for as long as tracking continues.
        if (backAudioPlayer != null && !backAudioPlayer.isPlaying()) {
            backAudioPlayer.restart();
        }
        return true;
    }

    @Override
    public boolean isPlaying() {
        // The effect never ends on its own and runs until released.
        return true;
    }

    @Override
    public void release() {
        super.release();
        if (elements != null) {
            for (int i = 0; i < elements.size(); ++i) {
                elements.get(i).mSpriteSequence.release();
            }
            elements = null;
        }
        if (backAudioPlayer != null) {
            backAudioPlayer.release();
            backAudioPlayer = null;
        }
    }
}
