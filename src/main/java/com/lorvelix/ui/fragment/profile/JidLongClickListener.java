package com.lorvelix.ui.fragment.profile;

import android.view.View;

/**
 * A long press on the id line offers to copy the id.
 */
class JidLongClickListener implements View.OnLongClickListener {
    final AboutMeFragment fragment;

    JidLongClickListener(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showJidMenu(fragment.jid);
        return true;
    }
}
