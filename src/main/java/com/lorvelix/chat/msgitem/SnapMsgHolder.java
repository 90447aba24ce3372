/*
 * Renders a chat row for a snapshot message and reacts to taps on it. createView picks the
 * right-hand layout for direct 0 and the left-hand layout for any other value. bindContent then
 * fills the texts, countdown timer, loading view and status icon from msg.direct, msg.stat and the
 * stored read and screenshot user lists. A tap or long press goes to openSnap. For a received
 * message that is not yet loaded, openSnap starts a download, and SnapSendCallback later updates
 * msg.stat and refreshes the list; otherwise it opens SnapFinalActivity to view the snapshot.
 * onResend resends through the one-to-one or group engine, depending on the message class.
 */
package com.lorvelix.chat.msgitem;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.SnapRecord;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.snap.SnapCache;
import com.lorvelix.ui.activity.SnapFinalActivity;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.SnapLoadingView;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

@ViewHolder(type={
		10021, 10022
})
public class SnapMsgHolder extends BaseMsgViewHolder {

	@AndroidView(R.id.content)
	private TextView contentText;
	
	@AndroidView(R.id.sub_content)
	private TextView subContentText;
	
	@AndroidView(R.id.single_content)
	private TextView singleContentText;
	
	@AndroidView(value = R.id.snapshot_timer, required = false)
	private TextView timerText;
	
	@AndroidView(value = R.id.message_state_text, required = false)
	private TextView stateText;

	@AndroidView(R.id.main_item_layout)
	private View itemLayout;

	@AndroidView(value = R.id.snap_loading_view, required = false)
	private SnapLoadingView loadingView;
	
