/*
 * Shows the soft keyboard for the story comment input when run, using the fragment's current
 * activity.
 */
package com.lorvelix.ui.fragment;

class ShowKeyboardRunnable implements Runnable {

    final StoryCommentFragment fragment;

    ShowKeyboardRunnable(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputController.showInputKeyboard(fragment.getActivity());
    }
}
