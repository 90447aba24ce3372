/*
 * Lays out an intimacy screen as a list of two-slot rows whose meaning depends on position, a mode
 * from 0 to 3, a total count and a contact list, all set together through updateData. getCount
 * derives the row count and stores it in rowCount, which getView reads to find the last row.
 * getView resets each row with bindUnknownSlot, fills the left slot on even positions and the
 * right slot on odd ones with a placeholder or a contact, then overrides special rows: star-rank
 * rows at the top, the current user's row from bindMySlot, and a last zero-star row that opens
 * help.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.QdContact;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.SettingProvisionActivity;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class IntimacyAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	/**
	 * Held by reference from updateData and must not be null once set, because getView calls
	 * size() on it for every row.
	 */
	private List<QdContact> contacts = new ArrayList<QdContact>();
	/**
	 * Values 0 to 3 choose which row shows the current user's slot and how many filled stars it
	 * gets; other values match no case in getView.
	 */
	private int mode = 0;
	private int totalCount = 0;
	private String partnerAvatar = "";
	private int closeMarkCount = 0;
	boolean ready = false;
	/**
	 * Written by getCount and read by getView to recognise the last row, so it only matches the
	 * present data after getCount has run.
	 */
	private int rowCount = 0;
	/**
	 * Placeholder images cycled by position % 5; for example, position 7 uses the third one.
	 */
	private int[] defaultAvatars = new int[] { R.drawable.intimaty_default_1, R.drawable.intimaty_default_2, R.drawable.intimaty_default_3, R.drawable.intimaty_default_4, R.drawable.intimaty_default_5 };

	public IntimacyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		rowCount = 0;

		// Mode 0 has one row more than the other modes: with totalCount 10, mode 0 gives 15 rows
		// and mode 2 gives 14.
		if (mode == 0)
			rowCount = totalCount + 5;
		else
			rowCount = totalCount + 4;
		return rowCount;

	}

	@Override
	public Object getItem(int arg0) {

		// Rows carry no item object, so callers always get null.
		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		if (view == null)
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_intimact_item, null);
		IntimacyViewHolder holder;
		if (view.getTag() != null) {
			holder = (IntimacyViewHolder) view.getTag();
		} else {
			holder = new IntimacyViewHolder();
			holder.intimacyView = view.findViewById(R.id.view_irimacy);
			holder.leftView = view.findViewById(R.id.left_view_irimacy);
			holder.leftAvatar = (ImageView) view.findViewById(R.id.default_avatar_left);
			holder.leftNickname = (TextView) view.findViewById(R.id.nickname_intimacy_left);
			holder.leftRelation = (TextView) view.findViewById(R.id.relation_intimacy_left);
			holder.rightView = view.findViewById(R.id.right_view_irimacy);
			holder.rightAvatar = (ImageView) view.findViewById(R.id.default_avatar_right);
			holder.rightNickname = (TextView) view.findViewById(R.id.nickname_intimacy_right);
			holder.rightRelation = (TextView) view.findViewById(R.id.relation_intimacy_right);
			holder.closeMarkView = view.findViewById(R.id.view_close_mark_intimacy);
			holder.myAvatar = (ImageView) view.findViewById(R.id.default_my_avatar_left);
			holder.friendAvatar = (ImageView) view.findViewById(R.id.default_friend_avatar_left);
			holder.firstStar = (ImageView) view.findViewById(R.id.first_star);
			holder.secondStar = (ImageView) view.findViewById(R.id.second_star);
			holder.thirdStar = (ImageView) view.findViewById(R.id.third_star);
			holder.closeMarkNumber = (TextView) view.findViewById(R.id.close_mark_numer);
			holder.otherStarRank = view.findViewById(R.id.other_star_rank);
			holder.zeroStarRank = (ImageView) view.findViewById(R.id.zero_star_rank);
			holder.oneStar = (ImageView) view.findViewById(R.id.one_star);
			holder.twoStar = (ImageView) view.findViewById(R.id.two_star);
			holder.threeStar = (ImageView) view.findViewById(R.id.three_star);
			holder.zeroStarTopView = (TextView) view.findViewById(R.id.zero_star_top_view);

		}
		// Every bind starts from this reset because rows are recycled; without it, a row could
		// keep another position's contact, stars or visibility.
		bindUnknownSlot(holder);

		// alpha shifts where contacts begin: 3 in mode 0 and 2 in the other modes.
		int alpha = mode>0?2:3;
		// Positions up to totalCount - contacts.size() + alpha, plus the last row, get a
		// placeholder. Example: mode 0, totalCount 10 and 4 contacts give placeholders at
		// positions 0 to 9 and 14, and contacts at 10 to 13.
		if (position <= totalCount - contacts.size() + alpha
				|| position == rowCount - 1) {

			if (position % 2 == 0) {
				holder.leftView.setVisibility(View.VISIBLE);
				// Tag 0 marks the slot as a placeholder for the slot click listeners; the fill
				// methods set 1.
				holder.leftAvatar.setImageResource(defaultAvatars[position % 5]);
				holder.leftView.setTag(0);
			} else {
				holder.rightAvatar.setImageResource(defaultAvatars[position % 5]);
				holder.rightView.setVisibility(View.VISIBLE);
				holder.rightView.setTag(0);
			}
		} else {
			if (position % 2 == 0) {
				// Contacts are read from the end backwards: in the example above, position 10
				// shows contact index 3 and position 13 shows index 0.
				fillLeftContact(holder, position,alpha);

			} else {
				fillRightContact(holder, position,alpha);
			}
		}

		// Both nicknames on this row get a fixed label instead of the unknown text, whichever slot
		// is visible; with the example numbers this is position 8.
		if (position == totalCount - contacts.size() + 2) {

			holder.leftNickname.setText("即将揭晓");
			holder.rightNickname.setText("即将揭晓");
		}

		// Rows 0 to 2 are star rows. A row not given to bindMySlot hides the pair view and shows
		// star images: row 0 shows one, two and three, row 1 shows one and three, and row 2 shows
		// two.
		switch (mode) {
		case 0:
			if (position == 0) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.oneStar.setVisibility(View.VISIBLE);
				holder.threeStar.setVisibility(View.VISIBLE);
				holder.twoStar.setVisibility(View.VISIBLE);

			}
			if (position == 1) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.oneStar.setVisibility(View.VISIBLE);
				holder.threeStar.setVisibility(View.VISIBLE);

			}
			if (position == 2) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.twoStar.setVisibility(View.VISIBLE);
			}
			// In mode 0 the current user's slot comes right after the placeholders, at position 9
			// in the example, and no star images are switched to filled.
			if (position == totalCount - contacts.size() + 3) {

				bindMySlot(holder);
			}

			break;
		// Mode 1 puts the current user's slot at row 2 with one filled star; mode 2 uses row 1
		// with two stars, and mode 3 uses row 0 with three.
		case 1:
			if (position == 0) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.oneStar.setVisibility(View.VISIBLE);
				holder.threeStar.setVisibility(View.VISIBLE);
				holder.twoStar.setVisibility(View.VISIBLE);
			}
			if (position == 1) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.oneStar.setVisibility(View.VISIBLE);
				holder.threeStar.setVisibility(View.VISIBLE);

			}
			if (position == 2) {
				bindMySlot(holder);
				holder.firstStar.setImageResource(R.drawable.intimacy_icon_star_s);

			}
			break;
		case 2:
			if (position == 0) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.oneStar.setVisibility(View.VISIBLE);
				holder.threeStar.setVisibility(View.VISIBLE);
				holder.twoStar.setVisibility(View.VISIBLE);
			}
			if (position == 1) {

				bindMySlot(holder);
				holder.firstStar.setImageResource(R.drawable.intimacy_icon_star_s);
				holder.secondStar.setImageResource(R.drawable.intimacy_icon_star_s);

			}
			if (position == 2) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.twoStar.setVisibility(View.VISIBLE);

			}
			break;
		case 3:
			if (position == 0) {
				bindMySlot(holder);
				holder.firstStar.setImageResource(R.drawable.intimacy_icon_star_s);
				holder.secondStar.setImageResource(R.drawable.intimacy_icon_star_s);
				holder.thirdStar.setImageResource(R.drawable.intimacy_icon_star_s);
			}
			if (position == 1) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.oneStar.setVisibility(View.VISIBLE);
				holder.threeStar.setVisibility(View.VISIBLE);
			}
			if (position == 2) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.otherStarRank.setVisibility(View.VISIBLE);
				holder.twoStar.setVisibility(View.VISIBLE);

			}
			break;
		}
		// The zero-star row is always the last row, because totalCount + 4 equals rowCount - 1 in
		// mode 0 and totalCount + 3 does in the other modes; its top text appears only when there
		// is at least one contact.
		if (mode == 0) {
			if (position == totalCount + 4) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.zeroStarRank.setVisibility(View.VISIBLE);
				if (contacts.size() > 0) {
					holder.zeroStarTopView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (position == totalCount + 3) {
				holder.intimacyView.setVisibility(View.GONE);
				holder.zeroStarRank.setVisibility(View.VISIBLE);
				if (contacts.size() > 0) {
					holder.zeroStarTopView.setVisibility(View.VISIBLE);
				}
			}
		}
		// New listeners are set on every bind, so a recycled row always points at this adapter's
		// current state.
		holder.zeroStarRank.setOnClickListener(new IntimacyHelpListener(this));

		holder.leftView.setOnClickListener(new IntimacyLeftClickListener(this));
		holder.rightView.setOnClickListener(new IntimacyRightClickListener(this));
		return view;
	}

	private class IntimacyViewHolder {
		View intimacyView;
		View leftView, rightView;
		ImageView leftAvatar;
		ImageView rightAvatar;
		TextView leftNickname;
		TextView rightNickname;
		TextView leftRelation;
		TextView rightRelation;
		View closeMarkView;
		ImageView myAvatar;
		ImageView friendAvatar;
		ImageView firstStar;
		ImageView secondStar;
		ImageView thirdStar;
		TextView closeMarkNumber;
		ImageView zeroStarRank;
		TextView zeroStarTopView;
		ImageView oneStar, twoStar, threeStar;
		View otherStarRank;
	}

	private void fillLeftContact(IntimacyViewHolder holder, int postion,int alpha) {
		if (contacts.size() == 0)
			return;
		String nickname = "";
		// The index runs backwards as position grows; with totalCount 10 and alpha 3, position 12
		// reads index 1.
		QdContact contact = contacts.get(totalCount + alpha - postion);
		holder.leftView.setVisibility(View.VISIBLE);
		BitmapUtils.displayAvatar(holder.leftAvatar, null, contact.avatar);
		// Only a contact with a jid gets that jid as its avatar tag, which onClick needs to open a
		// profile. Others show a default head and their name, or a fixed label when the name is
		// empty.
		if (!StringCheckUtils.isNullOrEmptyText(contact.jid)) {
			if (!StringCheckUtils.isNullOrEmptyText(contact.nickname)) {
				nickname = contact.nickname;
			}
			holder.leftAvatar.setTag(contact.jid);
		} else {
			holder.leftAvatar.setImageResource(R.drawable.global_default_head_b);
			nickname = contact.name;
			if (StringCheckUtils.isNullOrEmptyText(nickname)) {
				nickname = "联系人";
			}
		}
		holder.leftNickname.setText(nickname);
		holder.leftView.setTag(1);
		holder.leftAvatar.setOnClickListener(this);
	}

	private void fillRightContact(IntimacyViewHolder holder, int postion,int alpha) {
		if (contacts.size() == 0)
			return;
		String nickname = "";
		QdContact contact = contacts.get(totalCount + alpha - postion);
		holder.rightView.setVisibility(View.VISIBLE);
		BitmapUtils.displayAvatar(holder.rightAvatar, null, contact.avatar);
		if (!StringCheckUtils.isNullOrEmptyText(contact.jid)) {
			if (!StringCheckUtils.isNullOrEmptyText(contact.nickname)) {
				nickname = contact.nickname;
			}
			holder.rightAvatar.setTag(contact.jid);
		} else {
			holder.rightAvatar.setImageResource(R.drawable.global_default_head_b);
			nickname = contact.name;
			if (StringCheckUtils.isNullOrEmptyText(nickname)) {
				nickname = "联系人";
			}
		}
		holder.rightNickname.setText(nickname);
		holder.rightView.setTag(1);
		holder.rightAvatar.setOnClickListener(this);

	}

	private void bindMySlot(IntimacyViewHolder holder) {
		holder.intimacyView.setVisibility(View.GONE);
		holder.closeMarkView.setVisibility(View.VISIBLE);
		// Shows the signed-in user's avatar with gender, the partner avatar from updateData, and
		// closeMarkCount as text.
		BitmapUtils.displayAvatar(holder.myAvatar, CurrentUser.getUserInfo().gender, CurrentUser.getUserInfo().avatar);
		BitmapUtils.displayAvatar(holder.friendAvatar, null, partnerAvatar);
		holder.closeMarkNumber.setText(""+closeMarkCount);
	}

	/**
	 * Restores a row's default look: the pair view is visible with both slots hidden, and both
	 * slots have default avatars and the unknown label. Avatar tags are set to null so that a
	 * recycled avatar cannot open a previous contact's profile.
	 */
	private void bindUnknownSlot(IntimacyViewHolder holder) {
		holder.zeroStarRank.setVisibility(View.GONE);
		holder.closeMarkView.setVisibility(View.GONE);
		holder.intimacyView.setVisibility(View.VISIBLE);
		holder.leftView.setVisibility(View.GONE);
		holder.rightView.setVisibility(View.GONE);
		holder.otherStarRank.setVisibility(View.GONE);
		holder.zeroStarTopView.setVisibility(View.GONE);
		holder.leftNickname.setText("未知");
		holder.rightNickname.setText("未知");
		holder.leftAvatar.setImageResource(R.drawable.register_avatar_default);
		holder.rightAvatar.setImageResource(R.drawable.register_avatar_default);
		holder.leftAvatar.setTag(null);
		holder.rightAvatar.setTag(null);
		holder.oneStar.setVisibility(View.GONE);
		holder.twoStar.setVisibility(View.GONE);
		holder.threeStar.setVisibility(View.GONE);
	}

	/**
	 * Replaces all display state at once and refreshes the list; contactList is kept as given and
	 * must not be null.
	 */
	public void updateData(List<QdContact> contactList, int mode, int totalCount, int closeMarkCount, String partnerAvatar) {
		this.contacts = contactList;
		this.totalCount = totalCount;
		this.mode = mode;
		this.partnerAvatar = partnerAvatar;
		this.closeMarkCount = closeMarkCount;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The tag is a jid string set by the fill methods, or null after a reset; a null or empty
		// tag does nothing.
		String jid = (String) v.getTag();
		if (!StringCheckUtils.isNullOrEmptyText(jid)) {

			Intent intent = new Intent(context, ProfileActivity.class);
			intent.putExtra("jid", jid);
			context.startActivity(intent);
		}
	}

	/**
	 * Called by IntimacyHelpListener; starts SettingProvisionActivity with a help page url and
	 * type 2 as extras.
	 */
	final void openHelp() {
		Intent intent = new Intent(context, SettingProvisionActivity.class);
		intent.putExtra("url", "http://www.app.example/help/intimacy.html");
		intent.putExtra("type", 2);
		context.startActivity(intent);
	}
}
