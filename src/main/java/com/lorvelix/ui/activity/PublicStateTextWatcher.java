/*
 * Keeps the remaining-characters counter in step with the state input on every text change.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PublicStateTextWatcher implements TextWatcher{

  final PublicStateActivity host;

  PublicStateTextWatcher(PublicStateActivity activity) {
    this.host = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * The counter shows 32 minus the current length. For example, 20 typed characters show 12, and
   * an empty input shows 32.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    //num textview
    host.countText.setText("" + (32 - s.length()));
  }
}
