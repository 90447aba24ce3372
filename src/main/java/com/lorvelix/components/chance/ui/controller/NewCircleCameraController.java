/*
 * Drives a circular avatar area built from two stacked views in one container: a live camera
 * preview and a static circular image. The four State values decide which view shows. A click
 * toggles camera and captured shot, a long click toggles camera and a default picture, and a
 * failed camera setup falls back to Unuse. createState records whether the GL surface has reported
 * creation, and setCameraState relies on it to pick between resuming the preview and waiting for
 * createOver. The state is saved in onPause and read back in onCreate, and the captured avatar is
 * written to disk in onDestory.
 */
package com.lorvelix.components.chance.ui.controller;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.chance.R;
import com.lorvelix.components.chance.ui.view.CircleDrawableImageView;
import com.lorvelix.components.chance.utils.ChanceSPUtil;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.UserInfoManager;
import com.lorvelix.utils.PathUtil;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

import org.wysaid.view.CameraGLSurfaceView;

public class NewCircleCameraController implements CameraGLSurfaceView.OnCreateCallback {

    /**
     * Unuse means the camera could not be set up, Camera shows the live preview, Avator shows a
     * captured or downloaded avatar, and Picture shows the default drawable.
     */
    public static enum State{
        Unuse,
        Camera,
        Avator,
        Picture
    }


    CameraGLSurfaceView mSurfaceView;

    CircleDrawableImageView mStaticView;

    /**
     * 0 means the surface has not reported creation yet, 1 means createOver succeeded, and -1
     * means it failed; onPause resets it to 0.
     */
    int createState;

    /**
     * Static, so every controller in the process shares one state; onCreate overwrites it from
     * preferences each time a controller is constructed.
     */
    static State mState = State.Camera;

    private int mDefaultDrawId = R.drawable.camera_pic_m;

    /**
     * White filled circle built once in createOver and reused as the preview mask.
     */
    Bitmap mCircleBitmap;

    /**
     * Set by the shot callback; takePhotoSync polls it to learn that the shot has arrived.
     */
    WeakReference<Bitmap> mClipBitmap;

    IntialListener mListener;

    /**
     * One instance is shared by both views, so each fills the container.
     */
    private ActionBar.LayoutParams params = new ActionBar.LayoutParams(
            ActionBar.LayoutParams.FILL_PARENT,
            ActionBar.LayoutParams.FILL_PARENT
    );

