/*
 * Renders an image chat message, picking the right or left layout by direction. bindContent binds
 * the avatar and status and marks messages with stat 3 as read. It attaches click, long-click and
 * favor-button listeners, then calls layoutImage to size the bitmap, overlay comment tags and
 * place the favor widgets. The long-click path keeps the dialog in the dialog field so
 * DeleteMenuItemClickListener can dismiss it. Taps on the favor button send upload-info messages
 * and write the tap count into the message content as "uptimes", which layoutImage reads back on
 * the next bind.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.QdSize;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.message.OneMsgFactory;
import com.lorvelix.model.UploadCounter;
import com.lorvelix.model.WeakBitmapCache;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.TagCommentHelper;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.FavorBtn;
import com.lorvelix.ui.view.FavorLayout;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.RandomUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this holder for view types 10003 and 10004.
 */
@ViewHolder(type = { 10003, 10004 })
public class ImageMsgHolder extends BaseMsgViewHolder{
	
	@AndroidView(value = R.id.message_layout)
	private View messageLayout;
	@AndroidView(value = R.id.message_image)
	private ImageView messageImage;
	@AndroidView(value = R.id.msg_image_progress)
	private ProgressBar imageProgress;
	// Not required in the layout, so it may be null; bindContent checks before using it.
	@AndroidView(value = R.id.msg_image_progress_txt, required = false)
	private TextView imageProgressText;

	@AndroidView(value = R.id.tagsContainer)
	private FrameLayout tagsContainer;

	// Optional like the progress text; layoutImage sets its tag to the bound message for
	// FavorTouchListener.
	@AndroidView(value = R.id.up_btn, required = false)
	private FavorBtn favorBtn;

	@AndroidView(value = R.id.up_view, required = false)
	public FavorLayout favorLayout;

	// direct 0 uses the right-side layout and any other value uses the left-side layout; inflated
	// without a parent.
	@Override
	protected View createView(ViewGroup root, LayoutInflater inflater, QdBaseMsg msg) {
		final View view;
		if (msg.direct == 0) {
			view = inflater.inflate(R.layout.msg_image_item_right, null);
		} else {
			view = inflater.inflate(R.layout.msg_image_item_left, null);
		}
		return view;
	}

	@Override
	protected void bindContent() {
		final QdBaseMsg msg = this.msg;
		if (null != msg) {
			bindAvatar(msg);

			bindStatus(msg);

            boolean isThumb = MessageHelper.isThumbMessage(msg.reserve);

            JSONObject jsonObject = MessageHelper.parseJson(msg.content);
			// Null when the content has no "comment" array, which layoutImage treats as having no
			// tags and no crop.
			final JSONArray commentArray = jsonObject.optJSONArray("comment");

			messageLayout.setOnLongClickListener(new ImageLongClickListener(this, msg));

            // stat 3 becomes 4 with read_time in epoch seconds, followed by the matching
            // updateReaded call for the message class.
            if (msg.stat == 3){
                msg.stat = 4;
                msg.read_time = System.currentTimeMillis() / 1000;
                if (msg instanceof QdOneMsg){
                    QdOneMsg.updateReaded();
                } else if (msg instanceof QdGroupMsg){
                    QdGroupMsg.updateReaded();
                }
            }

			messageLayout.setOnClickListener(new ImageClickListener(this, msg));

			android.view.ViewGroup.LayoutParams lp = messageImage.getLayoutParams();

			final android.view.ViewGroup.LayoutParams avatarLP = avatarView.getLayoutParams();

			tagsContainer.removeAllViews();

			// Favor widgets are shown only when isAdapterEnabled approves; it is passed whether
			// the message is one-to-one.
			if (favorBtn != null) {
				favorBtn.setVisibility(isAdapterEnabled(msg instanceof QdOneMsg) ? View.VISIBLE : View.GONE);
			}
			if (favorLayout != null) {
				favorLayout.setVisibility(isAdapterEnabled(msg instanceof QdOneMsg) ? View.VISIBLE : View.GONE);
			}
			// Preset to 250dp; layoutImage replaces it only when a bitmap is obtained, so a
			// missing image keeps this height.
			lp.height = SystemUtils.dpToPx(context, 250);
			layoutImage(isThumb, commentArray, msg, lp, avatarLP);
			if (favorBtn != null) {
				favorBtn.setOnTouchListener(new FavorTouchListener(favorLayout, favorBtn));
			}

            // stat 0 shows progress; the percent text is rewritten only for img_progress above 0,
            // so at 0 the previous text stays.
            if (msg.stat == 0) {
                imageProgress.setVisibility(View.VISIBLE);
                if (null != imageProgressText) {
					if (msg.img_progress > 0) {
						imageProgressText.setText(msg.img_progress + "%");
					}
                    imageProgressText.setVisibility(View.VISIBLE);
                }
            } else {
                imageProgress.setVisibility(View.GONE);
                if (null != imageProgressText) {
                    imageProgressText.setVisibility(View.GONE);
                }
            }
		}
	}

