/*
 * Marks a nearby-buddy view as added once its NearBuddyRespListener request succeeds. It tells the
 * activity, clears the view's tag and overlays a checkmark icon on nearBuddyView near that view.
 */
package com.lorvelix.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

class AddCheckmarkTask implements Runnable {
    final NearBuddyRespListener target;

    AddCheckmarkTask(NearBuddyRespListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.adapter.activity.showAddSuccess(target.view);
        target.view.setTag(null);
        ImageView img = new ImageView(target.adapter.activity);
        img.setImageResource(R.drawable.message_list_icon_checkmark);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        target.adapter.activity.nearBuddyView.addView(img, rl);
        // The offsets are converted from dp, so the icon lands 55dp right of and 45dp below the
        // view's top-left corner at any screen density.
        img.setX(target.view.getX() + SystemUtils.dpToPx(target.adapter.activity, 55.0F));
        img.setY(target.view.getY() + SystemUtils.dpToPx(target.adapter.activity, 45.0F));
    }
}
