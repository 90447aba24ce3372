/*
 * Routes clicks on the select screen by view id: adding a channel, sending, refreshing random
 * users, entering and leaving search mode, and toggling the story, vip and random checkboxes.
 * Search mode shares the list header and the sender filter with the fragment, so the enter and
 * leave branches must undo each other.
 */
package com.lorvelix.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;

class UGCSelectButtonClickListener implements View.OnClickListener {

    final UGCSelectFragment fragment;

    UGCSelectButtonClickListener(UGCSelectFragment imp) {
        fragment = imp;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_channel:
                fragment.showChannelDialog();
                break;
            case R.id.select_btn_send:
                // Sending needs at least one selected sender or a checked story or vip box;
                // randomCheck alone is not enough, and the toast asks the user to pick senders.
                if ((fragment.selectedSenders != null && fragment.selectedSenders.size() > 0)
                        || fragment.storyCheck.isChecked() || fragment.vipCheck.isChecked()) {
                    fragment.confirmSelection();
                } else {
                    Toast.makeText(fragment.getContext(), "请选择发送人", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_refresh:
                fragment.loadRandomUsers();
                break;
            // Leaves search mode: the right button moves back to the right, the search widgets
            // hide, the title and back button return, the header is re-added, and filterSenders
            // with an empty string restores the full list.
            case R.id.btn_actionbar_right:
                ((FrameLayout.LayoutParams)fragment.rightButton.getLayoutParams()).gravity = Gravity.RIGHT
                        | Gravity.CENTER_VERTICAL;
                fragment.confirmView.setVisibility(View.GONE);
                fragment.searchEdit.setVisibility(View.GONE);
                fragment.backButton.setVisibility(View.VISIBLE);
                fragment.titleView.setVisibility(View.VISIBLE);
                fragment.hideKeyboard();
                fragment.listView.addHeaderView(fragment.headerView);
                fragment.filterSenders("");
                break;
            case R.id.imbtn_actionbar_right:
                // Entering only while searchEdit is hidden keeps the header from being removed
                // twice; the button moves left and the search field takes focus.
                if (fragment.searchEdit.getVisibility() != View.VISIBLE) {
                    ((FrameLayout.LayoutParams)fragment.rightButton.getLayoutParams()).gravity = Gravity.LEFT
                            | Gravity.CENTER_VERTICAL;
                    fragment.confirmView.setVisibility(View.VISIBLE);
                    fragment.searchEdit.setVisibility(View.VISIBLE);
                    fragment.backButton.setVisibility(View.GONE);
                    fragment.titleView.setVisibility(View.GONE);
                    fragment.listView.removeHeaderView(fragment.headerView);
                    fragment.focusSearch();
                }
                break;
            // Each container click flips its matching checkbox.
            case R.id.story_contioner:
                fragment.storyCheck.toggle();
                break;
            case R.id.vip_contioner:
                fragment.vipCheck.toggle();
                break;
            case R.id.random_contioner:
                fragment.randomCheck.toggle();
                break;
        }
    }
}
