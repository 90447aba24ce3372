/*
 * Handles a tap on the add-buddy control by starting a loading animation, then sending either
 * approveBuddy or addBuddy, depending on whether a matching local message exists. Each outcome
 * comes back through AddBuddyResultCallback or AddBuddyRetryCallback, which reach back into these
 * fields to stop the animation.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.UserRequester;

class AddBuddyClickListener implements View.OnClickListener {

    SingleMsgActivity activity;
    View view;
    ImageView imageView;
    /**
     * These views are handed to showAddBuddyWait only when the addBuddy request succeeds.
     */
    View secondView;
    ImageView secondImageView;
    TextView textView;

    AddBuddyClickListener(SingleMsgActivity activity, View view, ImageView imageView, View secondView, ImageView secondImageView, TextView textView)
    {
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
        this.secondView = secondView;
        this.secondImageView = secondImageView;
        this.textView = textView;
    }

    @Override
    public void onClick(View v)
    {
        activity.setLoadingAnim(view, imageView, true);
        // A non-null row selects the approve path and null selects addBuddy.
        QdOneMsg qdOneMsg = QdOneMsg.queryByMsg(activity.chatJid, 6, 1);
        if (qdOneMsg != null) {
            UserRequester.getInstance().approveBuddy(activity.chatJid, activity.userInfo.nickname, new AddBuddyResultCallback(this));
        } else {
            UserRequester.getInstance().addBuddy(activity.chatJid, activity.userInfo.nickname, activity.userInfo.avatar, "", 0, new AddBuddyRetryCallback(this));
       }
    }

}
