/*
 * Turns the byte event codes from UGCGestureListener into capture actions on the activity. Codes 1
 * and 0 only swap between pressed and idle button images, except that 0 also hides the progress
 * bar in normal mode. In normal mode, code 2 starts video recording and animates the buttons, code
 * 4 finishes or discards the recording based on its length, code 5 pauses it, and code 6 takes a
 * photo. In GIF mode the codes mostly reset the artwork, and code 6 starts thumbnail capture. The
 * activity's pressed flag is cleared by code 2 and set by codes 4 and 5, and the animation
 * listeners read it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.UGCGestureListener;
import com.lorvelix.utils.PrefsUtils;
import com.tencent.mm.sdk.platformtools.Log;

class CaptureGestureListener extends UGCGestureListener {
    final UGCCameraActivity activity;

    CaptureGestureListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(byte event) {
        // Logs every raw code before dispatch, under the same tag RecordingStartListener uses for
        // its result.
        Log.w("event-gesture", event + "");

        switch (event) {
            case 1: {
                if (activity.isGifMode()) {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_gif_press);
                } else {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_press);
                }
                break;
            }

            // Code 0 restores the idle artwork; only normal mode also hides the progress bar.
            case 0: {
                if (activity.isGifMode()) {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_gif);
                } else {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;
            }

            // Code 2 does nothing in GIF mode, and in normal mode it does nothing when
            // videoEnabled is false.
            case 2: {
                if (!activity.isGifMode()) {
                    // Cleared before the animations start, so ButtonFadeOutListener and
                    // PreviewFadeInListener perform their end actions unless code 4 or 5 sets it
                    // again first.
                    activity.pressed = false;
                    if (activity.videoEnabled) {

                        // Writes 2 to camera_entry_times in the qdconfig preferences each time
                        // recording is requested.
                        PrefsUtils.putInt(activity, "qdconfig", "camera_entry_times", 2);
                        activity.startRecording();
                        // to fade out button and show progress bar
                        if (!activity.recording) {
                            // Only RecordingStartListener's success callback sets recording to
                            // true. So this block runs unless that flag is already true when
                            // startRecording returns.
                            activity.progressBar.setVisibility(View.GONE);
                            // The front button shrinks from full size to nothing around its centre
                            // in 200 ms. The back button grows from 72% to full size in 500 ms.
                            ScaleAnimation scaleOut = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleOut.setDuration(200);
                            scaleOut.setAnimationListener(new ButtonFadeOutListener(this));
                            ScaleAnimation scaleIn = new ScaleAnimation(0.72f, 1, 0.72f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleIn.setDuration(500);
                            scaleIn.setAnimationListener(new PreviewFadeInListener(this));
                            activity.takeButtonBehind.setVisibility(View.VISIBLE);
                            activity.takeButtonFront.startAnimation(scaleOut);
                            activity.takeButtonBehind.startAnimation(scaleIn);
                        }
                    }
                }
                break;
            }
            // Code 6 resets the idle artwork, then starts thumbnail capture in GIF mode or takes a
            // photo in normal mode.
            case 6: {
                if (activity.isGifMode()) {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_gif);
                    activity.startThumbnailCapture();
                } else {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                    activity.takeShot();
                }
                break;
            }
            // In normal mode, code 5 marks the press as over. With video enabled it pauses the
            // recording without finishing it and hides the back button and the progress bar.
            case 5: {
                if (activity.isGifMode()) {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_gif);
                } else {

                    activity.pressed = true;
                    if (activity.videoEnabled) {
                        Log.w("exe-video", "cancel");
                        activity.pauseRecording();
                        activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                        activity.takeButtonBehind.setVisibility(View.GONE);
                        activity.progressBar.setVisibility(View.GONE);
                    }
                }

                break;
            }
            // In normal mode, code 4 marks the press as over. With video enabled it finishes or
            // discards the recording by its length; without video it takes a photo.
            case 4: {
                if (activity.isGifMode()) {
                    activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_gif);
                } else {
                    activity.pressed = true;
                    if (activity.videoEnabled) {
                        // Stops any scale animation still running on the front button before the
                        // artwork is reset.
                        activity.takeButtonFront.clearAnimation();
                        // The minimum length is frameCounter seconds, measured from
                        // recordStartTime, which RecordingStartListener stamps only on a
                        // successful start. For example, with frameCounter 3 the limit is 3000 ms:
                        // 3200 ms finishes the recording, while 2500 ms shows a toast and pauses
                        // instead.
                        if (System.currentTimeMillis() - activity.recordStartTime > activity.frameCounter * 1000) {
                            activity.finishRecording();
                        } else {
                            Toast.makeText(activity, "录制时间太短，请重试", 4000)
                                    .show();
                            activity.pauseRecording();
                        }
                        activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                        activity.takeButtonBehind.setVisibility(View.GONE);
                        activity.progressBar.setVisibility(View.GONE);
                    } else {
                        activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                        activity.takeShot();
                    }
                }
                break;
            }
        }
    }
}
