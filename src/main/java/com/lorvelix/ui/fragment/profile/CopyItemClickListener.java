/*
 * Handles taps in a list dialog offering to copy a text value. Row 0 puts text on the clipboard
 * and shows a toast naming label. The possessive depends on whose profile it is: "你的" when isSelf
 * is true, otherwise "她的" or "他的" by gender. Any other row only closes the dialog.
 */
package com.lorvelix.ui.fragment.profile;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.UserInfo;

class CopyItemClickListener implements AdapterView.OnItemClickListener {

    final AboutMeFragment fragment;
    final String          text;
    final String          label;

    CopyItemClickListener(AboutMeFragment fragment, String text, String label) {
        this.fragment = fragment;
        this.text = text;
        this.label = label;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            default:
                break;
            case 0:
                ((ClipboardManager) fragment.getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
                // When the profile is not the user's own and userInfo is null, the text is still
                // copied but no toast appears.
                if (this.fragment.isSelf) {
                    this.fragment.showToast("你的" + label + "已复制");
                } else if (this.fragment.userInfo != null) {
                    if (UserInfo.isGirl(this.fragment.userInfo.gender)) {
                        this.fragment.showToast("她的" + label + "已复制");
                    } else {
                        this.fragment.showToast("他的" + label + "已复制");
                    }
                }
        }
        // Runs for every row, including those that copy nothing, so any tap closes listDialog if
        // it is open.
        if (this.fragment.listDialog.isShowing())
            this.fragment.listDialog.dismiss();
    }
}
