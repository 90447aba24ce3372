package com.lorvelix.ui.fragment;

/**
 * Posted by postDelayedTortoise: folds the tortoise panel back to the default view.
 */
class MeShowVisionRunnable implements Runnable {
    final MeFragment fragment;

    MeShowVisionRunnable(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.resetTortoise();
        }
    }
}
