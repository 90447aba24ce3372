/*
 * Routes every button tap on the create-post screen to CreateSubjectActivity by view id, reading
 * and changing the activity's package-visible views directly. It handles back, send, picking or
 * removing the single post picture, and switching into vote mode with text or picture options.
 * Button selected state acts as a mode flag: a selected picture button means a picture is
 * attached, and the selected switch button marks which option kind is active.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.PickerAlbumActivity;

class ButtonClickListener implements View.OnClickListener{
    final CreateSubjectActivity activity;

    ButtonClickListener(CreateSubjectActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id that onCreate registered with this listener; any other id
        // falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                activity.onBackPressed();
                break;
            case R.id.btn_send:
                // The send button's selected state means disabled, so when it is not sendable the
                // tap only shows the first unmet rule from getTipStr as a popup under the button.
                if (activity.isEnableSend()) {
                    activity.send();
                } else {
                    activity.showPopwindow(v, activity.getTipStr());
                }
                break;
            case R.id.btn_delete_pic:
                // Un-selecting the picture button lets the btn_pic case open the picker again.
                activity.mPicContioner.setVisibility(View.GONE);
                activity.mIvPic.setImageBitmap(null);
                activity.mBtnPic.setSelected(false);

                break;
            case R.id.btn_add_txt_option:
                activity.addTxtOption();
                break;
            case R.id.btn_add_pic_option:
                Intent intent = new Intent();
                intent.setClass(activity, PickerAlbumActivity.class);
                intent.putExtra("mode", 12);
                // Request code 2 equals REQUEST_CODE_VOTE_PIC, so the chosen image goes to the
                // clip dialog and becomes a picture vote option.
                activity.startActivityForResult(intent, 2);
                break;
            case R.id.btn_pic:
                // The picker opens only while no picture is attached; once one is chosen, further
                // taps do nothing until it is deleted.
                if (!activity.mBtnPic.isSelected()) {
                    intent = new Intent();
                    intent.setClass(activity, PickerAlbumActivity.class);
                    intent.putExtra("mode", 12);
                    // 1000 * 60 * 60 * 48 ms is 48 hours, so this passes the moment two days
                    // before now.
                    intent.putExtra("near_data", System.currentTimeMillis() - 1000L * 60 * 60 * 48);
                    intent.putExtra("empty_txt", "找不到48小时内照片，去拍一张吧");
                    activity.startActivityForResult(intent, 1);
                }
                break;

            case R.id.btn_vote:

                // Vote mode replaces the picture attachment: the picture and vote buttons are
                // hidden and any attached picture view is hidden and unselected.
                activity.mBtnVote.setVisibility(View.GONE);
                activity.mBtnPic.setVisibility(View.GONE);
                activity.mBtnPic.setSelected(false);
                activity.mPicContioner.setVisibility(View.GONE);
                activity.mBtnSwitchPic.setVisibility(View.VISIBLE);
                activity.mBtnSwitchTxt.setVisibility(View.VISIBLE);
                activity.mTxtBtnContioner.setVisibility(View.VISIBLE);
                activity.mPicBtnContioner.setVisibility(View.VISIBLE);
                activity.mAddPicOption.setText(activity.generalHint(1));
                activity.mLineView.setVisibility(View.VISIBLE);
                // mClickListener is this same listener, so the call runs the btn_switch_txt case
                // below. Text options start selected, with two empty options.
                activity.mClickListener.onClick(activity.mBtnSwitchTxt);
                break;
            case R.id.btn_switch_txt:
                // The guard makes a second tap on the active switch do nothing, so options already
                // entered are not cleared and rebuilt.
                if (!activity.mBtnSwitchTxt.isSelected()) {
                    activity.setSendEnable(false);
                    activity.mBtnSwitchPic.setSelected(false);
                    activity.mBtnSwitchTxt.setSelected(true);
                    activity.mPicOptionContioner.setVisibility(View.GONE);
                    activity.mTxtOptionContioner.setVisibility(View.VISIBLE);
                    activity.clearPicOption();
                    activity.addTxtOption();
                    activity.addTxtOption();
                }
                break;
            case R.id.btn_switch_pic:
                // Switching to pictures recycles all text option rows and disables send until
                // enough pictures are added.
                if (!activity.mBtnSwitchPic.isSelected()) {
                    activity.setSendEnable(false);
                    activity.mBtnSwitchPic.setSelected(true);
                    activity.mBtnSwitchTxt.setSelected(false);
                    activity.mPicOptionContioner.setVisibility(View.VISIBLE);
                    activity.mTxtOptionContioner.setVisibility(View.GONE);
                    activity.mAddPicOption.setVisibility(View.VISIBLE);
                    activity.clearTxtOption();
                }
                break;
            default:
                break;
        }
    }
}
