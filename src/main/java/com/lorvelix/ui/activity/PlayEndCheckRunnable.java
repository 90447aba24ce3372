/*
 * Runs the fragment's onPlayEnd only if the fragment is still added and its playingVideo flag is
 * false.
 */
package com.lorvelix.ui.activity;

class PlayEndCheckRunnable implements Runnable {

    final StoryFinalFragment fragment;

    PlayEndCheckRunnable(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if(fragment.isAdded() && !fragment.playingVideo) {
            fragment.onPlayEnd();
        }
    }
}
