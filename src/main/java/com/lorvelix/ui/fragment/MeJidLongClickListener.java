package com.lorvelix.ui.fragment;

import android.view.View;

/**
 * A long press on the id line offers to copy the bare id kept in the view's tag.
 */
class MeJidLongClickListener implements View.OnLongClickListener {
    final MeFragment fragment;

    MeJidLongClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Object jid = v.getTag();
        if (jid == null) {
            return false;
        }
        fragment.showMenuDialog(jid.toString());
        return true;
    }
}
