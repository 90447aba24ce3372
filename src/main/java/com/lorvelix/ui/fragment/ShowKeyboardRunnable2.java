/*
 * Runnable that shows the soft keyboard through a StoryCommentFragment's input controller, using
 * the fragment's current activity.
 */
package com.lorvelix.ui.fragment;

class ShowKeyboardRunnable2 implements Runnable {
  final StoryCommentFragment fragment;

  ShowKeyboardRunnable2(StoryCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.inputController.showInputKeyboard(fragment.getActivity());
  }
}
