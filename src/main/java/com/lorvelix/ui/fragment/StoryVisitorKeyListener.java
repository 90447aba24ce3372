/*
 * Closes the visitor dialog on Back. The key is acted on at release (ACTION_UP), calling
 * closeDialog and returning true to consume it; other keys and the press-down return false.
 */
package com.lorvelix.ui.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorvelix.utils.LogUtil;

class StoryVisitorKeyListener implements DialogInterface.OnKeyListener {

    final StoryVisitorFragment fragment;

    StoryVisitorKeyListener(StoryVisitorFragment imp) {
        fragment = imp;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            LogUtil.v("WTEST", "KEYCODE_BACK visitor");
            fragment.closeDialog();
            consumed = true;
        }
        return consumed;
    }
}
