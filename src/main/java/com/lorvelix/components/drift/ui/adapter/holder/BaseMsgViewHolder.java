/*
 * Binds one DriftMessage to a chat row. handleData stores the message, picks whose avatar to show
 * from msg_box_type and wires the avatar tap. It sets the failed icon and progress spinner from
 * msg_status, then calls onHandleData for subclass content. Every click goes through the final
 * onClick, which opens the resend dialog for the failed icon and then passes the view on to
 * onClickChild. Avatar taps open a profile or an add-buddy menu. Subclasses use deleteMessage,
 * notifyRefresh, removeItem and RefreshRepListener to update the adapter on the main thread.
 */
package com.lorvelix.components.drift.ui.adapter.holder;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.ui.adapter.DiftMsgAdapter;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseMsgViewHolder extends AbsBaseViewHolder<DriftMessage> implements View.OnClickListener {
	/**
	 * Set by handleData and read later by the click listeners and dialogs, so they act on
	 * whichever message was bound last.
	 */
	protected DriftMessage mCurrentMessage;
	protected UserInfo mUserInfo;
	@AndroidView(R.id.message_state_failed)
	protected ImageView messageFailed;
	@AndroidView(R.id.avatar)
	protected ImageView avatar;
	/**
	 * required = false lets this view be absent from a layout, so every use checks it for null.
	 */
	@AndroidView(required = false, value = R.id.progressBar1)
	protected ProgressBar loadingProgressBar;
	/**
	 * Rebuilt on each showItemDialog() call; the item listener reads this field to dismiss the
	 * dialog it belongs to.
	 */
	Dialog addBuddyDialog;
	Dialog itemDialog;
	/**
	 * Box type 1 rows are handled as the current user's own message and open that user's profile.
	 * Other rows open the talker's profile only when cached info exists with is_buddy == 1.
	 * Otherwise, including when no info is cached, the add-buddy menu is shown.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mCurrentMessage != null) {
				if (mCurrentMessage.msg_box_type == 1) {
					if (CurrentUser.getUser() != null) {
						ProfileActivity.start2(mContext, CurrentUser.getUser().jid, CurrentUser.getUserInfo() == null ? null : CurrentUser.getUserInfo().avatar);
					}
				} else {
					UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(mCurrentMessage.talker_jid, true);
					if (userInfo != null && userInfo.is_buddy == 1) {
						ProfileActivity.start2(mContext, mCurrentMessage.talker_jid, mCurrentMessage.msg_avatar_url);
					} else {
						showItemDialog();
					}
				}
			}

		}
	};

	@Override
	public final void handleData(DriftMessage msg, int position) {
		this.mCurrentMessage = msg;
		// The tag holds the jid of whoever's avatar is drawn. The gender passed on picks the
		// default drawable when there is no avatar URL.
		if (msg.msg_box_type == 1) {
			avatar.setTag(CurrentUser.getUserInfo().jid);
			setAvatar(msg, CurrentUser.getUserInfo().gender);
		} else {
			avatar.setTag(msg.msg_sender_jid);
			setAvatar(msg, msg.msg_gender);
		}
		avatar.setOnClickListener(mOnClickListener);
		// Status 2 or 6 shows a tappable failed icon and hides the spinner, and status 0 shows the
		// spinner. Any other status hides both. For example, status 3 reaches the last branch.
		if (msg.msg_status == 2
				|| msg.msg_status == 6) {
			if (messageFailed != null) {
				messageFailed.setVisibility(View.VISIBLE);
				// Registering this holder routes the tap to onClick below, which opens the resend
				// dialog.
				messageFailed.setOnClickListener(this);
			}
			if (loadingProgressBar != null) {
				loadingProgressBar.setVisibility(View.GONE);
			}
		} else if (msg.msg_status == 0) {
			if (loadingProgressBar != null) {
				loadingProgressBar.setVisibility(View.VISIBLE);
			}
			if (messageFailed != null) {
				messageFailed.setVisibility(View.GONE);
			}
		} else {
			if (loadingProgressBar != null) {
				loadingProgressBar.setVisibility(View.GONE);
			}
			if (messageFailed != null) {
				// INVISIBLE rather than GONE keeps the icon's space in the row, so the layout does
				// not shift between states.
				messageFailed.setVisibility(View.INVISIBLE);
			}
		}

		// Runs last so subclasses see mCurrentMessage and the status views already updated.
		onHandleData();
	}


	/**
	 * Position 0 calls addBuddy and position 1 only closes the menu; the dialog is dismissed after
	 * either choice.
	 */
	final void showItemDialog() {
		final List<String> items = new ArrayList<>();
		items.add("加好友");
		items.add("取消");
		addBuddyDialog = DialogUtils.generateListDialog(mContext, items,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						switch (position) {
							case 0:
								addBuddy();
								break;
							case 1:
								break;
						}
						if (addBuddyDialog.isShowing()) {
							addBuddyDialog.dismiss();
						}
					}
				});
		addBuddyDialog.show();
	}

	final void addBuddy() {
		if (mCurrentMessage != null) {
			// A non-null result selects approveBuddy instead of sending a new request with
			// addBuddy. Both paths show the same success and failure toasts.
			QdOneMsg msg = QdOneMsg.queryByMsg(mCurrentMessage.talker_jid, 6, 1);
			if (msg != null) {// 接收了申请，直接同意
				UserRequester.getInstance().approveBuddy(mCurrentMessage.talker_jid,mCurrentMessage.nick_name,
						new ResultCallback() {
							@Override
							public void onResp(Object o) {
								// The toast is posted through MainThreadPoster rather than shown
								// directly from the callback.
								MainThreadPoster.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
									}
								});
							}

							@Override
							public void onError(Object o) {
								MainThreadPoster.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(mContext, R.string.add_buddy_req_failed, Toast.LENGTH_SHORT).show();
									}
								});
							}

							@Override
							public void onCancel() {

							}
						});
			} else {
				// Sends a new request that carries the talker's nick name and avatar URL taken
				// from the bound message.
				UserRequester.getInstance().addBuddy(mCurrentMessage.talker_jid,mCurrentMessage.nick_name,mCurrentMessage.msg_avatar_url, "",
						5, new ResultCallback() {
					@Override
					public void onResp(Object o) {
						MainThreadPoster.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onError(Object o) {
						MainThreadPoster.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, R.string.add_buddy_req_failed, Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onCancel() {

					}
				});
			}
		}
	}

	/**
	 * Tries sources in order: a cached bitmap that is present and not recycled, then the local
	 * avatar for messages sent by this user. Next comes the gender default when the URL is empty,
	 * and last a download through ImageLoader. The recycled check matters because drawing a
	 * recycled Bitmap throws.
	 */
	private void setAvatar(DriftMessage msg, String gender) {
		if (msg.mAvatarCache != null && msg.mAvatarCache.get() != null&&!msg.mAvatarCache.get().isRecycled()) {
			avatar.setImageBitmap(msg.mAvatarCache.get());
		} else if (msg.isSendByMe()) {
			BitmapUtils.displayLocalAvatar(avatar);
		} else {
			if(TextUtils.isEmpty(msg.msg_avatar_url))
				avatar.setImageResource(ChanceUtil.getDefaultDrawId(gender, false));
			else
				ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(msg.msg_avatar_url, true, "avatar"), avatar);
		}
	}

	protected void onHandleData() {

	}

	/**
	 * onClickChild runs for every click, including the failed icon after the resend dialog opens.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.message_state_failed:
				showResendDialog();
				break;
		}
		onClickChild(view);
	}

	protected void onClickChild(View view) {

	}


	/**
	 * Created once and reused; its confirm listener reads mCurrentMessage when clicked, so it acts
	 * on the message bound at that moment.
	 */
	Dialog mResendDialog;

	private void showResendDialog() {
		if (mResendDialog == null) {
			mResendDialog = DialogUtils.generateDialog(mContext, R.string.resend_dialog,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Status 0 plus the refresh redraws the row with the spinner before
							// onClickRecendMsg lets the subclass resend.
							mCurrentMessage.msg_status = 0;
							if (mAdapter != null && mAdapter.get() != null) {
								mAdapter.get().notifyDataSetChanged();
							}
							onClickRecendMsg(mCurrentMessage);
							mResendDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mResendDialog.dismiss();
						}

					});
		}
		// Avoids calling show() on a dialog that is already visible after repeated taps on the
		// failed icon.
		if (!mResendDialog.isShowing()) {
			mResendDialog.show();
		}
	}

	protected void onClickRecendMsg(DriftMessage msg) {

	}

	/**
	 * mAdapter is a reference whose target can be null, so both levels are checked on the main
	 * thread before refreshing.
	 */
	protected void notifyRefresh() {
		MainThreadPoster.post(new Runnable() {
			@Override
			public void run() {
				if (mAdapter != null && mAdapter.get() != null) {
					mAdapter.get().notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Removal by rowid happens only when the adapter is a DiftMsgAdapter; other adapters are left
	 * untouched.
	 */
	protected void removeItem(final DriftMessage msg) {
		MainThreadPoster.post(new Runnable() {
			@Override
			public void run() {
				if (mAdapter != null && mAdapter.get() != null && mAdapter.get() instanceof DiftMsgAdapter) {
					((DiftMsgAdapter) mAdapter.get()).removeItem(msg.rowid);
				}
			}
		});

	}

	/**
	 * The engine deletes the stored message in this call, while the row removal and refresh are
	 * posted to the main thread.
	 */
	protected void deleteMessage(DriftMessage msg) {
		DriftMsgEngine.getInstance().deleteDriftMessage(msg);
		removeItem(msg);
		notifyRefresh();
	}

	/**
	 * isNeedCopy picks the msg_menus_text2 menu, where 0 copies and 1 deletes. Otherwise
	 * msg_del_menus_arr is used, where 0 deletes.
	 */
	protected void showItemDialog(final DriftMessage message, final boolean isNeedCopy) {
		List<String> list = null;
		if (isNeedCopy)
			list = Arrays.asList(mContext.getResources().getStringArray(R.array.msg_menus_text2));
		else list = Arrays.asList(mContext.getResources().getStringArray(R.array.msg_del_menus_arr));
		itemDialog = DialogUtils.generateListDialog(mContext, list,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
					                        long id) {
						switch (position) {
							case 0:
								if (isNeedCopy) {
									ClipboardManager clipboardManager = (ClipboardManager) mContext
											.getSystemService(Context.CLIPBOARD_SERVICE);
									// Copies the message's content field as plain text to the
									// system clipboard.
									clipboardManager.setText(message.content);
								} else {
									deleteMessage(message);
								}
								break;
							case 1:
								deleteMessage(message);
								break;
						}
						if (itemDialog.isShowing()) {
							itemDialog.dismiss();
						}
					}
				});
		itemDialog.show();
	}

	/**
	 * Refreshes the adapter on response, error and cancel alike, so the row redraws whatever the
	 * outcome.
	 */
	protected class RefreshRepListener implements ResultCallback {

		@Override
		public void onResp(Object o) {
			notifyRefresh();
		}

		@Override
		public void onError(Object o) {
			notifyRefresh();
		}

		@Override
		public void onCancel() {
			notifyRefresh();
		}
	}

}
