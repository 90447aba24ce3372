/*
 * Builds an intimacy ranking list from one list of users. The constructor sorts that list three
 * times by different scores and keeps a copy of each ordering, and getView chooses a row layout by
 * position. Row 0 is a title, rows 1 to headerCount show top users by combined score with their
 * stars, row headerCount+1 is a taller two-column title, and each later row pairs one user from
 * each of the other two orderings. Each bind first resets the recycled row through resetHolder,
 * then turns on only what that position needs.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.image.BitmapUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IntimacyRankAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Users in descending order of care plus care_from, shown in the top rows.
	 */
	List<UserInfo> rankedUsers = new ArrayList<UserInfo>();
	/**
	 * Users in descending order of care, shown in the left column of pair rows and read by
	 * LeftRankClickListener.
	 */
	List<UserInfo> leftUsers = new ArrayList<UserInfo>();
	/**
	 * Users in descending order of care_from, shown in the right column and read by
	 * RightRankClickListener.
	 */
	List<UserInfo> rightUsers = new ArrayList<UserInfo>();	
	/**
	 * Number of top rows; it also fixes where the second title row and the pair rows begin.
	 */
	private int headerCount = 0;

	Context context;

	public IntimacyRankAdapter(Context context, List<UserInfo> list, int headerCount) {
		this.context = context;
		this.headerCount = headerCount;
		// Each call sorts the caller's list in place, so that list ends up in the care_from order
		// of the last call.
		addSorted(list, 0);
		addSorted(list, 1);
		addSorted(list, 2);
	}

	private void addSorted(List<UserInfo> list, int mode) {
		// reverseOrder turns the ascending RankComparator into descending order: with keys 5 and
		// 4, the user with key 5 comes first, and equal keys fall back to reversed name order.
		Collections.sort(list, Collections.reverseOrder(new RankComparator(mode)));

		switch (mode) {
		case 0:
			rankedUsers.addAll(list);
			break;
		case 1:
			leftUsers.addAll(list);
			break;
		case 2:
			rightUsers.addAll(list);
			break;
		}
	}

	private class RankViewHolder {
		View headerView;
		TextView leftTitle;
		TextView rightTitle;
		View rankRow;
		ImageView avatar;
		TextView nickname;
		ImageView oneStarRank;
		ImageView twoStarRank;
		ImageView threeStarRank;
		View pairRow;
		ImageView leftAvatar;
		TextView leftNick;
		ImageView rightAvatar;
		TextView rightNick;

		TextView dividerLine;
		TextView headerDivider;
		View doubleLine;

	}

	@Override
	public View getView(int postion, View view, ViewGroup arg2) {
		if (view == null)
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_intimacy_rank_item, null);

		RankViewHolder holder;
		if (view.getTag() != null)
			holder = (RankViewHolder) view.getTag();
		else {
			holder = new RankViewHolder();
			holder.headerView = view.findViewById(R.id.header_view_rank);
			holder.leftTitle = (TextView) view.findViewById(R.id.left_title_rank);
			holder.rightTitle = (TextView) view.findViewById(R.id.right_title_rank);
			holder.rankRow = view.findViewById(R.id.view_intimacy_rank);
			holder.avatar = (ImageView) view.findViewById(R.id.default_avatar);
			holder.nickname = (TextView) view.findViewById(R.id.nick_rank);
			holder.oneStarRank = (ImageView) view.findViewById(R.id.one_star_rank);
			holder.twoStarRank = (ImageView) view.findViewById(R.id.two_star_rank);
			holder.threeStarRank = (ImageView) view.findViewById(R.id.three_star_rank);
			holder.pairRow = view.findViewById(R.id.view_intimacy_mind_rank);
			holder.leftAvatar = (ImageView) view.findViewById(R.id.default_left_avatar);
			holder.leftNick = (TextView) view.findViewById(R.id.nick_left_rank);
			holder.rightAvatar = (ImageView) view.findViewById(R.id.default_right_avatar);
			holder.rightNick = (TextView) view.findViewById(R.id.nick_right_rank);
			holder.dividerLine = (TextView) view.findViewById(R.id.diliver_line_rank);
			holder.headerDivider = (TextView) view.findViewById(R.id.diliver_line_header_rank);
			holder.doubleLine = view.findViewById(R.id.double_line_rank);
		}
		// Resetting first matters because rows are recycled: without it, a pair row could keep a
		// visible title or a 50dp title height from an earlier position.
		resetHolder(holder);

		if (postion == 0) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.leftTitle.setVisibility(View.VISIBLE);
			holder.leftTitle.setText(R.string.profile_intimacy_rank_header);
			holder.headerDivider.setVisibility(View.VISIBLE);
		}
		if (postion == headerCount + 1) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.leftTitle.setVisibility(View.VISIBLE);
			holder.leftTitle.setText(R.string.profile_intimacy_rank_left_header);
			holder.rightTitle.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.headerView.getLayoutParams();
			// Only this title row is made 50dp tall; resetHolder sets every other row back to
			// 25dp.
			params.height = SystemUtils.dpToPx(context, 50.0F);
			holder.headerView.setLayoutParams(params);
			holder.doubleLine.setVisibility(View.VISIBLE);
		}

		bindTopRow(holder, postion);
		bindPairRow(holder, postion);

		return view;
	}

	private void bindPairRow(RankViewHolder holder, int postion) {
		// Pair rows start after the second title: with headerCount 3, position 5 shows index 0 of
		// both leftUsers and rightUsers.
		if (postion > headerCount + 1) {
			holder.pairRow.setVisibility(View.VISIBLE);
			BitmapUtils.displayAvatar(holder.leftAvatar, null, leftUsers.get(postion - headerCount - 2).avatar);
			BitmapUtils.displayAvatar(holder.rightAvatar, null, rightUsers.get(postion - headerCount - 2).avatar);
			// The index tags let the click listeners find the same user again in leftUsers or
			// rightUsers.
			holder.rightAvatar.setTag(postion - headerCount - 2);
			holder.rightAvatar.setOnClickListener(new RightRankClickListener(this));
			holder.leftAvatar.setTag(postion - headerCount - 2);
			holder.leftAvatar.setOnClickListener(new LeftRankClickListener(this));

			String nick = displayName(leftUsers.get(postion - headerCount - 2));
			holder.leftNick.setText(nick);
			nick = displayName(rightUsers.get(postion - headerCount - 2));
			holder.rightNick.setText(nick);
		}
	}

	private void bindTopRow(RankViewHolder holder, int position) {

		// Only positions 1 to headerCount are top rows; other positions leave this row hidden, as
		// resetHolder left it.
		if (position <= 0 || position > headerCount) {

		} else {
			holder.rankRow.setVisibility(View.VISIBLE);
			// Position 1 maps to rankedUsers index 0.
			BitmapUtils.displayAvatar(holder.avatar, null, rankedUsers.get(position - 1).avatar);
			holder.rankRow.setTag(position - 1);
			holder.rankRow.setOnClickListener(new ProfileOpenListener(this));
			String nick = displayName(rankedUsers.get(position - 1));
			holder.dividerLine.setVisibility(View.VISIBLE);
			holder.nickname.setText(nick);
			// The cases fall through: star 3 shows all three images, star 2 shows the second and
			// first, star 1 shows only the first, and any other value shows none.
			switch (rankedUsers.get(position - 1).star) {
			case 3:
				holder.threeStarRank.setVisibility(View.VISIBLE);
			case 2:
				holder.twoStarRank.setVisibility(View.VISIBLE);
			case 1:
				holder.oneStarRank.setVisibility(View.VISIBLE);
			}
		}
	}

	private void resetHolder(RankViewHolder holder) {
		holder.headerView.setVisibility(View.GONE);
		holder.threeStarRank.setVisibility(View.GONE);
		holder.twoStarRank.setVisibility(View.GONE);
		holder.oneStarRank.setVisibility(View.GONE);
		holder.dividerLine.setVisibility(View.GONE);
		holder.rankRow.setVisibility(View.GONE);
		holder.leftTitle.setVisibility(View.GONE);
		holder.rightTitle.setVisibility(View.GONE);
		holder.pairRow.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.headerView.getLayoutParams();
		params.height = SystemUtils.dpToPx(context, 25.0F);
		holder.headerView.setLayoutParams(params);
		holder.headerDivider.setVisibility(View.GONE);
		holder.doubleLine.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {

		// Fewer than 5 ranked users gives headerCount*2+2 rows (8 for headerCount 3); 5 or more
		// gives headerCount+7 (10 for headerCount 3).
		if (rankedUsers.size() > 20)
			return headerCount + 7;
		else if (rankedUsers.size() > 20 || rankedUsers.size() < 5)
			return headerCount * 2 + 2;
		else
			return headerCount + 7;
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Prefers the alias and falls back to the nickname when the alias is null or empty.
	 */
	public String displayName(UserInfo info) {
		String name = "";
		if (!TextUtils.isEmpty(info.alias))
			name = info.alias;
		else
			name = info.nickname;
		return name;

	}

	class RankComparator implements Comparator {

		private int sortMode = 0;

		public RankComparator(int sortMode) {
			this.sortMode = sortMode;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			UserInfo info1 = (UserInfo) arg0;
			UserInfo info2 = (UserInfo) arg1;
			return compareUsers(info1, info2);
		}

		/**
		 * Compares by one integer key chosen by sortMode (0: care+care_from, 1: care, 2:
		 * care_from) in ascending order, then by display name with String.compareTo when the keys
		 * tie. Any other sortMode leaves both keys 0, so only the names decide.
		 */
		public int compareUsers(UserInfo user1, UserInfo user2) {
			int result = 0;
			String name1 = "", name2 = "";
			int k1 = 0, k2 = 0;
			switch (this.sortMode) {
			case 0:
				k1 = user1.care + user1.care_from;
				k2 = user2.care + user2.care_from;
				break;
			case 1:
				k1 = user1.care;
				k2 = user2.care;
				break;
			case 2:
				k1 = user1.care_from;
				k2 = user2.care_from;
				break;

			}

			if (k1 > k2) {
				result = 1;
			} else if (k1 < k2) {
				result = -1;
			}
			if (result == 0) {
				name1 = TextUtils.isEmpty(user1.alias) ? user1.nickname : user1.alias;
				name2 = TextUtils.isEmpty(user2.alias) ? user2.nickname : user2.alias;
				result = name1.compareTo(name2);
			}
			return result;
		}

	}

	@Override
	public void onClick(View v) {

	}
}
