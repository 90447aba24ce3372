/*
 * Deletes the clicked draft: the draft's media file and any edited copy are removed from storage,
 * then the draft leaves the activity's list and the database, and the list adapter is refreshed.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.ui.view.BtnPressScaleClickListener;

import java.io.File;

class DraftDeleteListener extends BtnPressScaleClickListener {

    final UGCDraftActivity.DraftAdapter adapter;

    DraftDeleteListener(UGCDraftActivity.DraftAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the UGCDraft; without it draft is null and the next
        // line throws.
        UGCDraft draft = (UGCDraft) v.getTag();
        File file = new File(draft.path);
        if (file.exists())
            file.delete();
        if (!TextUtils.isEmpty(draft.eidt_path)) {
            file = new File(draft.eidt_path);
            if (file.exists())
                file.delete();
        }
        // The in-memory list is updated whether or not the database delete succeeds; only success
        // is logged.
        adapter.activity.drafts.remove(draft);
        boolean del = UGCDraft.delete(draft);
        if (del)
            Log.w("ugcdraft", "delete success");
        adapter.activity.adapter.notifyDataSetChanged();
    }

}