	@Override
	protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msg) {
		// direct 0 is the sent side and gets the right-hand layout; every other value, including 1
		// for received, gets the left-hand one.
		if(msg.direct == 0){
			return inflater.inflate(R.layout.msg_snapshot_item_right, null);
		}else{
			return inflater.inflate(R.layout.msg_snapshot_item_left, null);
		}
	}

	@Override
	protected void bindContent() {
		final QdBaseMsg msg = this.msg;
		// With no bound message, the row's views are left untouched.
		if (msg == null) {
			return;
		}
		bindAvatar(msg);
		// The listeners are created anew on every bind, so a recycled row opens the message it
		// shows now and not an earlier one.
		bindClickListeners(msg);
		if (msg.direct == 1) {// 左侧（收到的消息）
			// Received rows offer no resend action, and the timer and loading view start hidden,
			// so state from an earlier bind of this recycled view is reset.
			failedIcon.setOnClickListener(null);
			failedIcon.setVisibility(View.GONE);
			timerText.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			String namedById = "";
			// Group messages read 'sent a <label>' and one-to-one messages read 'sent you a
			// <label>', with the label taken from SnapshotSender by msgtype.
			if (msg instanceof QdGroupMsg) {
				namedById = "发了" + SnapshotSender.getTypeLabel(msg.msgtype);
			} else {
				namedById = "给你发了" + SnapshotSender.getTypeLabel(msg.msgtype);
			}
			// A status suffix follows the comma; for example, a one-to-one message at stat 3 reads
			// 'sent you a <label>, tap to load'.
			if(msg.stat == 3){//等待加载
				namedById = namedById + "，"+ "点击加载";
			}else if(msg.stat == 8){//可以直接拉取和查看
				namedById = namedById + "，"+ "点击查看";
				// The loading view is shown at stat 8 with display(true) and at stat 7 with
				// display(false).
				loadingView.display(true);
				loadingView.setVisibility(View.VISIBLE);
			}else if(msg.stat == 2){//加载失败
				namedById = namedById + "，"+ "加载失败";
				failedIcon.setImageResource(R.drawable.chat_icon_no_send);
				failedIcon.setVisibility(View.VISIBLE);
			}else if(msg.stat == 7){//正在拉取解密
				namedById = namedById + "，"+ "正在加载";
				loadingView.display(false);
				loadingView.setVisibility(View.VISIBLE);
			}else if(msg.stat == 9){//已读
				// is_shot 1 changes the suffix to 'screenshot taken' and shows the screenshot
				// icon; otherwise the snapshot reads as destroyed.
				if(msg.is_shot == 1){
					namedById = namedById + "，"+ "已截屏";
					failedIcon.setImageResource(R.drawable.chat_icon_screenshot);
					failedIcon.setVisibility(View.VISIBLE);
				}else{
					namedById = namedById + "，"+ "已销毁";
				}
			}else if(msg.stat == 4){//正在阅读中
				// The seconds left come from the cached SnapRecord, with times in seconds:
				// start_time 100, keep_time 10 and now 104 show a timer of 6. Once diff reaches
				// keep_time, or when no record is cached, the row falls back to the screenshot or
				// destroyed text.
				SnapRecord snapRecord = SnapCache.getInstance().getRecord(msg.msg_uuid);
				if (snapRecord != null) {
					long curTime = System.currentTimeMillis() / 1000;
					long diff = curTime - snapRecord.start_time;
					if (diff < snapRecord.keep_time) {
						int left = (int) (snapRecord.keep_time - diff);
						namedById = namedById + "，"+ "点击查看";
						timerText.setText(String.valueOf(left));
						timerText.setVisibility(View.VISIBLE);
					}else{
						if(msg.is_shot == 1){
							namedById = namedById + "，"+ "已截屏";
							failedIcon.setImageResource(R.drawable.chat_icon_screenshot);
							failedIcon.setVisibility(View.VISIBLE);
						}else{
							namedById = namedById + "，"+ "已销毁";
						}
					}
				}else{
					if(msg.is_shot == 1){
						namedById = namedById + "，"+ "已截屏";
						failedIcon.setImageResource(R.drawable.chat_icon_screenshot);
						failedIcon.setVisibility(View.VISIBLE);
					}else{
						namedById = namedById + "，"+ "已销毁";
					}
				}
			}else{
				// Any other status, including ones not listed above, simply offers 'tap to view'.
				namedById = namedById + "，"+ "点击查看";
			}
			//根据type显示单人和随机布局内容
			if (MessageHelper.getSnapshotSelectMode(msg.reserve) == 1) {// *随机模式
				contentText.setText(namedById);
				subContentText.setText("对方由随机发找到你");
				contentText.setVisibility(View.VISIBLE);
				subContentText.setVisibility(View.VISIBLE);
				singleContentText.setVisibility(View.GONE);
			} else {
				singleContentText.setText(namedById);
				contentText.setVisibility(View.GONE);
				subContentText.setVisibility(View.GONE);
				singleContentText.setVisibility(View.VISIBLE);
			}
		} else {// 右侧（发出的消息）
			failedIcon.setOnClickListener(null);
			// Distinct jid counts of the users who took a screenshot and of the users who read the
			// message; only the group branch below uses them.
			int snapNum = MessageHelper.countDistinctJids(msg.msg_snap_users);
			int readed = MessageHelper.countDistinctJids(msg.msg_readed_users);
			String contentStr = null;
			String him = "他";
			// The pronoun follows the bound user's gender when a user is set, and otherwise stays
			// 'him'.
			if (user != null && UserInfo.isGirl(user.gender)) {
				him = "她";
			}
			boolean useful = false;
			if (msg instanceof QdOneMsg) {
				contentStr = "给" + him + "发了" + SnapshotSender.getTypeLabel(msg.msgtype);
				// A non-empty msg_snap_users marks a one-to-one message as screenshotted, but a
				// value made only of separators, such as ';', splits into zero entries and does
				// not count.
				if (!TextUtils.isEmpty(msg.msg_snap_users)) {
					String snapUsers[] = msg.msg_snap_users.split(";");
					if (snapUsers.length > 0) {
						useful = true;
					}
				}
			} else if (msg instanceof QdGroupMsg) {
				contentStr = "发了" + SnapshotSender.getTypeLabel(msg.msgtype);
			}
			singleContentText.setText(contentStr);
			contentText.setVisibility(View.GONE);
			subContentText.setVisibility(View.GONE);
			singleContentText.setVisibility(View.VISIBLE);
			
			failedIcon.setVisibility(View.GONE);
			// Only the first matching branch sets the status: a one-to-one screenshot comes first,
			// then group read counts, then the send state by stat.
			if (msg instanceof QdOneMsg && useful) {
				if (stateText != null) {
					stateText.setText(EmoticonManager.getInstance(context).toSpannableScaled("对方截屏/EM017", stateText.getTextSize()));
				}
				failedIcon.setImageResource(R.drawable.chat_icon_screenshot);
				failedIcon.setVisibility(View.VISIBLE);
			} else if (msg instanceof QdGroupMsg && readed > 0) {
				// For example, readed 3 and snapNum 1 give '3人已阅,1人截屏' plus the screenshot icon;
				// with snapNum 0, only the read count is shown.
				StringBuilder sb = new StringBuilder();
				sb.append(readed).append("人已阅");
				if (snapNum > 0) {
					sb.append(",").append(snapNum).append("人截屏");
					failedIcon.setImageResource(R.drawable.chat_icon_screenshot);
					failedIcon.setVisibility(View.VISIBLE);
				}
				stateText.setText(sb.toString());
			} else if (msg.stat == 0) {// 等待发送
				if (stateText != null) {
					stateText.setText("正在发送");
				} 
			} else if (msg.stat == 1) {// 发送成功
				if (stateText != null) {
					stateText.setText("发送成功");
				}
			} else if (msg.stat == 4) {// 对方已读
				if (stateText != null) {
					stateText.setText("对方已阅");
				}
			} else if (msg.stat == 2) {// 发送失败
				if (stateText != null) {
					stateText.setText("发送失败!");
				}
				// bindListeners from the base holder is called only in the failed-send state; on
				// every other sent path, the failed icon keeps the null click listener set above.
				bindListeners();
				failedIcon.setImageResource(R.drawable.chat_icon_no_send);
				failedIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	// Puts the same screenshot text, with its scaled emoticon, and the screenshot icon on this row
	// as the one-to-one screenshot branch of bindContent does; no dialog is shown.
	public void showResendDialog() {
		stateText.setText(EmoticonManager.getInstance(context).toSpannableScaled("对方截屏/EM017", stateText.getTextSize()));
		failedIcon.setImageResource(R.drawable.chat_icon_screenshot);
		failedIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 长按和点击打开随图时间轴的事件
	 * @param msg
	 */
	private void bindClickListeners(final QdBaseMsg msg) {
		// Both gestures open the snapshot for the message bound at this moment, through this
		// holder.
		itemLayout.setOnLongClickListener(new SnapItemLongClickListener(this,msg));
		itemLayout.setOnClickListener(new SnapItemClickListener(this,msg));
	}
	
	/**
	 * 打开随手拍
	 * @param msg
	 */
	final void openSnap(final QdBaseMsg msg) {
		// 自己发的只有查看的功能（1.还没有查看 2.已经查看）
		if (msg.direct == 1) {
			// 收到的随手拍可以查阅还可以截屏
			// 收到的消息，去点击加载，点击查看，加载中，加载失败（重试），四种状态
			if (msg.stat == 2 || msg.stat == 3) {// 加载失败,点击拉取
				// Stat 2 (failed) and stat 3 (waiting) both start a download. The URL is the
				// content JSON's url field, and public access comes from reserve, forced off for
				// msgtype 27 and 1029.
				JSONObject json = JsonUtils.parseJsonObject(msg.content);
				boolean isPublic = MessageHelper.isUrlPublic(msg.reserve);
				if (msg.msgtype == 27
						|| msg.msgtype == 1029) {
					isPublic = false;
				}
				String target = null;
				// The download target is the peer jid for one-to-one messages and the group id as
				// a string for groups. The stored row and the in-memory message both move to
				// status 7, so the refreshed row reads as loading.
				if (msg instanceof QdOneMsg) {
					target = msg.jid;
					QdOneMsg.updateMsgStatus(msg.rowid, 7, 0L);
				} else if (msg instanceof QdGroupMsg) {
					target = String.valueOf(((QdGroupMsg) msg).gid);
					QdGroupMsg.updateMsgStatus(msg.rowid, 7, 0L);
				}
				msg.stat = 7;
				notifyAdapterLater();
				// The first argument is 1 for group messages and 0 otherwise; SnapSendCallback
				// later sets status 8 on success or 2 on error and refreshes the list.
				if (json != null) {
					SnapshotSender.getInstance().downloadSnap(msg instanceof QdGroupMsg ? 1 : 0, target, msg.msg_uuid, msg.rowid, json.optString("url"), isPublic, new SnapSendCallback(this,msg));
				}
			} else if(msg.stat == 8 || msg.stat == 4){
				//手动点击重播
				Intent intent = new Intent(context, SnapFinalActivity.class);
				// Viewing at stat 8 or 4 opens SnapFinalActivity with state byte 6, the chat id,
				// the type (1 for group, 0 for one-to-one) and the message itself as extras.
				intent.putExtra("extra.snap.state", (byte) 6);
				if (msg instanceof QdGroupMsg) {
					intent.putExtra("extra.snap.id", String.valueOf(((QdGroupMsg)msg).gid));
					intent.putExtra("extra.snap.type", 1);
				} else if (msg instanceof QdOneMsg) {
					intent.putExtra("extra.snap.id", msg.jid);
					intent.putExtra("extra.snap.type", 0);
				}
				intent.putExtra("extra.snap.msg", msg);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				// The message is set to 'being read' in memory after the launch, so the next bind
				// takes the SnapRecord countdown path.
				msg.stat = 4;
			}
		} else {
			// Sent messages open the same viewer with the same extras, whatever their status.
			Intent intent = new Intent(context, SnapFinalActivity.class);
			intent.putExtra("extra.snap.state", (byte) 6);
			if (msg instanceof QdGroupMsg) {
				intent.putExtra("extra.snap.id", String.valueOf(((QdGroupMsg)msg).gid));
				intent.putExtra("extra.snap.type", 1);
			} else if (msg instanceof QdOneMsg) {
				intent.putExtra("extra.snap.id", msg.jid);
				intent.putExtra("extra.snap.type", 0);
			}
			intent.putExtra("extra.snap.msg", msg);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Override
	protected void onResend(QdBaseMsg msg) {
		// The sender is chosen by message class, image send for one-to-one and content send for
		// group; any other class is ignored.
		if (msg instanceof QdOneMsg) {// 单人
			MessageManager.getInstance().sendImageMsg(((QdOneMsg) msg), null, null);
		} else if (msg instanceof QdGroupMsg) {// 群
			GroupMessageEngine.getInstance().sendMsgContent(((QdGroupMsg) msg), null, null);
		}
	}

}
