/*
 * Finishes removing a user row after its animation. run() stops the loading animation, restores
 * the row's controls and horizontal position, drops the user from the adapter's loading and user
 * lists, and asks the adapter to redraw. It reaches everything through the
 * AnimationEndShowListener it is given and touches views, so it must run on the UI thread.
 */
package com.lorvelix.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class RemoveItemTask implements Runnable {
	final AnimationEndShowListener holder;

	RemoveItemTask(AnimationEndShowListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void run() {
		if (holder.adapter.loadingUsers.contains(holder.user)) {
			holder.adapter.loadingUsers.remove(holder.user);
		}
		
		// loadIcon must hold an AnimationDrawable for this cast to succeed; one that is not
		// running is left alone.
		AnimationDrawable ad = (AnimationDrawable)holder.holder.loadIcon.getDrawable();
		if (ad != null && ad.isRunning()) {
			ad.stop();
		}
		holder.holder.handleView.setVisibility(View.VISIBLE);
		holder.holder.loadView.setVisibility(View.GONE);

		// Resets the horizontal offset so the recycled row view is not left shifted.
		holder.view.setX(0);
		holder.view.invalidate();

		if (holder.adapter.users.contains(holder.user)) {
			holder.adapter.users.remove(holder.user);
		}
		holder.adapter.notifyDataSetChanged();
	}
}
