/*
 * Shows a contact list for picking people, with a header row for each index character followed by
 * the users under it. rebuildLabels sorts users with ContactComparator and groups them into
 * BuddyLabel sections. getCount, getItemViewType, getItem and findLabelForPosition all map list
 * positions onto those sections by walking label counts, so labels must match users;
 * notifyDataSetChanged keeps them matched by rebuilding first. Each person row binds a check box
 * whose listener, and the row's click listener, move UserInfo.selected between 0 and 1, keep
 * selectedUsers in step and send a message to the handler on each change.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.BuddyLabel;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * disc: 朋友适配器
 *
 */
public class BuddyAdapter extends BaseAdapter {

    private static final String TAG = BuddyAdapter.class.getSimpleName();

    protected Context context;

    /**
     * Sorted in place by rebuildLabels. The constructor keeps the caller's list, so that list gets
     * reordered too; setBuddies sorts a copy instead.
     */
    protected List<UserInfo> users;

    /**
     * Users ticked in this list. The check box listener adds a user only on a move from 0 to 1, so
     * it never puts users marked 2 here.
     */
    public List<UserInfo> selectedUsers = new ArrayList<UserInfo>();
    /** The same list as selectedUsers. */
    public List<UserInfo> selected = selectedUsers;

    /**
     * One entry per run of users sharing an index character, in list order. Each header takes one
     * row, followed by its count user rows; the position walks in getItemViewType and
     * findLabelForPosition rely on that layout.
     */
    protected List<BuddyLabel> labels;

    /**
     * Maps the index character, as a one-character string, to the position of its header row. It
     * is filled only as getItemViewType meets header rows, so it holds just the headers asked
     * about so far.
     */
    protected Map<String, Integer> indexMap;

    protected DisplayImageOptions displayOptions;

    /**
     * Receives a message each time the check box listener changes a selection, so it must be
     * non-null once rows can be checked.
     */
    Handler handler;

    public BuddyAdapter(List<UserInfo> users, Context context, Handler handler) {
        this.users = users;
        this.context = context;
        this.handler = handler;

        // Avatar options: a frame drawable for empty or failed URIs, memory and disk caching, and
        // corners rounded by 6.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.global_avatar_frame_xl)
                .showImageOnFail(R.drawable.global_avatar_frame_xl)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .resetViewBeforeLoading(false).build();
        indexMap = new HashMap<String, Integer>();
        // Labels must exist before the first getCount, so they are built here rather than on the
        // first notifyDataSetChanged.
        rebuildLabels();
    }

    public void setBuddies(List<UserInfo> users) {
        // The new list is not sorted or grouped until notifyDataSetChanged calls rebuildLabels.
        this.users = new ArrayList<UserInfo>(users);
        notifyDataSetChanged();
    }

