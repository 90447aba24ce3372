/*
 * Smoothly scrolls the fragment's recyclerView back to its first item, position 0, when run.
 */
package com.lorvelix.ui.fragment;

class StoryNewScrollToTop implements Runnable {

    final StoryNewFragment fragment;

    StoryNewScrollToTop(StoryNewFragment imp) {
        fragment = imp;
    }

    @Override
    public void run() {
        fragment.recyclerView.smoothScrollToPosition(0);
    }
}
