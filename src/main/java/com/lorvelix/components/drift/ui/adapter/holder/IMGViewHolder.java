/*
 * Shows image messages for the view types listed in the @ViewHolder annotation. onCreatView
 * inflates the right layout with its status area hidden for box type 1, and the left layout
 * otherwise. onHandleData clears the old bitmap and computes size limits once per holder. It then
 * loads the image from local files and wires a tap to a PicDialog preview and a long press to the
 * delete menu. setLP sizes the view from the thumbnail's dimensions.
 */
package com.lorvelix.components.drift.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.controller.dialog.PicDialog;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.entity.QdSize;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = {32, -32})
public class IMGViewHolder extends BaseMsgViewHolder {

	@AndroidView(R.id.message_image)
	PorterShapeImageView ivImg;

	// Zero means the limits are not computed yet; onHandleData fills both on the first bind.
	private int mMaxSize;
	private int mMinSize;
	PicDialog mDialog;
	private View itemView;

	@Override
	protected View onCreatView(ViewGroup parent, LayoutInflater inflater, DriftMessage msg) {
		if (msg.msg_box_type == 1) {
			itemView = inflater.inflate(R.layout.msg_image_item_right, null);
			itemView.findViewById(R.id.msg_status_layout).setVisibility(View.GONE);
		} else {
			itemView = inflater.inflate(R.layout.msg_image_item_left, null);
		}
		return itemView;
	}

	@Override
	protected void onHandleData() {
		// Clearing first stops a recycled row from showing the previous message's image while the
		// new one loads.
		ivImg.setImageBitmap(null);

		if (mMaxSize == 0) {
			mMaxSize = ChanceUtil.getImgMaxSize(mContext);
			mMinSize = ChanceUtil.getImgMinSize(mContext);
		}

		// Received messages load only with status 3 or 4, so any other status leaves the image
		// blank. Own messages always load.
		if (mCurrentMessage.msg_box_type == 2) { // 来自别人
			if (mCurrentMessage.msg_status == 3) {
				loadImage(false, 0, 0);
			} else if (mCurrentMessage.msg_status == 4) {
				loadImage(false, 0, 0);
			}
		} else { // 自己发的
			loadImage(false, 0, 0);
		}

		ivImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog == null) {
					mDialog = new PicDialog(mContext);
				}
				if (!mDialog.isShowing()) {
					// The drawable is handed over before show(), and the drift image is set after
					// show().
					mDialog.setDrawable(ivImg.getDrawable());
					mDialog.show();
					mDialog.setShowDriftImage();
					mDialog.setDriftImage(mCurrentMessage);
				}
			}
		});

		ivImg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// false selects the delete-only menu, so no copy entry is offered for images.
				showItemDialog(mCurrentMessage, false);
				return true;
			}
		});
	}

	// Whichever file is displayed, the view is always sized from the thumbnail file.
	private void loadImage(boolean loadFromCache, float scaleX, float scaleY) {
		// 有原图先显示原图
		if (DriftUtil.fileExists(mCurrentMessage.msg_video_filename)) {
			setLP(mCurrentMessage.msg_thumb_filename);
			ImageLoader.getInstance().displayImage("file://" + mCurrentMessage.msg_video_filename, ivImg);
		} else {
			setLP(mCurrentMessage.msg_thumb_filename);
			ImageLoader.getInstance().displayImage("file://" + mCurrentMessage.msg_thumb_filename,
					ivImg);
		}
	}

	// Scales the longer side to mMaxSize. With mMaxSize 600 and a 1200x800 image, scale is 0.5,
	// giving 600x400. Width is then raised to at least 162dp in pixels, and height to at least
	// mMinSize.
	private void setLP(String path) {
		QdSize imgSize = BitmapUtils.readImageSize(path);
		float scale = 0;
		int MIN_WIDTH = SystemUtils.dpToPx(QDApplication.getContext(), 162);
		int MIN_HEIGHT = SystemUtils.dpToPx(QDApplication.getContext(), 156);

		if (imgSize.width > imgSize.height) {
			scale = mMaxSize * 1.0f / imgSize.width;
		} else {
			scale = mMaxSize * 1.0f / imgSize.height;
		}
		android.view.ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
		layoutParams.width = (int) (imgSize.width * scale);
		layoutParams.height = (int) (imgSize.height * scale);

		if (layoutParams.width < MIN_WIDTH) {
			layoutParams.width = MIN_WIDTH;
		}
		if (layoutParams.height < mMinSize) {
			layoutParams.height = mMinSize;
		}
		ivImg.setLayoutParams(layoutParams);
	}

	// Status 4 is one of the received-message statuses that onHandleData loads the image for, so
	// the refresh redraws the row with the image.
	@Override
	protected void onClickChild(View view) {
		// A click routed here on a received message sets status 4 and redraws the row.
		if (mCurrentMessage.msg_box_type == 2) {
			mCurrentMessage.msg_status = 4;
			notifyRefresh();
		}
	}
}