    /**
     * Sorts users and regroups them into labels. A user's index character is the upper-cased first
     * character of the first PinyinHelper token of the alias, or of the nickname when the alias is
     * empty; an empty name, no tokens or a non-letter gives '#'. Consecutive users with the same
     * character share a label, so the grouping relies on the sort placing equal characters
     * together; a character seen again after a different one starts a new label. With null users,
     * labels keep their previous content.
     */
    private void rebuildLabels() {
        if (users != null) {
            Collections.sort(users, new ContactComparator(BuddyAdapter.this));

            if (labels != null) {
                labels.clear();
            } else {
                labels = new ArrayList<BuddyLabel>();
            }
            // Index of the last label added, -1 until the first user is placed.
            int itemCount = -1;
            char currentLabel = 'A';
            for (int i = 0; i < users.size(); i++) {
                UserInfo user = users.get(i);
                String nick = user.alias;
                if (TextUtils.isEmpty(nick)) {
                    nick = user.nickname;
                }
                char c = '#';
                if (!TextUtils.isEmpty(nick)) {
                    ArrayList<PinyinHelper.PinyinToken> tokens = PinyinHelper.getInstance().get(nick);
                    if (tokens.size() > 0) {
                        // type 2 tokens are indexed by their transliteration
                        if (tokens.get(0).type == 2) {
                            c = tokens.get(0).target.toUpperCase().charAt(0);
                        } else {
                            c = tokens.get(0).source.toUpperCase().charAt(0);
                        }
                    } else {
                        c = '#';
                    }
                }

                if (!Character.isLetter(c)) {
                    c = '#';
                }
                // The i == 0 test forces a first label even when the character equals the starting
                // 'A'; otherwise labels.get(-1) would be called.
                if (i == 0 || c != currentLabel) {
                    BuddyLabel label = new BuddyLabel();
                    label.index = c;
                    label.count = 1;
                    label.persons.add(user);
                    labels.add(label);
                    currentLabel = c;
                    itemCount++;
                } else {
                    labels.get(itemCount).persons.add(user);
                    labels.get(itemCount).count++;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One header row per label plus one row per user. For example, label A with 2 users and
        // label B with 1 give 3 + 2 = 5 rows.
        return (users == null ? 0 : users.size())
                + (labels == null ? 0 : labels.size());
    }

    public final static int ITEM_TYPE_SECTION = 0;

    public final static int ITEM_TYPE_PERSON = 1;

    @Override
    public int getItemViewType(int position) {
        if (labels != null) {
            // Walks the header rows: label i's header sits at the sum of (count + 1) over the
            // labels before it. With A(2) and B(1), headers are at 0 and 3, so position 3 is a
            // section while 1, 2 and 4 are persons. The loop stops once index passes position.
            for (int index = 0, labelIndex = 0; index <= position &&
                    labelIndex < labels.size(); labelIndex++) {
                if (index == position) {
                    // Asking for a row's type also records where this header was found.
                    indexMap.put(labels.get(labelIndex).index + "", position);
                    return ITEM_TYPE_SECTION;
                }
                index += labels.get(labelIndex).count + 1;
            }
        }

        return ITEM_TYPE_PERSON;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_PERSON:
                // The returned label index plus one is the number of headers at or before this
                // row, so subtracting that gives the user index. With A(2) and B(1), position 4
                // lies in label 1 and maps to users.get(2). With no labels the result is -1, and
                // position is used unchanged.
                int labelCount = findLabelForPosition(position);
                return users.get(position - labelCount - 1);
        }

        // Section rows have no item and return null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the index of the label whose header or users cover position, by adding count + 1 per
     * label until the sum passes position. It returns -1 when there are no labels and the last
     * label for positions past the end. For position 2 with A(2) and B(1), the first sum is 3 > 2,
     * so the result is 0.
     */
    public int findLabelForPosition(int position) {
        int labelIndex = -1;

        if (labels == null || labels.size() == 0) {
            return labelIndex;
        }

        int offsetIndex = 0;
        for (int i = 0; i < labels.size(); i++) {
            offsetIndex += labels.get(i).count + 1;
            if (position < offsetIndex) {
                labelIndex = i;
                break;
            }
        }
        if (labelIndex == -1) {
            labelIndex = labels.size() - 1;
        }

        return labelIndex;
    }

    /**
     * Returns 1 when person is the last user of the final label, 0 when last of any other label,
     * and -1 when not last in any label. getPersonView only tells -1 apart from the rest. Matching
     * goes through List.indexOf, so it uses UserInfo.equals.
     */
    private int getLastPersonLabel(UserInfo person) {
        for (int i = 0; i < labels.size(); i++) {
            BuddyLabel label = labels.get(i);
            int index = label.persons.indexOf(person);
            if (index >= 0 && index == label.count - 1) {
                return i == labels.size() - 1 ? 1 : 0;
            }
        }

        return -1;
    }

    /**
     * Returns the index of the label whose first user is person, or -1 if there is none.
     */
    private int getFirstPersonLabel(UserInfo person) {
        for (int i = 0; i < labels.size(); i++) {
            BuddyLabel label = labels.get(i);
            int index = label.persons.indexOf(person);
            if (index == 0) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        switch (getItemViewType(position)) {
            case ITEM_TYPE_PERSON:
                view = getPersonView(position, convertView, parent);
                break;
            case ITEM_TYPE_SECTION:
                view = getSectionView(position, convertView, parent);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Child views of a person row, kept in the row's tag so recycled rows skip findViewById.
     */
    static class BuddyViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public ImageView avatarView;
        public View bottomLine;
        public View topLine;
        public View divider;

        private BuddyViewHolder() {
        }
    }

     protected View getPersonView(int position, View convertView,
                                  ViewGroup parent) {
        BuddyViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.buddy_select_item, null);
            viewHolder = new BuddyViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.select_buddy);

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.nick);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);

            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
        } else {
            viewHolder = (BuddyViewHolder) convertView.getTag();
        }

        UserInfo person = (UserInfo) getItem(position);

        String label = person.alias;
        if (TextUtils.isEmpty(label)) {
           label = person.nickname;
        }

        viewHolder.nameView.setText(label);

        //选择联系人的逻辑
        viewHolder.checkBox.setTag(person);

        // The new listener is set before setChecked, so rebinding a recycled box never runs the
        // previous person's listener. The setChecked calls below may fire this listener, but its
        // state checks make them no-ops because the box is set to match person.selected.
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // selected: 2 = disabled, 1 = selected, 0 = not selected
        if(person.selected == 2) {
            viewHolder.checkBox.setEnabled(false);
            viewHolder.checkBox.setChecked(true);
        } else if(person.selected == 1) {
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setChecked(false);
        }

        // Tapping anywhere on the row toggles the box through ItemClickListener2, which then runs
        // the check listener.
        convertView.setOnClickListener(new ItemClickListener2(this, person, viewHolder));

        BitmapUtils.displayAvatar(viewHolder.avatarView, person.gender, person.avatar);

        if (getFirstPersonLabel(person) >= 0) {
            viewHolder.topLine.setVisibility(View.GONE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
        }

        // The last user of a label gets no divider and an invisible bottom line; every other user
        // gets the divider and no bottom line.
        if (getLastPersonLabel(person) == -1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    protected View getSectionView(int position, View convertView,
            ViewGroup parent) {
        // convertView comes from the same view type, so a recycled one is already a section
        // layout.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.buddy_section, null);
        }

		TextView view = (TextView) convertView.findViewById(R.id.section_name);
		int labelIndex = findLabelForPosition(position);
		// The header text is the label's index character, for example 'A' or '#'.
		view.setText(labels.get(labelIndex).index + "");

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
        // Labels are rebuilt before observers are told, so the list re-reads counts and types
        // against the new sections.
        rebuildLabels();
		super.notifyDataSetChanged();
	}

}
