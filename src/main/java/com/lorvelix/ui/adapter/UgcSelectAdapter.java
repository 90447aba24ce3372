/*
 * Builds a sectioned, selectable list of UGCSender entries. Recents are placed ahead of the
 * senders, which are sorted with SenderNameComparator. Entries flagged uisrecent gather in a label
 * '1'; the others are grouped by the upper-cased first letter of their first token, with '#' for
 * anything that is not a letter. List positions run over headers and rows together, so getCount
 * adds labels to senders, and getItemViewType, getSectionIndex and getItem convert a position by
 * walking each label's count plus one header row. Taps go to SelectClickListener, which updates
 * the selection lists this adapter exposes.
 */
package com.lorvelix.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.entity.UGCLabel;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.GroupAvaterView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UgcSelectAdapter extends BaseAdapter {
    private static final String TAG = SectionIndexAdapter.class.getSimpleName();

    /**
     * Flat row order matching labels: recents first, then the sorted senders. Refilled on every
     * rebuildSections.
     */
    public List<UGCSender> senders = new ArrayList<>();
    public List<UGCSender> selectedSenders = new LinkedList<>();
    /**
     * Order matters: a checked row's number is its uid's index here plus one.
     */
    public List<String> selectedUids = new LinkedList<>();
    /** The same list as selectedUids. */
    public List<String> uids = selectedUids;
    /** The senders matching the last search (empty when the search is empty). */
    public List<UGCSender> filteredSenders = new ArrayList<>();
    /** The senders the screen has checked; it keeps this list itself. */
    public List<UGCSender> checkedSenders = new ArrayList<>();
    /** Everything the adapter was last given, which a search picks from. */
    private List<UGCSender> allSenders = new ArrayList<>();
    /**
     * The recents given with the last non-null source. A search leaves them out, and an empty
     * search puts them back.
     */
    private List<UGCSender> allRecents;

    /**
     * One UGCLabel per section, in display order, holding its index character, member count and
     * members.
     */
    protected List<UGCLabel> labels;
    protected DisplayImageOptions displayOptions;
    /**
     * Maps a section's index character, as a string, to its header position. Only getItemViewType
     * writes to it, so it holds whatever positions have been typed since rebuildSections last
     * cleared it.
     */
    protected Map<String, Integer> sectionPositions;
    OnSelectionChangeListener listener;

    /**
     * Image options: a placeholder for empty or failed avatars, memory and disk caching, and 6 px
     * rounded corners. Unlike update, the constructor does not notify observers.
     */
    public UgcSelectAdapter(List<UGCSender> recents, List<UGCSender> sds, OnSelectionChangeListener listener) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.global_avatar_frame_xl)
                .showImageOnFail(R.drawable.global_avatar_frame_xl)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .resetViewBeforeLoading(false)
                .build();

        this.listener = listener;
        this.sectionPositions = new HashMap<>();
        keepSource(sds, recents);
        // rebuildSections sorts sds in place, so the caller's list is reordered.
        rebuildSections(sds, recents);
    }

    public Map<String, Integer> getSectionPositions() {
        return sectionPositions;
    }

    /**
     * Takes sds before recents, the reverse of the constructor's parameter order. A null sds
     * leaves the stored source, rows and sections as they were, but still notifies.
     */
    public void update(List<UGCSender> sds, List<UGCSender> recents) {
        keepSource(sds, recents);
        rebuildSections(sds, recents);
        notifyDataSetChanged();
    }

    /**
     * The source is copied, so later sorting of sds does not reorder it; recents are kept by
     * reference. Both are replaced only when sds is non-null.
     */
    private void keepSource(List<UGCSender> sds, List<UGCSender> recents) {
        if (sds != null) {
            allSenders = new ArrayList<>(sds);
            allRecents = recents;
        }
    }

    /**
     * Shows only the senders whose name contains the text (case-sensitive), without recents; an
     * empty text shows everything again.
     */
    public void filterSenders(String search) {
        filteredSenders.clear();
        if (TextUtils.isEmpty(search)) {
            // A copy is passed because rebuildSections sorts its list in place, so allSenders
            // keeps the order it was given in.
            rebuildSections(new ArrayList<>(allSenders), allRecents);
        } else {
            for (UGCSender sender : allSenders) {
                if (sender.uname != null && sender.uname.contains(search)) {
                    filteredSenders.add(sender);
                }
            }
            // filteredSenders keeps the matches in source order, while the sorted copy drives the
            // rows.
            rebuildSections(new ArrayList<>(filteredSenders), null);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing when sds is null, keeping the current rows and sections.
     */
    private void rebuildSections(List<UGCSender> sds, List<UGCSender> recents) {
        if (sds != null) {
            sortByName(sds);
            int sectionIndex = 0;
            char currentIndexChar = 'A';
            if (labels != null) {
                labels.clear();
            } else {
                labels = new ArrayList<UGCLabel>();
            }
            senders.clear();
            char thisIndexChar;
            boolean isfirstTime = true;

            if (recents != null) {
                senders.addAll(recents);
            }
            senders.addAll(sds);
            for (int i = 0; i < senders.size(); i++) {
                UGCSender person = senders.get(i);
                // The '1' label is created on the first uisrecent entry, and later ones are
                // appended to labels.get(0). So recent entries share one label only when they come
                // before every other entry, which is why recents are added to senders ahead of
                // sds.
                if (person.uisrecent) {
                    if (isfirstTime) {
                        //section为1，表示常用联系人，此section永远排在第一
                        UGCLabel label = new UGCLabel();
                        // 0x30 + 1 is the character '1'. getSectionView shows a fixed heading for
                        // this label instead of the digit.
                        label.index = (char) 0x30 + 1;
                        label.count = 1;

                        labels.add(label);
                        label.persons.add(person);

                        isfirstTime = false;
                    } else {
                        labels.get(0).persons.add(person);
                        labels.get(0).count++;
                    }
                    thisIndexChar = (char) 0x30 + 1;
                    // Leaving currentIndexChar at '1' and sectionIndex at 1 means the first sorted
                    // sender always differs from the previous row and opens a new label. That
                    // label becomes label 2, after the recents label.
                    sectionIndex = 1;
                } else {
                    String name = person.uname;
                    ArrayList<PinyinHelper.PinyinToken> pyTokens;
                    // The index letter comes from the first token: its pinyin for type 2,
                    // otherwise its own text, upper-cased. An empty name or no tokens falls back
                    // to 'A', and a non-letter becomes '#'. For example, a first token with pinyin
                    // "li" files the sender under 'L'.
                    if (!TextUtils.isEmpty(name) && (pyTokens = PinyinHelper.getInstance().getTokens(name)).size() > 0) {
                        if (pyTokens.get(0).type == 2) {
                            thisIndexChar = (pyTokens.get(0).target.toUpperCase()).charAt(0);
                        } else
                            thisIndexChar = (pyTokens.get(0).source.toUpperCase()).charAt(0);
                        LogUtil.verbose(TAG, i + " thisIndexChar = " + thisIndexChar + "name" + name);
                    } else {
                        thisIndexChar = 'A';
                    }
                    if (!Character.isLetter(thisIndexChar)) {
                        thisIndexChar = '#';
                    }
                    LogUtil.warn(TAG, i + " thisIndexChar = " + thisIndexChar + "currentIndexChar" + currentIndexChar);
                    // A new label starts at the first row, or whenever the letter differs from the
                    // previous row's.
                    if (i == 0 || thisIndexChar != currentIndexChar) {
                        LogUtil.warn(TAG, "new");
                        UGCLabel label = new UGCLabel();
                        label.index = thisIndexChar;
                        label.count = 1;
                        labels.add(label);
                        label.persons.add(person);
                        sectionIndex++;
                    } else {
                        LogUtil.warn(TAG, "size" + labels.size());
                        // sectionIndex counts the labels opened so far, so sectionIndex - 1 is the
                        // latest one; the bound check keeps that get in range.
                        if (sectionIndex <= labels.size()) {
                            LogUtil.warn(TAG, "add---");
                            labels.get(sectionIndex - 1).persons.add(person);
                            labels.get(sectionIndex - 1).count++;
                        }
                    }

                }
                currentIndexChar = thisIndexChar;
            }

            // 记录每个分组标题的位置
            sectionPositions.clear();
            for (int i = 0; i < getCount(); i++) {
                getItemViewType(i);
            }
        }
    }

    @Override
    public int getCount() {
        // Each label adds one header row. For example, a '1' label of 2 and a 'B' label of 3 give
        // 5 senders plus 2 headers, 7 positions in all.
        int count = (senders == null ? 0 : senders.size());
        count += (labels == null ? 0 : labels.size());
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers sit at 0, then at each previous header plus its label's count plus one. With
        // counts 2 and 3, headers are at 0 and 3, and typing position 3 records "B" -> 3. Without
        // labels, every position is a row (type 1).
        if (labels != null) {
            int sectionIndex = 0;
            int personIndex = 0;
            while (sectionIndex <= position && personIndex < labels.size()) {
                if (sectionIndex == position) {
                    sectionPositions.put(String.valueOf(labels.get(personIndex).index), position);
                    return 0;
                }

                sectionIndex += (labels.get(personIndex).count + 1);
                ++personIndex;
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
        // A row's sender index is its position minus the headers up to and including its own
        // section. With headers at 0 and 3, position 5 is in section 1 and maps to senders index 5
        // - 1 - 1 = 3. Headers return null.
        switch (getItemViewType(position)) {
            case 1:
                int sectionIndex = getSectionIndex(position);
                return senders.get(position - sectionIndex - 1);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds each label's count plus its header row until the total passes position. A position
     * beyond the last label maps to the last label, and no labels gives -1.
     */
    public int getSectionIndex(int position) {
        if (labels != null && labels.size() != 0) {
            int sectionIndex = -1;
            int personIndex = 0;
            int size = 0;
            while (personIndex < labels.size()) {
                size += (labels.get(personIndex).count + 1);
                if (position < size) {
                    sectionIndex = personIndex;
                    break;
                }
                ++personIndex;
            }

            if (sectionIndex == -1) {
                sectionIndex = labels.size() - 1;
            }

            return sectionIndex;
        } else {
            return -1;
        }
    }

    /**
     * Returns -1 when the sender is not the last member of any label, 0 when it ends a label other
     * than the last, and 1 when it ends the last label. Labels are scanned in order, and indexOf
     * matches with UGCSender.equals.
     */
    private int getSenderPosition(UGCSender person) {
        for (int i = 0; i < labels.size(); i++) {
            List<UGCSender> sps = labels.get(i).persons;
            int idx = sps.indexOf(person);
            if (idx < 0) {
                continue;
            }
            if (idx == labels.get(i).count - 1)
                // 分组最后一项：最后一个分组返回1，否则返回0
                return labels.size() - 1 == i ? 1 : 0;
        }
        // 不是任何分组的最后一项
        return -1;
    }


    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        switch (getItemViewType(position)) {
            case 0:
                v = getSectionView(position, convertView, parent);
                break;
            case 1:
                v = getContactView(position, convertView, parent);
                break;
        }

        return v;
    }

    /**
     * Rows reuse an ItemViewHolder stored as the view's plain tag.
     */
    protected View getContactView(int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        ItemViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_ugc_select, parent, false);
            holder = new ItemViewHolder();
            holder.nickView = (TextView) view.findViewById(R.id.nick);
            holder.descView = (TextView) view.findViewById(R.id.tv_des);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.checkBox = (CheckedTextView) view.findViewById(R.id.buddy_check);
            holder.divider = view.findViewById(R.id.divider);
            holder.avatarFrame = (FrameLayout) view.findViewById(R.id.avatar_frame);
            holder.groupAvatar = (GroupAvaterView) view.findViewById(R.id.group_avater);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        final UGCSender item = (UGCSender) getItem(position);

        String nick = item.uname;
        // The recent line shows only when item.recent has text, so a recycled row hides it
        // otherwise.
        if (!TextUtils.isEmpty(item.recent)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(item.recent);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        holder.nickView.setText(nick);
        //显示默认头像

        holder.avatarFrame.setVisibility(View.VISIBLE);
        holder.groupAvatar.setVisibility(View.GONE);

        // Any value other than -1 marks the end of a section, where the divider is hidden.
        int do_show_line = getSenderPosition(item);
        if (do_show_line == -1)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);
        // Entries with utype 1 show the group avatar view with uicon. The single avatar frame is
        // made INVISIBLE, so it keeps its space.
        if (item.utype == 1) {
            holder.avatarFrame.setVisibility(View.INVISIBLE);
            holder.groupAvatar.setVisibility(View.VISIBLE);
            holder.groupAvatar.displayAvatar(item.uicon, 0);
        } else {
            ImageLoaderUtil.loadAvatar(holder.avatarView, null, item.uicon);
        }

        // The check number is the uid's selection order. With selectedUids [a, b], the row for b
        // shows "2".
        if (item.uischecked) {
            holder.checkBox.setChecked(true);
            int selectedUserPosition = selectedUids.indexOf(item.uid);
            holder.checkBox.setText("" + (selectedUserPosition + 1));
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setText("");
        }

        if (item.disable) {
            holder.checkBox.setEnabled(false);
        } else {
            holder.checkBox.setEnabled(true);
        }

        // Disabled entries get no click listener, so they cannot be toggled. Enabled ones get a
        // fresh SelectClickListener on each bind, bound to this item.
        if (!item.disable) {
            view.setOnClickListener(new SelectClickListener(this, item));
        } else {
            view.setOnClickListener(null);
        }
        return view;
    }

    @SuppressLint("NewApi")
    protected View getSectionView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_ugc_select_section, parent, false);
        }

        TextView sectionView = (TextView) view.findViewById(R.id.section_name);
        // The header text is its label's index character. The '1' label shows a fixed heading
        // instead; others show their letter or '#'.
        int section = getSectionIndex(position);
        String nickSection = String.valueOf(labels.get(section).index);
        if (nickSection.equals("1"))
            sectionView.setText("经常联系");
        else
            sectionView.setText(nickSection);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 根据名字排序
     */
    public void sortByName(List<UGCSender> senders) {
        // Sorts the given list in place, so a caller passing its own list sees it reordered.
        Collections.sort(senders, new SenderNameComparator(this));
    }

    public static class ItemViewHolder {
        public TextView nickView;
        public TextView descView;
        public ImageView avatarView;
        public View divider;
        public CheckedTextView checkBox;
        FrameLayout avatarFrame;
        GroupAvaterView groupAvatar;
    }

    public interface OnSelectionChangeListener {
        void onSelected(UGCSender sp);
        void onDeselected(UGCSender sp);
    }
}
