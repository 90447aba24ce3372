/*
 * Runs after a buddy is added near a view. It reports success to the activity, overlays a
 * checkmark icon on the near-buddy panel beside that view, and clears the view's tag.
 */
package com.lorvelix.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

class AddNearBuddyCheckRunnable implements Runnable {

    final AddNearBuddyResponseListener owner;

    AddNearBuddyCheckRunnable(AddNearBuddyResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.activity.showAddSuccess(owner.view);

        ImageView checkInfo = new ImageView(owner.host.activity);
        checkInfo.setImageResource(R.drawable.message_list_icon_checkmark);
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        owner.host.activity.nearBuddyView.addView(checkInfo, addParams);
        // The icon's position is relative to the target view's current x and y: 55dp right and
        // 45dp down, each converted to pixels for the device density.
        checkInfo.setX(owner.view.getX() + SystemUtils.dpToPx(owner.host.activity, 55.0F));
        checkInfo.setY(owner.view.getY() + SystemUtils.dpToPx(owner.host.activity, 45.0F));

        owner.view.setTag(null);
    }
}
