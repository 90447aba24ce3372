/*
 * Handles taps on the draft list. Outside edit mode the first row starts the camera screen for a
 * new draft. Any other row reopens its draft by filling the pending editor intent carried in the
 * activity's launch intent, and starting it for result with request code 273.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.media.FramePathManager;
import com.lorvelix.qdhuoxing.R;

class DraftItemClickListener implements AdapterView.OnItemClickListener {

    final UGCDraftActivity activity;

    DraftItemClickListener(UGCDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!activity.isEditing) {
            // Outside edit mode the list has a leading new-draft row, so tap position 0 becomes -1
            // and position 3 becomes draft index 2.
            position -= 1;
        }
        if (position < 0) {
            // 点击新建草稿
            activity.launchIntent.setClass(activity.getContext(), UGCCameraActivity.class);
            activity.startActivityForResult(activity.launchIntent, 273);
            activity.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
            return;
        }
        UGCDraft draft = activity.drafts.get(position);
        // Type 2 drafts keep several frame paths joined by semicolons, and these are registered
        // with the frame path manager before editing.
        if (draft.type == 2) {
            String[] split = draft.path.split(";");
            FramePathManager.getInstance().addPaths(split);
        }
        Intent pedding_intent = activity.launchIntent.getParcelableExtra("pedding_intent");

        // The edited-picture extra is added only when the draft has one.
        if (!TextUtils.isEmpty(draft.eidt_path))
            pedding_intent.putExtra("edit_warper_pic", draft.eidt_path);
        pedding_intent.putExtra("edit_filter_key", draft.filter);
        pedding_intent.putExtra("path", draft.path);
        pedding_intent.putExtra("data_type", (byte) draft.type);
        pedding_intent.putExtra("draft_id", draft.rowid);
        activity.startActivityForResult(pedding_intent, 273);
        activity.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
    }

}
