/*
 * Keeps the fragment's tagDraft in step with the add-tag input, storing a trimmed copy that
 * ConfirmAddTagClickListener later submits.
 */
package com.lorvelix.ui.fragment.profile;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TagInputWatcher implements TextWatcher {
    final AddTagClickListener parent;

    TagInputWatcher(AddTagClickListener parent) {
        this.parent = parent;
    }

    /**
     * Blank or whitespace-only input leaves tagDraft unchanged. Clearing the field therefore
     * keeps the last non-blank value.
     */
    public void afterTextChanged(Editable editable) {
        // Example: "  " returns early and leaves the previous draft in place.
        if ((editable.toString().length() <= 0)
                || (TextUtils.isEmpty(editable.toString().trim())))
            return;
        // Example: input " music " is stored as "music".
        this.parent.fragment.tagDraft = editable.toString().trim();
    }

    public void beforeTextChanged(CharSequence text,
                                  int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start,
                              int before, int count) {
    }
}
