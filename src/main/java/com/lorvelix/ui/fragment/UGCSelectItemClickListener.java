package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class UGCSelectItemClickListener implements AdapterView.OnItemClickListener {

    final UGCSelectFragment fragment;

    UGCSelectItemClickListener(UGCSelectFragment imp) {
        fragment = imp;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (fragment.shareCallback != null) {
            // Without a callback the click is ignored. i indexes shareAdapter.shareTargets directly, with
            // no header offset.
            fragment.shareCallback.onShare(fragment.shareAdapter.shareTargets[i]);
        }
    }

}