    private Runnable mResumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRunningResume) {
                isRunningResume = false;

            }
        }
    };
    boolean isRunningResume;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mEnable){
                changeState();
            }
        }
    };
    boolean mEnable = true;
    private int mSize;

    /**
     * Unuse, Camera and Avator all switch to Picture; Picture switches back to the camera.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(mEnable){
                if (mState == State.Unuse || mState == State.Camera || mState == State.Avator) {
                    NewCircleCameraController.this.setPictureState();
                } else if (mState == State.Picture) {
                    setCameraState();
                }
                // Returning true consumes the long press, so Android does not also deliver a click
                // that would run changeState.
                return true;
            }
            return false;
        }
    };

    /**
     * Avatar file under the app's "chance" folder; mDir is that folder, created in onDestory
     * before saving.
     */
    private String mPath = PathUtil.getAppDir() + "chance" + File.separator + "avatar.a";
    private String mDir = PathUtil.getAppDir() + "chance";

    /**
     * The shot may arrive off the UI thread, so all view changes are posted to the static view.
     */
    private CameraGLSurfaceView.TakePictureCallback avatorCallback = new CameraGLSurfaceView.TakePictureCallback() {
        @Override
        public void takePictureOK(final Bitmap bmp) {
            avatarBitmap = bmp;
            mStaticView.post(new Runnable() {
                @Override
                public void run() {

                    mSurfaceView.setEnabled(true); //重新设置opengl线程是可用的.
                    mStaticView.setImageBitmap(bmp);
                    mStaticView.setVisibility(View.VISIBLE);
                    mSurfaceView.setVisibility(View.INVISIBLE);
                    mSurfaceView.stopPreview();
                    mState = State.Avator;
                    Log.i("wysaid", "Visible");
                }
            });
        }
    };

    /**
     * Static like mState, so a capture outlives this controller until onDestory saves and recycles
     * it.
     */
    static Bitmap avatarBitmap;
    private Context mContext;

    /**
     * Both views are added to the container hidden, with the static view added first so the
     * surface sits above it; onResume later decides which one to show.
     */
    public NewCircleCameraController(ViewGroup container) {
        mContext = container.getContext();
        mStaticView = new CircleDrawableImageView(mContext);
        mStaticView.setLayoutParams(params);
        container.addView(mStaticView);
        mStaticView.setVisibility(View.GONE);
        mStaticView.setOnClickListener(onClickListener);

        mSurfaceView = new CameraGLSurfaceView(mContext, null);
        mSurfaceView.setLayoutParams(params);
        mSurfaceView.presetCameraForward(false);
        mSurfaceView.setOnClickListener(onClickListener);
        mSurfaceView.setOnLongClickListener(mLongClickListener);
        mStaticView.setOnLongClickListener(mLongClickListener);
        container.addView(mSurfaceView);
        mSurfaceView.setVisibility(View.GONE);
        // Example: a container laid out at 300 by 200 gives mSize 200, so recording, picture and
        // mask are all 200 by 200 squares.
        mSize = Math.min(container.getLayoutParams().width, container.getLayoutParams().height);
        mSurfaceView.presetRecordingSize(mSize, mSize);
        onCreate();
    }

    public void setBackGround(Context context, Bitmap mUserLogoBmp) {
        if (mSurfaceView != null) {
            mSurfaceView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), mUserLogoBmp));
        }
    }

    public void setDefalutDrawId(int id) {
        this.mDefaultDrawId = id;

    }

    /**
     * Blocks the caller for at most roughly maxWaitMillis, and only in Camera state; other states
     * return the default drawable or the static view's bitmap straight away.
     */
    public Bitmap takePhotoSync(int maxWaitMillis) {

        Bitmap bitmap = null;

        if (mState == State.Unuse) {
            bitmap = BitmapFactory.decodeResource(mSurfaceView.getResources(), mDefaultDrawId);
        } else if (mState == State.Camera) {
            // Cleared first, so a reference left from an earlier shot cannot end the wait below
            // before the new shot arrives.
            mClipBitmap = null;
            final Bitmap[] shot = new Bitmap[1];
            mSurfaceView.takeShot(new CameraGLSurfaceView.TakePictureCallback() {
                @Override
                public void takePictureOK(Bitmap bmp) {
                    shot[0] = bmp;
                    mClipBitmap = new WeakReference<Bitmap>(bmp);
                }
            }, false);

            long startCheckTime = System.currentTimeMillis();
            // Polls every 15 ms; with maxWaitMillis 100 that is about 7 sleeps before giving up.
            // An interrupt is printed and the loop keeps waiting.
            while (mClipBitmap == null) {
                if (System.currentTimeMillis() - startCheckTime < maxWaitMillis) {
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            // the shot may not have arrived before the timeout
            WeakReference<Bitmap> clipRef = mClipBitmap;
            // A strong local reference keeps the shot alive until it is returned.
            return clipRef != null ? shot[0] : null;
        } else if (mState == State.Avator) {
            bitmap = mStaticView.getBitmap(false);
        }else if(mState == State.Picture){
            bitmap = mStaticView.getBitmap(false);
        }


        return bitmap;
    }

    /**
     * A missing or empty stored value defaults to Avator; a stored name that matches no State
     * makes State.valueOf throw IllegalArgumentException.
     */
    public void onCreate() {
        String state = ChanceSPUtil.getStringParam(mContext, "new_camera_state");
        if (!TextUtils.isEmpty(state)) {
            mState = State.valueOf(state);
        } else {
            mState = State.Avator;
        }
    }

    /**
     * Unuse goes through setCameraState too, so each resume retries the camera after an earlier
     * failure.
     */
    public void onResume() {
        Log.w("GPUImage", "Callback-->onResume");
        mSurfaceView.onResume();
        if (mState == State.Camera || mState == State.Unuse) {
            setCameraState();
        } else if (mState == State.Avator) {
            // Restores Avator by loading the signed-in user's avatar URL, not the bitmap captured
            // before the pause.
            resumeAvatorState();
        }else if(mState == State.Picture){
            setPictureState();
        }
    }

    /**
     * Saves the state name for onCreate, then releases the surface and hides it.
     */
    public void onPause() {
        // TODO 方便以后还原.
        ChanceSPUtil.setStringParam(mContext, "new_camera_state", mState.name());
        mSurfaceView.release(null);
        mSurfaceView.onPause();
        mSurfaceView.setVisibility(View.GONE);
        // Forces the next setCameraState to register for createOver again, since the surface is
        // recreated after resume.
        createState = 0;
    }

    /**
     * Saves only an avatar captured in this process; the bitmap is recycled afterwards and must
     * not be used again.
     */
    public void onDestory() {
        if (avatarBitmap != null) {
            File f = new File(mDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            BitmapUtils.saveBitmap(avatarBitmap, mPath);
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }


    public void setIntialListener(IntialListener listener) {
        this.mListener = listener;
    }



    public void setClickable(boolean enable){
        this.mEnable = enable;
    }

    public void changeState() {

        changeState(mState);
    }

    /**
     * Unuse has no case, so clicking while the camera is unusable does nothing.
     */
    private void changeState(State lastState) {
        switch (lastState) {
            case Camera:
                setAvatorState();
                break;
            case Avator:
                setCameraState();
                break;
            case Picture:
                setCameraState();
                break;

        }
    }

    /**
     * The surface stays disabled until avatorCallback re-enables it, so taps cannot start a second
     * shot while one is in flight.
     */
    private void setAvatorState() {
        mSurfaceView.setEnabled(false);
        mSurfaceView.takeShot(avatorCallback, false);
    }

    private void resumeAvatorState() {
        mStaticView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(MediaManager.getInstance().getDownloadUrl(UserInfoManager.getUserInfo().avatar, "avatar"),
                mStaticView);
    }

    public interface IntialListener {
        void intialFailed();
    }

    public State getState(){
        return mState;
    }

    /**
     * Package-private and final, called directly from the long-click listener.
     */
    final void setPictureState(){
        mStaticView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.INVISIBLE);
        mStaticView.setImageResource(mDefaultDrawId);
        mState = State.Picture;
    }

    /**
     * mState changes here only when the surface already exists or has failed; in the waiting
     * branch createOver sets it once creation finishes.
     */
    public void setCameraState() {
        if (createState > 0) {
            mSurfaceView.setVisibility(View.VISIBLE);
            mStaticView.setVisibility(View.GONE);
            mSurfaceView.resumePreview();
            mState = State.Camera;
        } else if (createState == 0) {
            mSurfaceView.setOnCreateCallback(this);
            mSurfaceView.setVisibility(View.VISIBLE);
            mStaticView.setVisibility(View.GONE);
        } else {
            mStaticView.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.INVISIBLE);
            mState = State.Unuse;
        }

        Log.i("wysaid", "setCameraState");
    }

    /**
     * On failure the UI work is posted to the main thread, and mIntialListener hears about it
     * before the "camera unuse" image is shown.
     */
    @Override
    public void createOver(boolean result) {

        if (!result) {
            createState = -1;
            mStaticView.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.intialFailed();
                    }
                    mStaticView.setVisibility(View.VISIBLE);
                    mSurfaceView.setVisibility(View.INVISIBLE);
                    mStaticView.setImageResource(R.drawable.camera_unuse);
                }
            });
            mState = State.Unuse;
        } else {
            createState = 1;

            if (mCircleBitmap == null) {
                Bitmap bmp = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                Paint paint = new Paint();
                paint.setColor(0xffffffff);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                // Centre and radius are mSize / 2, so for mSize 200 the circle is centred at (100,
                // 100) with radius 100 and fills the square edge to edge.
                canvas.drawCircle(mSize / 2, mSize / 2, mSize / 2, paint);
                mCircleBitmap = bmp;
            }
            Log.i("wysaid", "setMaskBitmap");
            // The circular mask with a fully transparent clear colour makes the square preview and
            // its pictures show as a circle.
            mSurfaceView.setMaskBitmap(mCircleBitmap, false);
            mSurfaceView.setClearColor(0f, 0f, 0f, 0.0f);
            mSurfaceView.setPictureSize(mSize, mSize, true);
            mState = State.Camera;
        }
    }
}
