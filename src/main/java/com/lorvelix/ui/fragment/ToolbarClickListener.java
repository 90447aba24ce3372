/*
 * Handles taps on the group chat selection toolbar. A tap on the search area swaps the static
 * search label for the input field and focuses it. A tap on the right action button confirms the
 * selection, or shows a toast and stops when no sender is selected.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;

class ToolbarClickListener implements View.OnClickListener {

    final GroupChatSelectFragment fragment;

    ToolbarClickListener(GroupChatSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                fragment.searchText.setVisibility(View.GONE);
                fragment.searchInput.setVisibility(View.VISIBLE);
                fragment.searchInput.requestFocus();
                break;
            case R.id.btn_actionbar_right:
                // The confirm view is disabled before the empty check, so the toast branch also
                // returns with it disabled.
                fragment.confirmView.setEnabled(false);
                if (fragment.selectedSenders == null || fragment.selectedSenders.size() <= 0) {
                    Toast.makeText(fragment.getContext(), "请选择发送人", Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment.confirmSelection();
                break;
        }
    }
}