	// Set by showDeleteDialog and dismissed by DeleteMenuItemClickListener; it stays null until
	// the first long press.
	Dialog dialog;

	// The title is the sender's display name, and the options come from a string-array resource
	// whose index 0 the listener treats as delete.
	final void showDeleteDialog(final QdBaseMsg msg, final int position) {
		String title=getDisplayName(msg);
		final List<String> options = Arrays.asList(context.getResources().getStringArray(R.array.msg_del_menus_arr));
		dialog = DialogUtils.generateListDialog(context, options, title, new DeleteMenuItemClickListener(this, msg, position));
		dialog.show();
	}

	// Works only for QdOneMsg tags set by layoutImage; it consumes every event for them but acts
	// on ACTION_UP only, and returns false for other tags so the event passes on.
	private class FavorTouchListener implements View.OnTouchListener {
		private FavorLayout favorLayout;
		private FavorBtn favorBtn;
		public FavorTouchListener(FavorLayout fLayout, FavorBtn fBtn) {
			this.favorLayout = fLayout;
			this.favorBtn = fBtn;
		}
		private long lastClickTime = 0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			QdBaseMsg qdMsg = (QdBaseMsg)v.getTag();
			if (qdMsg != null && qdMsg instanceof QdOneMsg) {
				final QdOneMsg qdOneMsg = (QdOneMsg)qdMsg;
				String muuid = null;
				// optString returns "" for a missing key, so muuid stays null only when reserve is
				// empty or not valid JSON; then nothing is sent, but the button still counts the
				// tap.
				if (!TextUtils.isEmpty(qdOneMsg.reserve)) {
					try {
						JSONObject obj = new JSONObject(qdOneMsg.reserve);
						muuid = obj.optString("muuid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						long interval = System.currentTimeMillis() - lastClickTime;
						lastClickTime = System.currentTimeMillis();
						// A tap more than 160ms after the previous one sends type [0]; a faster
						// tap, for example 100ms, takes the else branch. UploadCounter returning
						// -1 skips sending, 0 means a normal favor and any other value a super or
						// high one.
						if (interval > 160) {
							JSONArray typeArray = new JSONArray();
							typeArray.put(0);
							int random = UploadCounter.getInstance().recordUpload();
							if (random != -1) {
								boolean superLike = random == 0 ? false : true;
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("type", typeArray);
									jsonObject.put("slow", superLike ? 1 : 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (muuid != null) {
									MessageManager.getInstance().forwardToBuddy(OneMsgFactory.createUploadInfoMessage(qdOneMsg.jid, muuid, jsonObject));
									favorLayout.addFavor(superLike);
								}
							}
						} else {
							int random = UploadCounter.getInstance().recordUpload();
							if (random != -1) {
								boolean isHigh = random == 0 ? false : true;
								// The type array comes from RandomUtils.randomUniqueInts(1, 7, n),
								// with n = 1 for a high result and 3 otherwise.
								int[] count = RandomUtils.randomUniqueInts(1, 7, isHigh ? 1 : 3);
								JSONArray countArray = new JSONArray();
								for (int i = 0; i < count.length; i++) {
									countArray.put(count[i]);
								}
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("type", countArray);
									jsonObject.put("slow", isHigh ? 1 : 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (muuid != null) {
									MessageManager.getInstance().forwardToBuddy(OneMsgFactory.createUploadInfoMessage(qdOneMsg.jid, muuid, jsonObject));
									favorLayout.addHighFavor(countArray);
								}
							}
						}
						// Both branches count the tap and copy favorBtn's click total into content
						// as "uptimes"; only the in-memory message object is changed here.
						favorBtn.onClick(qdOneMsg);
						JSONObject jsonObject = MessageHelper.parseJson(qdOneMsg.content);
						try {
							jsonObject.put("uptimes", favorBtn.getClickTimes());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						qdOneMsg.content = jsonObject.toString();
						// Reset after the work as well, so the next interval starts from the end
						// of this handling.
						lastClickTime = System.currentTimeMillis();
						break;
					default:
						break;
				}
				return true;
			}
			return false;
		}
	}

	// Fetches the bitmap for content's "path" from WeakBitmapCache, or decodes it within a 250dp
	// square, crops it with cropToThreeFourths and caches it. It then sizes the image view,
	// comment tags and favor widgets from the scaled size.
	private void layoutImage(boolean isThumb, JSONArray commentArray, final QdBaseMsg msg, android.view.ViewGroup.LayoutParams layoutParams,
			android.view.ViewGroup.LayoutParams avatarLP) {

		JSONObject jsonObject = JsonUtils.toJsonObject(msg.content);
		String path = jsonObject.optString("path");
		if (path != null) {
			QdSize imageSize = BitmapUtils.readImageSize(path);

			Bitmap bitmap = WeakBitmapCache.getInstance().getBitmap(path);

			boolean isCroped = false;
			// Any comment with y above 700 makes the crop keep its tag region, and dy then tracks
			// the height removed.
			if (commentArray != null) {
				for (int i = 0; i < commentArray.length(); ++i) {
					JSONObject commentObj = commentArray.optJSONObject(i);
					int y = commentObj.optInt("y");

					if (y > 700) {
						isCroped = true;
						break;
					}
				}
			}

			int size = SystemUtils.dpToPx(QDApplication.getContext(), 250);

			if (bitmap == null) {
				Bitmap tmp = BitmapUtils.decodeScaledFile(path, size, size);
				if (tmp != null) {

					bitmap = BitmapUtils.cropToThreeFourths(tmp, isCroped);
					WeakBitmapCache.getInstance().putBitmap(path, bitmap);
				}

			}

			if (bitmap != null) {
				int dy = 0;
				// dy is the difference between imageSize.height and the bitmap height, used only
				// when cropped and the bitmap is shorter.
				if (isCroped && bitmap.getHeight() < imageSize.height) {
					dy = imageSize.height - bitmap.getHeight();
				}

				// Thumbnails fit their longer side to 162dp wide or 156dp tall; others fit the
				// longest side to 250dp. At density 3 a 500x375 bitmap gets ratio 750/500 = 1.5,
				// giving 750x562.
				float ratio = 1.0f;
				if (isThumb) { //缩率图处理
					int thumbWidth = SystemUtils.dpToPx(QDApplication.getContext(), 162);
					int thumbHeight = SystemUtils.dpToPx(QDApplication.getContext(), 156);
					if (bitmap.getWidth() > bitmap.getHeight()) {
						ratio = 1.0f * thumbWidth / bitmap.getWidth();
					} else {
						ratio = 1.0f * thumbHeight / bitmap.getHeight();
					}
				} else {
					int dp250 = SystemUtils.dpToPx(QDApplication.getContext(), 250);
					ratio = 1.0f * dp250 / (float)Math.max(bitmap.getWidth(), bitmap.getHeight());
				}
				layoutParams.width = (int)(bitmap.getWidth() * ratio);
				layoutParams.height = (int)(bitmap.getHeight() * ratio);

				// dy and the reference height are scaled by the same ratio so tag positions match
				// the laid-out image.
				dy = (int)(dy * ratio);
				imageSize.height = (int)(imageSize.height * ratio);

				messageImage.setLayoutParams(layoutParams);
				messageImage.setImageBitmap(null);

				ImageViewAware imageAware = new ImageViewAware(messageImage);
				imageAware.setImageBitmap(bitmap);

				tagsContainer.removeAllViews();
				// Only comments with non-empty text become tag views.
				if (commentArray != null) {

					for (int i = 0; i < commentArray.length(); ++i) {
						JSONObject commentObj = commentArray.optJSONObject(i);
						String text = commentObj.optString("text");
						if (!TextUtils.isEmpty(text)) {
							TagCommentHelper
									.addCommentView(context, layoutParams.width, layoutParams.height, commentObj, tagsContainer, 1, dy, imageSize.height, msg.direct);
						}
					}

				}

				int bottomPadding = SystemUtils.dpToPx(QDApplication.getContext(), 8);
				int iconRadius = SystemUtils.dpToPx(QDApplication.getContext(), 36);
				// The overlay takes the image's size, with position 1 for direct 0 rows and 0
				// otherwise.
				if (favorLayout != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) favorLayout.getLayoutParams();
					lp.height = layoutParams.height;
					lp.width = layoutParams.width;
					if (msg.direct == 0) {
						favorLayout.setPostion(1);
					} else {
						favorLayout.setPostion(0);
					}
					favorLayout.setLayoutParams(lp);
				}
				if (favorBtn != null) {
					// RelativeLayout
					ViewGroup.LayoutParams tmp = favorBtn.getLayoutParams();
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tmp;
					// Puts the button at the image's bottom-right corner, shifted by the avatar
					// width: at density 3 with width 486, avatar 120 and iconRadius 108, the left
					// margin is 486 - 54 + 120 = 552.
					lp.setMargins(layoutParams.width - iconRadius / 2 + avatarLP.width, layoutParams.height - iconRadius / 2 - bottomPadding, 0, 0);

					// Restores the saved tap count (0 when there is no "uptimes"), and the tag
					// supplies the message to FavorTouchListener.
					favorBtn.initStatus(jsonObject.optInt("uptimes"));
					favorBtn.setLayoutParams(lp);
					favorBtn.setTag(msg);
				}
			}

		}
	}

	// Resends with the "url" from content: one-to-one messages go through MessageManager and group
	// messages through GroupMessageEngine.
	@Override
	protected void onResend(QdBaseMsg msg) {
		final JSONObject jsonObject = MessageHelper.parseJson(msg.content);
		final String url = jsonObject.optString("url");

		if (msg instanceof QdOneMsg) {
			final QdOneMsg oneMsg = (QdOneMsg) msg;
			MessageManager.getInstance().sendImageMsg(oneMsg, url, null);
		} else if (msg instanceof QdGroupMsg) {
			final QdGroupMsg groupMsg = (QdGroupMsg) msg;
			GroupMessageEngine.getInstance().sendMsgContent(groupMsg, url, null);
		}
	}
}
