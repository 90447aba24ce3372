/*
 * Reacts to the random, story and vip checkboxes of a UGCSelectFragment and keeps three pieces of
 * its state in step: the visible rows, the selectedSenders list of concrete senders, and
 * selectedSenders2, a list of tag strings. The tags in selectedSenders2 are positioned to match
 * the icon children of resultContainer. Checking a box appends an icon to resultContainer and a
 * tag to selectedSenders2. Unchecking removes the tag and the view at that tag's index. Any other
 * button is ignored.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UGCSelectFragment fragment;
    FilterCheckListener(UGCSelectFragment fragment) { this.fragment = fragment; }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking random shows the three random-user rows and the refresh button, and hides the
        // placeholder avatar and text. Unchecking reverses these visibility changes.
        if (buttonView == fragment.randomCheck) {
            if (isChecked) {
                fragment.rowOne.container.setVisibility(View.VISIBLE);
                fragment.rowTwo.container.setVisibility(View.VISIBLE);
                fragment.rowThree.container.setVisibility(View.VISIBLE);
                fragment.refreshButton.setVisibility(View.VISIBLE);
                fragment.randomAvatar.setVisibility(View.GONE);
                fragment.randomText.setVisibility(View.GONE);
                // When no random users have been fetched yet, the selection is not extended here.
                // RandomUserCallback adds the fetched users to selectedSenders when they arrive.
                // Otherwise the cached pool is selected again.
                if (fragment.allSenders2.size() == 0) {
                    fragment.loadRandomUsers();
                } else {
                    fragment.selectedSenders.addAll(fragment.allSenders2);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.itemSize, fragment.itemSize);
                ImageView image = new ImageView(fragment.getContext());
                image.setLayoutParams(params);
                image.setImageResource(R.drawable.selects_icon_random);
                // Every icon after the first gets an 8dp left margin; the first one stays flush.
                // The same params object is already attached to the image, so setting the margin
                // after setLayoutParams still takes effect before addView.
                if (fragment.resultContainer.getChildCount() > 0) {
                    params.leftMargin = SystemUtils.dpToPx(fragment.getContext(), 8.0F);
                }
                fragment.resultContainer.addView(image);
                fragment.selectedSenders2.add("random");
                fragment.setBottomVisible(true);
            } else {
                // Only the random pool is taken out of selectedSenders. Senders chosen through
                // other means stay selected.
                if (fragment.allSenders2.size() > 0) {
                    fragment.selectedSenders.removeAll(fragment.allSenders2);
                }
                fragment.rowOne.container.setVisibility(View.GONE);
                fragment.rowTwo.container.setVisibility(View.GONE);
                fragment.rowThree.container.setVisibility(View.GONE);
                fragment.refreshButton.setVisibility(View.GONE);
                fragment.randomAvatar.setVisibility(View.VISIBLE);
                fragment.randomText.setVisibility(View.VISIBLE);
                // The index is read before removal because a tag's position in selectedSenders2 is
                // its icon's position in resultContainer. For example, with tags [story, random],
                // random is at index 1 and the view at index 1 is removed. The child-count check
                // keeps removeViewAt in range. setBottomVisible(false) runs only when the tag was
                // present.
                int index = fragment.selectedSenders2.indexOf("random");
                if (index >= 0) {
                    fragment.selectedSenders2.remove("random");
                    if (fragment.resultContainer.getChildCount() > index) {
                        fragment.resultContainer.removeViewAt(index);
                    }
                    fragment.setBottomVisible(false);
                }
            }
        } else if (buttonView == fragment.storyCheck) {
            // The story box follows the same icon-and-tag pattern as random, but only toggles
            // channelContainer and does not touch selectedSenders.
            if (isChecked) {
                fragment.channelContainer.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.itemSize, fragment.itemSize);
                if (fragment.resultContainer.getChildCount() > 0) {
                    params.leftMargin = SystemUtils.dpToPx(fragment.getContext(), 8.0F);
                }
                ImageView image = new ImageView(fragment.getContext());
                image.setLayoutParams(params);
                image.setImageResource(R.drawable.selects_icon_story);
                fragment.resultContainer.addView(image);
                fragment.selectedSenders2.add("story");
                fragment.setBottomVisible(true);
            } else {
                fragment.channelContainer.setVisibility(View.GONE);
                // Removing by the tag's index keeps the remaining tags and icons at matching
                // positions.
                int index = fragment.selectedSenders2.indexOf("story");
                if (index >= 0) {
                    fragment.selectedSenders2.remove("story");
                    if (fragment.resultContainer.getChildCount() > index) {
                        fragment.resultContainer.removeViewAt(index);
                    }
                    fragment.setBottomVisible(false);
                }
            }
        } else if (buttonView == fragment.vipCheck) {
            if (isChecked) {
                // Every selected sender whose utype is not 1 is unchecked, marked disabled,
                // removed from the adapter's uids and senders, and passed to onSenderDeselected.
                // Random-pool senders have utype 0, so they are dropped too. Senders with utype 1
                // are left as they are.
                for (int k=0;k<fragment.selectedSenders.size();++k) {
                    UGCSender sender = fragment.selectedSenders.get(k);
                    if (sender.utype != 1) {
                        sender.uischecked = false;
                        sender.disable = true;
                        if (fragment.adapter.uids.contains(sender.uid)) {
                            fragment.adapter.uids.remove(sender.uid);
                        }
                        if (fragment.adapter.senders.contains(sender)) {
                            fragment.adapter.senders.remove(sender);
                        }
                        fragment.onSenderDeselected(sender);
                    }
                }
                // The selection is then rebuilt as a copy of adapter.senders after the removals.
                // For example, with selected {A utype 1, B utype 0}, B is removed from the adapter
                // and the selection becomes whatever adapter.senders still holds.
                fragment.selectedSenders.clear();
                fragment.selectedSenders.addAll(fragment.adapter.senders);
                fragment.setAllDisabled(true);
                fragment.adapter.notifyDataSetChanged();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.itemSize, fragment.itemSize);
                if (fragment.resultContainer.getChildCount() > 0) {
                    params.leftMargin = SystemUtils.dpToPx(fragment.getContext(), 8.0F);
                }
                ImageView image = new ImageView(fragment.getContext());
                image.setLayoutParams(params);
                image.setImageResource(R.drawable.selects_icon_all_fans);
                fragment.resultContainer.addView(image);
                fragment.selectedSenders2.add("vip");
                fragment.setBottomVisible(true);
            } else {
                // Unchecking vip re-enables all items but does not restore the senders that were
                // removed when vip was checked.
                fragment.setAllDisabled(false);
                fragment.adapter.notifyDataSetChanged();
                int index = fragment.selectedSenders2.indexOf("vip");
                if (index >= 0) {
                    fragment.selectedSenders2.remove("vip");
                    if (fragment.resultContainer.getChildCount() > index) {
                        fragment.resultContainer.removeViewAt(index);
                    }
                    fragment.setBottomVisible(false);
                }
            }
        }
    }
}
