package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Own-avatar menu (R.array.profile_avatar_arr): 0 shoots a new avatar, 1 picks one from the album
 * (both come back as request 1001 and go on to the crop screen), 2 shows the avatar album of the
 * last avatars. Any pick closes the menu.
 */
class AvatarChoiceClickListener implements AdapterView.OnItemClickListener {
    final ProfileActivity activity;

    AvatarChoiceClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent intent = new Intent(activity, UGCCameraActivity.class);
                intent.putExtra("jt", true);
                intent.putExtra("video_enable", false);
                intent.putExtra("camera_back", false);
                intent.putExtra("gif_enable", false);
                intent.putExtra("is_check_tip", false);
                activity.startActivityForResult(intent, 1001);
                break;
            case 1:
                activity.pickImage();
                break;
            case 2:
                activity.loadUserFromServer(activity.targetJid);
                break;
            default:
                break;
        }
        activity.avatarChoiceDialog.dismiss();
    }
}
