package com.lorvelix.ui.fragment.profile;

import android.app.Dialog;
import android.view.View;

import com.lorvelix.group.UserRequester;
import com.lorvelix.ui.view.DialogUtils;

/**
 * On your own card a long press on a tag asks to delete it (the view's tag is its index in
 * tags); confirming sends the shortened list.
 */
class TagLongPressListener implements View.OnLongClickListener {
    final InfoScrollViewFragment fragment;
    final String label;

    TagLongPressListener(InfoScrollViewFragment fragment, String label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!fragment.isMine) {
            return false;
        }
        final int position = ((Integer) view.getTag()).intValue();
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = DialogUtils.generateDialog(fragment.getActivity(), label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                if (position < fragment.tags.size()) {
                    fragment.tags.remove(position);
                    UserRequester.getInstance().updateLabels(fragment.tags, new TagsUpdateCallback(fragment));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
            }
        });
        dialog[0].show();
        return true;
    }
}
