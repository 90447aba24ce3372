/*
 * Ends the nearby-buddy reveal by fading in the nickname of every child in nearBuddyView, then
 * sets the activity's fastMode flag.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

class NearBuddyRevealDoneRunnable implements Runnable {

    final AddNearBuddyActivity.NearBuddyRevealTask holder;

    NearBuddyRevealDoneRunnable(AddNearBuddyActivity.NearBuddyRevealTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        for (int i = 0; i < holder.activity.nearBuddyView.getChildCount(); i++) {
            View v = holder.activity.nearBuddyView.getChildAt(i);
            // Every child must contain a TextView with id nick.
            final TextView nick_tv = (TextView) v.findViewById(R.id.nick);
            nick_tv.setVisibility(View.VISIBLE);
            // Alpha goes from 0 to 1 over 500 ms; setFillAfter keeps the final opacity once the
            // animation ends.
            AlphaAnimation animation = new AlphaAnimation(0.f, 1.f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            nick_tv.startAnimation(animation);
        }
        holder.activity.fastMode = true;
    }

}
