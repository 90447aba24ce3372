/*
 * Opens ImagePagerActivity when an image row is tapped. The object held by owner.activityRef
 * builds the page list, and msgPosition is read only after getImagePages, because in
 * ChatMsgAdapter that call is what sets it. Nothing happens once the weak reference is cleared.
 * The launch passes "images", "position" and "from" = 1, then applies a zoom transition, which
 * requires owner.context to be an Activity.
 */
package com.lorvelix.chat.msgitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored position is the row's, not position1, which is the tapped menu index.
 */
class ImageClickListener implements View.OnClickListener {
    final ImageMsgHolder  owner;
    final QdBaseMsg msg;
    ImageClickListener(ImageMsgHolder owner, QdBaseMsg msg) {
        this.owner=owner;
        this.msg=msg;
    }

    @Override
    public void onClick(View v) {
        if (msg.stat != 3) {
        }
        if (owner.activityRef != null && owner.activityRef.get() != null) {

            List<FinalPage> pages = owner.activityRef.get().getImagePages(msg);
            Intent intent = new Intent(owner.context, ImagePagerActivity.class);
            intent.putParcelableArrayListExtra("images", (ArrayList) pages);
            intent.putExtra("position", owner.activityRef.get().msgPosition);
            intent.putExtra("from", 1);
            owner.context.startActivity(intent);
            ((Activity)owner.context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }
}
