/*
 * Shows one row per SnapReadInfo: the reader's display nick from UserInfoCache, a status icon when
 * isSnap is set, and the read time formatted with the today 24-hour pattern. Rows reuse
 * convertView and the ViewHolder2 kept in its tag.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.SnapReadInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.TimeFormatter;

import java.util.List;

public class SnapReadAdapter extends BaseAdapter {

	private Context context;
	private List<SnapReadInfo> readInfos;

	public SnapReadAdapter(Context context, List<SnapReadInfo> readInfos) {
		super();
		this.context = context;
		this.readInfos = readInfos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// context must be an Activity for this cast; the row is inflated without a parent.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.snap_other_status_item, null);
		}
		ViewHolder2 holder = null;
		// A recycled view already carries its holder; a freshly inflated one gets a holder once,
		// and it is stored in the tag.
		if (convertView.getTag() != null) {
			holder = (ViewHolder2) convertView.getTag();
		} else {
			holder = new ViewHolder2();
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			holder.time = (TextView) convertView.findViewById(R.id.time);

			holder.divider = convertView.findViewById(R.id.divider);
			holder.topDivider = convertView.findViewById(R.id.top_divider);

			convertView.setTag(holder);
		}
		// Set in both branches because a recycled first row may land at another position; only
		// position 0 shows the top divider.
		if (position == 0) {
			holder.topDivider.setVisibility(View.VISIBLE);
		} else {
			holder.topDivider.setVisibility(View.GONE);
		}

		SnapReadInfo readInfo = readInfos.get(position);

		UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(readInfo.jid, true);
		// The cache lookup can return null; the nick is then cleared so a recycled row does not
		// keep another reader's name.
		if (userInfo != null) {
			holder.nick.setText(userInfo.getDispalyNick());
		} else {
			holder.nick.setText("");
		}

		if (readInfo.isSnap) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}

		// readTime is in seconds and multiplied by 1000L to get milliseconds in long arithmetic,
		// e.g. 90 becomes 90000.
		holder.time.setText(TimeFormatter.formatByPattern(context, R.string.msg_time_format_today_24, readInfo.readTime * 1000L));

		return convertView;
	}

	@Override
	public int getCount() {
		return readInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return readInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views found once per inflated row.
	 */
	private class ViewHolder2 {
		TextView nick, time;
		ImageView statusIcon;
		View divider, topDivider;
	}

}
