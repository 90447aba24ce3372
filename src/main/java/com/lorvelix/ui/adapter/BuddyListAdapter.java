/*
 * Presents a contact list in a ListView as alphabetical sections, where each header row is
 * followed by the users whose alias (or nickname, when the alias is empty) starts with that
 * letter. buildLabels sorts the users list in place and groups consecutive users into BuddyLabel
 * sections. It runs from the constructor and from every notifyDataSetChanged, so any change to
 * users must be followed by that call. Rows interleave headers and users, and getItemViewType,
 * getItem and sectionOf all find their answer by walking the section counts. letterPositions maps
 * each header letter to its row position.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.BuddyLabel;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuddyListAdapter extends BaseAdapter{
	private final static String TAG = BuddyListAdapter.class.getSimpleName();
	protected Context context;
	protected List<BuddyLabel> labels;
	protected List<UserInfo> users;
	/**
	 * Filled as a side effect of getItemViewType whenever it meets a header row. buildLabels
	 * clears it and then probes every position, so the map is complete after each rebuild.
	 */
	protected Map<String, Integer> letterPositions;
    private Handler handler;

	/**
	 * The given list is kept by reference and sorted in place by buildLabels, so the caller's list
	 * is reordered.
	 */
	public BuddyListAdapter(List<UserInfo> users, Context c, Handler handler) {
		this.users = users;
		this.context = c;
        this.handler = handler;
		letterPositions = new HashMap<String, Integer>();
		buildLabels();
	}

	public Map<String, Integer> getLetterPositions(){
		return letterPositions;
	}

	/**
	 * Copies the list so later sorting leaves the caller's list untouched; the notify call then
	 * rebuilds the sections.
	 */
	public void setData(List<UserInfo> users) {
		this.users = new ArrayList<>(users);
		notifyDataSetChanged();
	}
	
	private void buildLabels() {

		if(null != users){
			
			// Sections are formed only from consecutive runs of equal initials, so the order
			// produced here decides the grouping. getItem also maps rows back into this sorted
			// list.
			Collections.sort(users, new UserAliasComparator(this));

            if (labels != null) {
                labels.clear();
            } else {
                labels = new ArrayList<BuddyLabel>();
            }
            letterPositions.clear();
			int index = 0;
			// The starting value is never compared, because the first user (i == 0) always opens a
			// new section.
			char curr = 'A';
			for (int i = 0; i < users.size(); i++) {
				UserInfo p = users.get(i);
				String sortKey = p.alias;
				if(TextUtils.isEmpty(sortKey)){
					sortKey = p.nickname;
				}
				
				// '#' is the bucket for users with no name or whose first character is not a
				// letter.
				char c = '#';
				
				if(!TextUtils.isEmpty(sortKey)){
					ArrayList<PinyinHelper.PinyinToken> tokenList = PinyinHelper.getInstance().get(sortKey);
					if (tokenList.size() > 0) {
						// The heading letter comes from the first token: the upper-cased first
						// character of its target when the type is 2, otherwise of its source.
						if (tokenList.get(0).type == 2) {
							c = tokenList.get(0).target.toUpperCase().charAt(0);
						} else {
							c = tokenList.get(0).source.toUpperCase().charAt(0);
						}
					}
				}
				
				if (!Character.isLetter(c)) {
					c = '#';
				}

				// A new section starts on the first user or whenever the initial changes. index
				// counts the sections created so far, so index - 1 is the current one.
				if (i == 0 || c != curr) {
					BuddyLabel label = new BuddyLabel();
					label.index = c;
					label.count = 1;
					label.persons.add(p);
					labels.add(label);
					index++;
					curr = c;
				} else {
					labels.get(index - 1).persons.add(p);
					labels.get(index - 1).count += 1;
				}
			}
			// Probing every position fills letterPositions, since getItemViewType records each
			// header it finds.
			for (int j = 0; j < getCount(); j++) {
				getItemViewType(j);
			}
		}

	}

	@Override
	public int getCount() {
		// One row per user plus one header row per section; for example, 3 users in sections A(2)
		// and B(1) give 5 rows.
		return (users == null ? 0 : users.size()) + (labels!=null?labels.size():0); 
	}

	@Override
	public int getItemViewType(int posit) {
	    // Returns 0 for a header row and 1 for a user row. Headers sit at 0, count0+1,
	    // count0+count1+2 and so on, and x steps through those positions until it reaches or
	    // passes posit. With A(2) and B(1), headers are at 0 and 3, so rows 1, 2 and 4 are users.
	    if(null != labels){
            int position = 0;
            int x = 0;
            while (x <= posit && position < labels.size()) {
                if (x == posit ) {
                    letterPositions.put(String.valueOf(labels.get(position).index), posit);
                    return 0;
                }
                x += labels.get(position).count + 1;
                position++;
            }
	    }
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		switch (getItemViewType(position)) {
		case 1:
			// A user row is preceded by sectionOf + 1 headers, so subtracting them gives its index
			// in the sorted users list. With A(2) and B(1), row 4 is in section 1, the offset is
			// 2, and the result is users.get(2); header rows return null.
			int offset = sectionOf(position) + 1; // label
			object = users.get(position - offset);
			break;
		}
		return object;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sums each section's count plus its header until the total passes position, and returns that
	 * section. Positions past the end clamp to the last section, and -1 means there are no
	 * sections. With A(2) and B(1), row 2 gives a total of 3 after A, so section 0.
	 */
	public int sectionOf(int position) {
		if (labels!=null && labels.size() != 0) {
			int index = 0;
			int i = 0;
			
			for (i = 0; i < labels.size(); i++) {
				index += (labels.get(i).count + 1);
				if (position < index) {
					break;
				}
			}
			
			if (i == labels.size()) {
				i = labels.size() - 1;
			}
			
			return i;
		}
		return -1;
	}

	/**
	 * Returns 1 when p is the last user of the last section, 0 when it is the last user of another
	 * section, and -1 when it ends no section.
	 */
	private int isLastInSection(UserInfo p) {
		for (int i = 0; i < labels.size(); i++) {
			BuddyLabel s = labels.get(i);
			
			int x = indexOfUser(p, s.persons);
			if (x >= 0 && x == s.count - 1) {
				if (i == labels.size() - 1) {
					return 1;
				}
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Users are matched by jid equality rather than object identity, so listed users need a
	 * non-null jid.
	 */
	private int indexOfUser(UserInfo p, List<UserInfo> list) {
		if(list == null || p == null){
			return -1;
		}

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).jid.equals(p.jid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the section in which p is the first user, or -1 when p heads no section.
	 */
	private int findSectionOf(UserInfo p) {
		for (int i = 0; i < labels.size(); i++) {
			int x = indexOfUser(p, labels.get(i).persons);
			if (x == 0) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(position)) {
		case 0:
			view = getSectionView(position, v, parent);
			break;
		case 1:
			view = getPersonView(position, v, parent);
			break;
		}
		return view;
	}

	/**
	 * Reuses the holder cached in the recycled view's tag, and inflates and caches one only when
	 * no view is passed in.
	 */
	protected View getPersonView(int position, View v, ViewGroup parent) {
		PersonViewHolder holder;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.buddy_list_item, null);
			holder = new PersonViewHolder();
			holder.nick = (TextView) v.findViewById(R.id.nick);
			holder.avatar = (ImageView) v.findViewById(R.id.avatar);
			holder.relationNum = (TextView) v.findViewById(R.id.relation_num);
			holder.relationIcon = (ImageView) v.findViewById(R.id.relation_icon);
			holder.topLine = v.findViewById(R.id.top_line);
			holder.divider = v.findViewById(R.id.divider);
			holder.bottomLine = v.findViewById(R.id.bottom_line);
			v.setTag(holder);
		}
		holder = (PersonViewHolder) v.getTag();
		UserInfo p = (UserInfo) getItem(position);
		String nick = p.alias;
		if (TextUtils.isEmpty(nick)) {
			nick = p.nickname;
		}
		holder.nick.setText(nick);
		BitmapUtils.displayAvatar(holder.avatar, p.gender, p.avatar);
		
		// A new listener bound to this row's user is set on every bind, so a recycled view never
		// keeps the previous user.
		v.setOnClickListener(new BuddyProfileClickListener(this, p));
		
			if (findSectionOf(p) >= 0) {
				holder.topLine.setVisibility(View.GONE);
			} else {
				holder.topLine.setVisibility(View.GONE);
			}

			// The divider separates users inside a section and is hidden under the last user of
			// each section, where a header follows or the list ends.
			if (isLastInSection(p) == -1) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.GONE);
				System.out.println("dividerLine++++++++++++");
			} else {
				holder.divider.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.GONE);
			}
		return v;
	}

	protected View getSectionView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.buddy_section, null);
		}
		TextView lbl = (TextView) v.findViewById(R.id.section_name);
		// The header text is the letter of the section this row opens.
		lbl.setText(String.valueOf(labels.get(sectionOf(position)).index));
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		buildLabels();
		super.notifyDataSetChanged();
	}
	
	private static class PersonViewHolder {
		public TextView nick;
		public ImageView avatar;
		public TextView relationNum;
		public ImageView relationIcon;
		public View bottomLine;
		public View topLine;
		public View divider;
	}

}
