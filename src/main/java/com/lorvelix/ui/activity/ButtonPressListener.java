package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.BtnPressScaleClickListener;
import com.lorvelix.ui.view.UGCSelectTimeDialog;

/**
 * The editor's tool buttons (they shrink while pressed): back, doodle, text, pasters, filters,
 * send, save, undo and the self-destruct time.
 */
class ButtonPressListener extends BtnPressScaleClickListener {
    final UGCEditActivity activity;

    ButtonPressListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_btn_back:
                activity.onBackPressed();
                break;
            case R.id.action_btn_graffiti:
                if (activity.filterPanel.isDoodleEnabled()) {
                    activity.filterPanel.deactivate();
                } else {
                    activity.filterPanel.activate();
                }
                break;
            case R.id.action_btn_word:
                activity.toggleColorPanel(v);
                break;
            case R.id.action_btn_map:
                activity.showPasterList();
                break;
            case R.id.camera_btn_filter:
                activity.bottomContainer.setVisibility(View.GONE);
                activity.contentContainer.setClickable(true);
                activity.bottomPanel.show(activity.contentContainer);
                break;
            case R.id.action_btn_undo:
                activity.filterPanel.undo();
                break;
            case R.id.camera_btn_send_top:
            case R.id.camera_btn_send_bottom:
                if (CurrentUser.isGuest()) {
                    activity.showGuestLoginDialog();
                } else if (activity.sender != null) {
                    // the arrow by the buddy the camera was opened for: the export goes back to
                    // that chat (finishWithResult), which sends it
                    activity.showProgressDialog("处理中...");
                    activity.new ExportTask().start();
                } else {
                    activity.showSelectFragment();
                }
                break;
            case R.id.camera_btn_keep:
                activity.selectedTargetId = null;
                activity.exportResult();
                break;
            case R.id.camera_btn_time_limit:
                new UGCSelectTimeDialog(activity, activity.limitTime, new UGCSelectTimeDialog.OnDragListener() {
                    @Override
                    public void onDrag(int dragValue) {
                        activity.destroyTime = dragValue;
                        activity.setLimitTime(dragValue);
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
