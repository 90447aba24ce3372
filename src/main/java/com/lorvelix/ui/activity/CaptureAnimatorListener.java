/*
 * Listens to the recording progress animation and uses the activity's resumed flag to tell a
 * natural end from a cancel. Only an end that was not cancelled resets the capture button and
 * finishes the recording.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

class CaptureAnimatorListener implements Animator.AnimatorListener {
    final UGCCameraActivity activity;

    CaptureAnimatorListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel hides the bar, zeroes it and sets resumed. Android's Animator then calls
        // onAnimationEnd, which sees resumed and does not finish the recording.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBar.setProgress(0.0F);
        activity.resumed = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Only a natural end gets here with resumed false, because onAnimationStart clears the
        // flag and onAnimationCancel sets it.
        if (!activity.resumed) {
            activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
            activity.finishRecording();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.resumed = false;
    }
}
