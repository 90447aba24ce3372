/*
 * Opens the soft keyboard for the account field jidEdit with no flags; as a Runnable it can be
 * posted to run later.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 弹出软键盘
 */
class ShowSoftInputTask implements Runnable {

    final SearchJidActivity activity;

    ShowSoftInputTask(SearchJidActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.jidEdit, 0);
    }

}
