/*
 * Makes the keyboard's send action, or an Enter key event, submit the state editor's text.
 */
package com.lorvelix.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PublicStateEditorActionListener implements TextView.OnEditorActionListener {
  final PublicStateActivity host;

  PublicStateEditorActionListener(PublicStateActivity activity) {
    this.host = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND ||
        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      // do submit
      if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
        // A hardware Enter arrives as both key down and key up. Only the down event, or an IME
        // action with no event, submits, so one press submits once.
        host.submitState();
      }
      // True is returned for the Enter up event as well, so that event is consumed here too.
      return true;
    }
    return false;
  }
}
