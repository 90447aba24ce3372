/*
 * Shows the soft keyboard for the fragment's searchEdit through SoftInputUtils when the runnable
 * is executed.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.tools.SoftInputUtils;

class UGCSelectShowKeyboardRunnable implements Runnable{


    final UGCSelectFragment fragment;

    UGCSelectShowKeyboardRunnable(UGCSelectFragment imp) {
        fragment = imp;
    }

    @Override
    public void run() {
        SoftInputUtils.showKeyboard(fragment.searchEdit);
    }
}
