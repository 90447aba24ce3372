/*
 * Starts the listener's animation on the activity's arrowIcon; the AnimationRepeatListener holds
 * both the activity and the animation.
 */
package com.lorvelix.ui.activity;

class AnimationStartRunnable2 implements Runnable {
    final AnimationRepeatListener listener;

    AnimationStartRunnable2(AnimationRepeatListener animationRepeatListener) {
        this.listener = animationRepeatListener;
    }

    @Override
    public void run() {
        this.listener.activity.arrowIcon.startAnimation(this.listener.animation);
    }
}
