package com.lorvelix.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * Finishes a row removal. It drops the item from the adapter's animating and removing collections,
 * restores the content, moves the row back to x 0 and refreshes the list.
 */
class RemoveItemTask implements Runnable {
	final RemoveItemListener holder;

	RemoveItemTask(RemoveItemListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void run() {
		if (holder.adapter.animatingItems.contains(holder.item)) {
			holder.adapter.animatingItems.remove(holder.item);
		}
		
		// The loading image must hold an AnimationDrawable or nothing, or this cast throws.
		AnimationDrawable ad = (AnimationDrawable)holder.viewHolder.loadingImage.getDrawable();
		if (ad != null && ad.isRunning()) {
			ad.stop();
		}
		holder.viewHolder.contentLayout.setVisibility(View.VISIBLE);
		holder.viewHolder.loadingLayout.setVisibility(View.GONE);

		holder.itemView.setX(0);
		holder.itemView.invalidate();

		if (holder.adapter.removingItems.contains(holder.item)) {
			holder.adapter.removingItems.remove(holder.item);
		}
		holder.adapter.notifyDataSetChanged();
	}
}
