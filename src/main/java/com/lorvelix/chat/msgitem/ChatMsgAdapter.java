/*
 * Keeps the chat screen's mixed list mData, which holds messages, time tips and loading
 * placeholders, and edits it in place before calling notifyDataSetChanged. When a removal takes
 * out the last item, it rewrites the conversation's MailBox summary from the new last message, or
 * writes an empty summary once the list is empty. For image viewing it turns the image-type
 * messages into FinalPage entries and stores the clicked one's index in msgPosition, so callers
 * must read msgPosition after calling getImagePages. The other helpers find entries by rowid or
 * uuid and map an adapter position to an on-screen ListView child.
 */
package com.lorvelix.chat.msgitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.message.MultiTypeAdapter;
import com.lorvelix.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMsgAdapter extends MultiTypeAdapter {

	/**
	 * Index of the clicked message within the list last returned by getImagePages; it keeps its
	 * old value when no image message matched.
	 */
	public int msgPosition;
	/**
	 * Up to four msgids filled by collectRecentMsgIds, with the entry nearest the end of mData
	 * first.
	 */
	protected ArrayList<String> msgIds = new ArrayList<String>();

	public ChatMsgAdapter(Context context) {
		super(context);
	}

	/**
	 * Scans from the end of mData and keeps messages with direct 0 and msgtype 1001 or 1, skipping
	 * time tips and other non-messages; the list is cleared first so repeated calls don't pile up
	 * ids.
	 */
	public void collectRecentMsgIds(){
		msgIds.clear();
		if(mData == null || mData.size() == 0) return;
		int count = 0;
		for(int i = mData.size()-1; i >= 0; i--){
			Object obj = mData.get(i);
			if(obj instanceof QdBaseMsg && ((QdBaseMsg) obj).direct == 0){
				if(((QdBaseMsg) obj).msgtype == 1001
						|| ((QdBaseMsg) obj).msgtype == 1){
					msgIds.add(((QdBaseMsg) obj).msgid);
					count++;
				}
			}
			// Checked after every entry, so with matches at indices 9, 7, 6 and 3 the scan returns
			// right after index 3.
			if(count >= 4) return;
		}
	}

	/**
	 * Scans the whole list without stopping early, so a duplicate id yields its highest index; -1
	 * when absent or when msgIds is empty.
	 */
	public int indexOfMsgId(String msgId){
		int ret = -1;
		for(int i = 0; i < msgIds.size(); i++){
			if(msgIds.get(i).equals(msgId))
				ret = i;
		}
		return ret;
	}

	/**
	 * Only QdOneMsg entries are compared by rowid, so group messages are never removed here; it
	 * removes just the first match and notifies only if one was found.
	 */
	public void removeOneMsg(QdBaseMsg msg) {
		for(int i = 0; i < mData.size(); i++){
			if(mData.get(i) instanceof QdOneMsg){
				if(((QdOneMsg) mData.get(i)).rowid == msg.rowid){
					mData.remove(i);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Ignores out-of-range positions, then removes the item and, in some cases, the TimeTipMsg
	 * just above it, so that no tip is left heading nothing.
	 */
	public void removeItem2(int position) {
		if (position < 0 || position >= mData.size()) {
			return;
		}
		final boolean last = position == (mData.size() - 1);
		Object msg = mData.get(position);
		Object previousMsg = null;
		Object nextMsg = null;
		if (position > 0) {
			previousMsg = mData.get(position - 1);
		}
		if (position < (mData.size() - 1)) {
			nextMsg = mData.get(position + 1);
		}
		if (previousMsg != null && nextMsg != null) {
			if (previousMsg instanceof TimeTipMsg && nextMsg instanceof TimeTipMsg) {
				// 删除消息和时间
				mData.remove(position);
				// position is removed first so that position - 1 still points at the tip; the
				// reverse order would delete the wrong entry.
				mData.remove(position - 1);
			} else {
				mData.remove(position);
			}
		} else if (previousMsg != null && previousMsg instanceof TimeTipMsg) {
			// 下面没有消息
			mData.remove(position);
			mData.remove(position - 1);
		} else {
			mData.remove(position);
		}
		// Uses the new last entry as the conversation summary; if that entry is a TimeTipMsg or
		// LoadingMsg, no MailBox is written.
		if (last && mData.size() > 0) {
			Object lastItem = mData.get(mData.size() - 1);
			if (mData.get(mData.size() - 1) instanceof QdOneMsg) {
				QdOneMsg lastMsg = (QdOneMsg) lastItem;
				MailBox newMailBox = MessageHelper.createMailBox(lastMsg.jid, 0, null, lastMsg._time, lastMsg.content, lastMsg.rowid, lastMsg.msgtype, lastMsg.jid, null,
						lastMsg.stat);
				MailBox.saveOrUpdate(newMailBox, 0);
			} else if (mData.get(mData.size() - 1) instanceof QdGroupMsg) {
				QdGroupMsg lastMsg = (QdGroupMsg) lastItem;
				MailBox newMailBox = null;
				// For these group types the summary text comes from MessageHelper.getGroupMsgText
				// instead of the raw content.
				switch (lastMsg.msgtype) {
					case 9:
					case 1006:
					case 1007:
					case 1008:
					case 1009:
					case 1010:
					case 1011:
					case 1012:
					case 1013: {
						newMailBox = MessageHelper.createMailBox(String.valueOf(lastMsg.gid), 1, null, lastMsg._time, MessageHelper.getGroupMsgText(mContext, lastMsg), lastMsg.rowid,
								lastMsg.msgtype, lastMsg.jid, null, lastMsg.stat);
						break;
					}
					default:
						newMailBox = MessageHelper.createMailBox(String.valueOf(lastMsg.gid), 1, null, lastMsg._time, lastMsg.content, lastMsg.rowid, lastMsg.msgtype, lastMsg.jid, null,
								lastMsg.stat);
						break;
				}
				MailBox.saveOrUpdate(newMailBox, 0);
			}
		} else if (mData.size() == 0) {
			if (msg instanceof QdOneMsg) {
				QdOneMsg toDeleteOneMsg = (QdOneMsg)msg;
				MailBox newEmptyMailBox = MessageHelper.createMailBox(toDeleteOneMsg.jid, 0, null,
						toDeleteOneMsg._time, "", 0, 1, toDeleteOneMsg.jid, null, 4);
				MailBox.saveOrUpdate(newEmptyMailBox, 0);
			} else if (msg instanceof QdGroupMsg){
				QdGroupMsg groupMsg = (QdGroupMsg) msg;
				MailBox newEmptyMailBox = MessageHelper.createMailBox(String.valueOf(groupMsg.gid), 1, null,
						groupMsg._time, "", 0, 1001, groupMsg.jid, null, 4);
				MailBox.saveOrUpdate(newEmptyMailBox, 0);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns a tip stamped with t, or null when supportsTimeTip excludes the type or
	 * DateUtils.isTimeTipNeeded(t1, t) rejects it.
	 */
	protected TimeTipMsg createTimeTip(int msgType, Long t1, Long t, boolean isFirstMsg) {
		TimeTipMsg tip = null;
		if (supportsTimeTip(msgType) && DateUtils.isTimeTipNeeded(t1, t)) {
			tip = new TimeTipMsg();
			tip.time = t;
		}
		return tip;
	}

	/**
	 * The listed message types get no time tip; every other type does.
	 */
	protected boolean supportsTimeTip(int msgType) {
		switch (msgType) {
			case 1006:
			case 1007:
			case 1008:
			case 1013:
			case 1010:
			case 1011:
			case 1009:
			case 9:
			case 1012:
			case 7:
			case 1021:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Puts the placeholder at index 0 only when isHasMore is false.
	 */
	protected void addLoadingMsg(boolean isHasMore) {
		if (!isHasMore) {
			LoadingMsg msg = new LoadingMsg();
			mData.add(0, msg);
		}
	}

	/**
	 * -1 stands for "no rowid": a real rowid wins and the uuid is ignored, so (5, "x") matches on
	 * rowid 5 only; without either key it returns -1 immediately.
	 */
	protected int indexOfMsg(long rowId, String msgUUid) {
		if (rowId == -1 && TextUtils.isEmpty(msgUUid)) {
			return -1;
		}
		final boolean checkRid = rowId != -1;
		for (int i = 0; i < mData.size(); i++) {
			Object obj = mData.get(i);
			if (obj instanceof QdBaseMsg) {
				QdBaseMsg msg = (QdBaseMsg) obj;
				if (checkRid) {
					if (msg.rowid == rowId) {
						return i;
					}
				} else {
					if (msgUUid.equals(msg.msg_uuid)) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Converts an adapter position to a child index: with 1 header, itemPosition 10 and first
	 * visible 8, realPos is 11 and child 3 is returned. Returns null when the row is off screen.
	 */
	protected View getVisibleItemView(ListView listView, int itemPosition) {
		View v = null;
		if (itemPosition >= 0) {
			int realPos = listView.getHeaderViewsCount() + itemPosition;
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			if (realPos - first >= 0 && realPos <= last) {
				v = listView.getChildAt(realPos - first);
			}
		}
		return v;
	}

	/**
	 * Pages follow mData order, and index counts only image-type messages, so msgPosition is an
	 * index into the returned list: for [tip, text, imageA, imageB], clicking imageB gives 1.
	 */
	public List<FinalPage> getImagePages(QdBaseMsg msg) {
		List<FinalPage> pages = new ArrayList<>();
		int index = 0;
		for (int i = 0; i < mData.size(); ++i) {
			if (mData.get(i) instanceof QdBaseMsg) {
				QdBaseMsg qdMsg = (QdBaseMsg)mData.get(i);

				if (qdMsg.msgtype == 2
						|| qdMsg.msgtype == 12
						|| qdMsg.msgtype == 18
						|| qdMsg.msgtype == 1002
						|| qdMsg.msgtype == 1014
						|| qdMsg.msgtype == 1019) {

					if(qdMsg.rowid == msg.rowid) {
						msgPosition = index;
					}

					FinalPage p = null;
					JSONObject jsonObject = MessageHelper.parseJson(qdMsg.content);
					p = new FinalPage();
					p.setJid(qdMsg.jid);
					p.setIsMySelf(qdMsg.direct != 0 ? 1 : 0);
					p.setMsgRid(qdMsg.rowid);
					if (qdMsg instanceof QdOneMsg) {
						p.setMailType(0);
					} else if (qdMsg instanceof QdGroupMsg) {
						p.setMailType(1);
					}
					if(MessageHelper.isMsgReadDestroy(qdMsg)){
						p.setReadDestory(1);
					}else {
						p.setReadDestory(0);
					}
					p.setIsThum(MessageHelper.isThumbMessage(qdMsg.reserve) ? 1 : 0);
					p.setIsPrivate(MessageHelper.isUrlPublic(qdMsg.reserve) ? 1 : 0);
					// Types 18 and 1019 carry their whole JSON in mode 2; other types get url and
					// path, and only 2 and 1002 also set comments and mode 0.
					if(qdMsg.msgtype == 18 || qdMsg.msgtype == 1019){
						p.setJsonStr(jsonObject.toString());
						p.setMode(2);
					} else {

						if(MessageHelper.isMsgReadDestroy(qdMsg)){
							p.setReadDestory(1);
						}else {
							p.setReadDestory(0);
						}
						p.setUrl(jsonObject.optString("url"));
						p.setThumbUrl(jsonObject.optString("path"));

						if(qdMsg.msgtype == 2 || qdMsg.msgtype == 1002) {
							// The comment array is passed along as a JSON string, and isComment
							// marks whether there was one.
							JSONArray commentArray = jsonObject.optJSONArray("comment");
							if (commentArray != null) {
								p.setJsonStr(commentArray.toString());
								p.setIsComment(1);
							} else {
								p.setIsComment(0);
							}
							p.setMode(0);
						}
					}
					pages.add(p);
					index++;
				}
			}
		}
		return pages;
	}
}
