/*
 * Dialog key listener that closes the comment panel of a StoryCommentFragment when the back key is
 * released.
 */
package com.lorvelix.ui.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorvelix.utils.LogUtil;

class CommentBackKeyListener implements DialogInterface.OnKeyListener {
  final StoryCommentFragment fragment;

  CommentBackKeyListener(StoryCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode,
                       KeyEvent event) {
    // Only the back key's ACTION_UP is consumed; its down event and every other key return false
    // and are left to the dialog.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      LogUtil.verbose("WTEST", "KEYCODE_BACK comment");
      fragment.closeComment();
      return true;
    }
    return false;
  }
}
