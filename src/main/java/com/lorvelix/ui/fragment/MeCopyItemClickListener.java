package com.lorvelix.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item 0 of the id menu copies the id to the clipboard; any pick closes the menu.
 */
class MeCopyItemClickListener implements AdapterView.OnItemClickListener {
    final MeFragment fragment;
    final String text;
    final String label;

    MeCopyItemClickListener(MeFragment fragment, String text, String label) {
        this.fragment = fragment;
        this.text = text;
        this.label = label;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            ((ClipboardManager) fragment.getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            fragment.showToast(label + "已复制");
        }
        if (fragment.listDialog != null && fragment.listDialog.isShowing()) {
            fragment.listDialog.dismiss();
        }
    }
}
