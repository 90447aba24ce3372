/*
 * Builds one nearby-buddy avatar item from a JSON entry, adds it to the activity's nearBuddyView
 * and hands it to animateView. It reads the inflater, the container and the destroyed flag through
 * the owning task's activity. The value passed to animateView falls by 60 for each index step:
 * index 0 gets 330 and index 2 gets 210.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.CircularImageView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.ImageLoaderUtil;

import org.json.JSONObject;

class NearBuddyAvatarRunnable implements Runnable {
	final AddNearBuddyActivity.NearBuddyRevealTask owner;
	final JSONObject json;
	final int index;

	NearBuddyAvatarRunnable(
		final AddNearBuddyActivity.NearBuddyRevealTask owner,
		final JSONObject json,
		final int index
	) {
		this.owner = owner;
		this.json = json;
		this.index = index;
	}

	@Override
	public void run() {
		LogUtil.verbose(AddNearBuddyActivity.TAG, "mIsDestroy:" + owner.activity.destroyed + ", exe avatar anim");
		// The item is built only while the activity is not marked destroyed, so a finished screen
		// gets no new views.
		if (!owner.activity.destroyed) {
			View view = owner.activity.inflater.inflate(R.layout.avatar_add_near_item, null);
			CircularImageView avatar = (CircularImageView)view.findViewById(R.id.avatar);
			ImageView defaultAvatarBg = (ImageView) view.findViewById(R.id.default_avatar_bg);
			TextView nick = (TextView)view.findViewById(R.id.nick);

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)avatar.getLayoutParams();
			// The avatar image is set to 52 dp square inside its FrameLayout, while the whole item
			// gets 90 dp square in the RelativeLayout below.
			layoutParams.height = SystemUtils.dpToPx(owner.activity, 52);
			layoutParams.width = SystemUtils.dpToPx(owner.activity, 52);
			// The item is added INVISIBLE, so it takes its place in the layout but is not drawn
			// until something makes it visible.
			view.setVisibility(View.INVISIBLE);
			avatar.setLayoutParams(layoutParams);
			avatar.setImageResource(R.drawable.register_btn_boy);

			String avatarRid = json.optString("ar");

			String imageURL = json.optString("gr");
			String nickStr = json.optString("nk");
			nick.setText(nickStr);
			// The remote avatar is loaded from "gr" only when "ar" is non-empty; otherwise the
			// default boy drawable is kept.
			if (!TextUtils.isEmpty(avatarRid)) {
				ImageLoaderUtil.displayAvatar(avatar, imageURL, avatarRid);
			} else {
				avatar.setImageResource(R.drawable.register_btn_boy);
			}
			// The "nk" text is set but then hidden, so only the avatar shows.
			nick.setVisibility(View.GONE);
			// Tags the view with its JSON entry, so the entry can be read back from the tapped
			// view through getTag.
			view.setTag(json);
			view.setOnClickListener(owner.activity.new BuddyTagClickListener());
			int avatarW = SystemUtils.dpToPx(owner.activity, 90);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarW, avatarW);
			owner.activity.nearBuddyView.addView(view, params);
			owner.activity.animateView(view, 330 - index * 60);
		}
	}
}
