/*
 * Lets the user choose where a piece of user-generated content goes: buddies and groups picked
 * from the list, the story with up to five channels chosen through a dialog, a VIP target, a
 * random-user mode, and outside share targets in a horizontal strip. onViewCreated clears
 * selection state kept from an earlier view, builds the action-bar search field, the bottom strip
 * of chosen avatars and the list header, and attaches listeners before calling the superclass.
 * storyChannel, setShowRandom, setStoryChecked, setMusicChannelEnabled and setExcludeJid are read
 * while the header and sender lists are built, so they take effect only when set before that. Item
 * taps go through onSenderSelected and onSenderDeselected, which keep selectedSenders2 and the
 * strip's children in the same order.
 */
package com.lorvelix.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.JStatus;
import com.lorvelix.group.StatusBatchQueryCallback;
import com.lorvelix.group.StatusManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.channel.ChannelSelectDialog;
import com.lorvelix.ui.channel.IChannelSelect;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.GroupAvaterView;
import com.lorvelix.ui.view.SendArrowView;
import com.lorvelix.utils.GroupNameUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UGCSelectFragment extends BaseUGCSelectFragment {

    private static final String TAG = UGCSelectFragment.class.getSimpleName();
    private ViewGroup bottomView;
    EditText searchEdit;
    private SendArrowView sendArrow;
    ViewGroup headerView;
    private ChannelSelectDialog channelDialog;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selectedSenders2.clear();
        // uischecked lives on each UGCSender, so it is reset on the objects still in
        // selectedSenders before that list is emptied; otherwise a tap on such a sender would take
        // the deselect branch of itemClickListener.
        for (int i = 0; i < selectedSenders.size(); i++) {
            selectedSenders.get(i).uischecked = false;
        }
        // The adapter's filtered and checked lists are cleared only when an adapter already
        // exists.
        if (adapter != null) {
            adapter.filteredSenders.clear();
            adapter.checkedSenders.clear();
        }
        selectedSenders.clear();

        // addChannel skips any channel already in selectedChannels, so old entries left here would
        // stop initViews from inflating their rows into the new channel container.
        selectedChannels.clear();

        // rightButton acts as the submit control; confirmView is hidden, though it still gets
        // clickListener and has its enabled state changed by checkedListener.
        rightButton.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.GONE);
        initSearchBar(view);
        LayoutInflater factory = LayoutInflater.from(view.getContext());
        initBottomBar(view, factory);

        // Inflated against listView with attachToRoot false so it gets list layout params, then
        // attached by addHeaderView; initViews runs first so the rows, check boxes and preset
        // channels are ready.
        headerView = (ViewGroup) LayoutInflater.from(view.getContext()).inflate(R.layout.item_header_ugc_select, listView, false);
        initViews(headerView);
        listView.addHeaderView(headerView);

        confirmView.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        listView.setOnTouchListener(touchListener);
        // Each text change refilters the adapter with the full current text, so the adapter must
        // exist by the time the user types.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                adapter.filterSenders("" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The superclass runs only after the search field, bottom bar, header and listeners are in
        // place.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public UGCSelectFragment(SenderSelectCallback callback) {
        super(callback);
    }


    /**
     * Read once in initViews to show or hide the random row; changing it after the header is built
     * has no effect.
     */
    private boolean showRandom;

    public void setShowRandom(boolean value) {
        showRandom = value;
    }

    /**
     * Builds the search field in code and adds it to the action bar FrameLayout, centred
     * vertically and 47dp from the left edge, with no background or padding; it starts GONE. The
     * title text is set here too.
     */
    private void initSearchBar(View view) {
        titleView.setText("分别发给...");
        searchEdit = new EditText(getContext());
        searchEdit.setBackgroundDrawable(null);
        searchEdit.setPadding(0, 0, 0, 0);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        searchEdit.setHint("搜索");
        searchEdit.setHighlightColor(getResources().getColor(
                R.color.color_4c333333));
        searchEdit.setTextColor(getResources().getColor(
                R.color.c333333));
        searchEdit.setSingleLine(true);
        searchEdit.setEms(10);
        searchEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        FrameLayout actionbar = (FrameLayout) view.findViewById(R.id.actionbar);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lp.leftMargin = SystemUtils.dpToPx(getContext(), 47);
        searchEdit.setLayoutParams(lp);
        actionbar.addView(searchEdit);
        searchEdit.setVisibility(View.GONE);

    }
    /**
     * Side length in pixels of each avatar in the bottom strip: 44dp converted in initBottomBar
     * and used by onSenderSelected.
     */
    int itemSize;
    /**
     * The bottom layout is added to contentView itself, which therefore must be a ViewGroup, and
     * resultContainer and the send arrow are then looked up from contentView. The bar stays GONE
     * until setBottomVisible(true) runs on the first selection.
     */
    private void initBottomBar(View contentView, LayoutInflater factory) {


        bottomView = (ViewGroup) factory.inflate(R.layout.layout_ugc_select_bottom, (ViewGroup) contentView, false);
        ((ViewGroup) contentView).addView(bottomView);

        resultContainer = (LinearLayout) contentView.findViewById(R.id.select_result_container);
        sendArrow = (SendArrowView) contentView.findViewById(R.id.select_btn_send);
        sendArrow.setArrowRes(R.drawable.selects_btn_next_slide);

        sendArrow.setOnClickListener(clickListener);

        itemSize = SystemUtils.dpToPx(getContext(), 44);
        bottomView.setVisibility(View.GONE);

    }

    /**
     * The keyboard is shown from a posted Runnable, so it runs after the focus request has been
     * handled on a later pass of the UI message loop.
     */
    final void focusSearch() {
        searchEdit.requestFocus();
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showKeyboard(searchEdit);
            }
        });
    }

    /**
     * The five-channel cap is checked before the dialog opens. The dialog is built once, with a
     * callback that adds the picked channel through addChannel(true, ...), which also ticks the
     * story box; later calls reopen it with the current selectedChannels unless it is already
     * showing.
     */
    protected void showChannelDialog() {
        if (selectedChannels != null && selectedChannels.size() >= 5) {
            Toast.makeText(getContext(), "最多加入5个频道", Toast.LENGTH_LONG).show();
            return;
        }
        if (channelDialog == null) {
            channelDialog = new ChannelSelectDialog(getContext(), new IChannelSelect() {
                @Override
                public void onSelect(StoryChannel channel) {
                    addChannel(true, channel);

                }
            });
            channelDialog.showChannels(selectedChannels);
        } else if (!channelDialog.isShowing()) {
            channelDialog.showChannels(selectedChannels);
        }
    }

    /**
     * If set before the header is built, initViews adds this channel in place of the user's school
     * channel.
     */
    public StoryChannel storyChannel;
    /**
     * Enabling creates the channel only when none exists, so repeated calls keep the same
     * instance; disabling drops it. Like storyChannel, it reaches the header only if set before
     * initViews runs.
     */
    public void setMusicChannelEnabled(boolean enable) {
        if (enable) {
            if (musicChannel == null) {
                musicChannel = new StoryChannel();
                musicChannel.channelId = "100000006";
                musicChannel.channelType = "0";
                musicChannel.title = "音乐光影";

            }
        } else {
            musicChannel = null;
        }
    }

    public StoryChannel musicChannel;


    /**
     * needSetStoryChecked is true for channels the user picks, so the story box is ticked along
     * with them; presets from initViews pass false. A channel already in selectedChannels adds
     * nothing, and the five-channel limit is checked only in showChannelDialog. Each row's delete
     * button carries its channel as tag, which channelDeleteListener uses to remove both the entry
     * and the row.
     */
    void addChannel(boolean needSetStoryChecked, StoryChannel channel) {
        if (needSetStoryChecked) {
            if (!storyCheck.isChecked()) {
                storyCheck.setChecked(true);
            }
        }
        if (!selectedChannels.contains(channel)) {
            selectedChannels.add(channel);
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_header_ugc_select_channel, channelContainer, false);
            TextView nameV = (TextView) root.findViewById(R.id.tv_channel_name);
            View delete = root.findViewById(R.id.btn_delete);
            delete.setTag(channel);
            nameV.setText(channel.title);
            delete.setOnClickListener(channelDeleteListener);
            channelContainer.addView(root);

        }
    }

    final void hideKeyboard() {
        SoftInputUtils.hideKeyboard(getContext(), searchEdit);
    }

    /**
     * Rows are blanked before the request. With fewer than 3 results they stay blank; otherwise
     * RandomUserCallback fills them from indexes 0, 1 and 2.
     */
    final void loadRandomUsers() {
        clearRow(rowOne);
        clearRow(rowTwo);
        clearRow(rowThree);
        new StoryRequestData().getRandomUser(new RandomUserCallback(this));
    }

    /**
     * Blanks the avatar, name and place of one row; the row container's visibility is left as is.
     */
    private void clearRow(RecentUserRow row) {
        row.avatarView.setImageDrawable(null);
        row.nameView.setText("");
        row.placeView.setText("");
    }

    /**
     * Applied to storyCheck in initViews only; after that, isStoryChecked reads the check box, not
     * this field.
     */
    private boolean storyChecked;

    public void setStoryChecked(boolean storyChecked) {
        this.storyChecked = storyChecked;
    }

    /**
     * Both loaders compare this with user jids and with group gids turned into strings, so one
     * value can leave out either a user or a group.
     */
    private String excludeJid;

    public void setExcludeJid(String excludeJid) {
        this.excludeJid = excludeJid;
    }

    public boolean isStoryChecked() {
        return storyCheck.isChecked();
    }

    public boolean isVipChecked() {
        return vipCheck.isChecked();
    }

    /**
     * Groups (utype 1) get a GroupAvaterView fed with uicon, which the loaders fill with the
     * group's member string; other senders inflate avatar_item. Every avatar but the first gets an
     * 8dp left margin. The sender is appended to selectedSenders2 in step with the view appended
     * to resultContainer, so both share indexes, which onSenderDeselected relies on.
     */
    @Override
    protected void onSenderSelected(UGCSender sender) {
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(itemSize, itemSize);
        View root = null;
        if (sender.utype == 1) {
            root = new GroupAvaterView(getContext(), null);
            ((GroupAvaterView) root).displayAvatar(sender.uicon, 0);
        } else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.avatar_item, resultContainer, false);
            ImageView icon = (ImageView) root.findViewById(R.id.avatar);
            BitmapUtils.displayAvatar(icon, null, sender.uicon);
        }



        if (resultContainer.getChildCount() > 0)
            margin.leftMargin = SystemUtils.dpToPx(getContext(), 8);

        selectedSenders2.add(sender);
        root.setLayoutParams(margin);
        setBottomVisible(true);
        resultContainer.addView(root);
    }

    /**
     * Binds the header views and attaches the check listeners before any check box is set, so the
     * setChecked call below already runs checkedListener when it changes the state. The preset
     * channels are storyChannel, or else the user's school when it has a name, followed by
     * musicChannel when enabled.
     */
    private void initViews(View root) {
        addChannelButton = (TextView) root.findViewById(R.id.btn_add_channel);
        addChannelButton.setOnClickListener(clickListener);
        channelContainer= (LinearLayout) root.findViewById(R.id.ll_channel);

        rowOne = new RecentUserRow();
        rowOne.container = root.findViewById(R.id.r_ll_one);
        rowOne.avatarView = (ImageView) root.findViewById(R.id.r_avatar_one);
        rowOne.nameView = (TextView) root.findViewById(R.id.r_name_one);
        rowOne.placeView = (TextView) root.findViewById(R.id.r_place_one);

        rowTwo = new RecentUserRow();
        rowTwo.container = root.findViewById(R.id.r_ll_two);
        rowTwo.avatarView = (ImageView) root.findViewById(R.id.r_avatar_two);
        rowTwo.nameView = (TextView) root.findViewById(R.id.r_name_two);
        rowTwo.placeView = (TextView) root.findViewById(R.id.r_place_two);

        rowThree = new RecentUserRow();
        rowThree.container = root.findViewById(R.id.r_ll_three);
        rowThree.avatarView = (ImageView) root.findViewById(R.id.r_avatar_three);
        rowThree.nameView = (TextView) root.findViewById(R.id.r_name_three);
        rowThree.placeView = (TextView) root.findViewById(R.id.r_place_three);
        randomAvatar = (ImageView) root.findViewById(R.id.iv_random);
        randomText = (TextView) root.findViewById(R.id.tv_random);

        storyCheck = (CheckBox) root.findViewById(R.id.check_story);
        randomCheck = (CheckBox) root.findViewById(R.id.check_random);
        vipCheck = (CheckBox) root.findViewById(R.id.check_vip);
        refreshButton = (ImageView) root.findViewById(R.id.iv_refresh);

        storyCheck.setOnCheckedChangeListener(checkedListener);
        randomCheck.setOnCheckedChangeListener(checkedListener);
        vipCheck.setOnCheckedChangeListener(checkedListener);

        rowOne.container.setVisibility(View.GONE);
        rowTwo.container.setVisibility(View.GONE);
        rowThree.container.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        refreshButton.setOnClickListener(clickListener);

        if (storyChannel != null) {
            addChannel(false, storyChannel);
        } else if (!TextUtils.isEmpty(CurrentUser.getUserInfo().school)) {
            StoryChannel channel = new StoryChannel();
            channel.channelId = CurrentUser.getUserInfo().school_id.toString();
            channel.title = CurrentUser.getUserInfo().school;
            addChannel(false, channel);
        }

        if (musicChannel != null) {
            addChannel(false, musicChannel);
        }


        // CompoundButton.setChecked notifies only on a change, so ticking here runs
        // checkedListener, which enables the add-channel button; leaving the box unticked triggers
        // nothing.
        if (storyChecked)
            storyCheck.setChecked(true);
        else
            storyCheck.setChecked(false);

        View randomContioner = root.findViewById(R.id.random_contioner);
        if (showRandom) {
            randomContioner.setVisibility(View.VISIBLE);
        } else {
            randomContioner.setVisibility(View.GONE);
        }
        View storyContioner = root.findViewById(R.id.story_contioner);
        View vipContioner = root.findViewById(R.id.vip_contioner);
        View vipDivider = root.findViewById(R.id.vip_divider);

        // The VIP row and its divider appear only when the current user has a vip_jid.
        if (CurrentUser.getUserInfo() != null && !TextUtils.isEmpty(CurrentUser.getUserInfo().vip_jid)) {
            vipContioner.setVisibility(View.VISIBLE);
            vipDivider.setVisibility(View.VISIBLE);
        } else {
            vipContioner.setVisibility(View.GONE);
            vipDivider.setVisibility(View.GONE);
        }

        vipContioner.setOnClickListener(clickListener);
        storyContioner.setOnClickListener(clickListener);
        randomContioner.setOnClickListener(clickListener);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        // One span in horizontal orientation gives a single sideways-scrolling row of share
        // targets.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
        shareAdapter = new ShareAdapter();
        recyclerView.setAdapter(shareAdapter);
    }

    /**
     * true shows the bar; false hides it only once resultContainer has no children, so callers can
     * pass false after every removal.
     */
    final void setBottomVisible(boolean selected) {

        if (selected) {
            if (bottomView.getVisibility() != View.VISIBLE) {
                bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            if (resultContainer.getChildCount() == 0) {
                bottomView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Works because selectedSenders2 and resultContainer's children are appended together in
     * onSenderSelected. With A, B and C selected, deselecting B finds index 1 and removes B and
     * the second avatar, and C moves to index 1. A sender that is not in the list changes nothing.
     */
    @Override
    protected void onSenderDeselected(UGCSender sender) {

        int position = selectedSenders2.indexOf(sender);
        if(position>=0){
            selectedSenders2.remove(sender);
            if (resultContainer.getChildCount() > position) {
                resultContainer.removeViewAt(position);
            }

            setBottomVisible(false);
        }

    }

    /**
     * Group senders (utype 1) are left alone; every other sender gets the disable flag and is
     * unchecked. Only these flags change: checkedSenders, selectedSenders2 and the bottom strip
     * keep their entries.
     */
    final void setAllDisabled(boolean disabled) {
        for (int i = 0; i < adapter.senders.size(); i++) {
            UGCSender sender = adapter.senders.get(i);
            if (sender.utype != 1) {
                sender.disable = disabled;
                sender.uischecked = false;
            }

        }
    }


    /**
     * Starts a status query whose callback does nothing, then builds senders from the cached
     * mailboxes in their order. Mail type 0 becomes a user only if it is a buddy, type 1 becomes a
     * group unless its stat is 3, and other types are dropped; excludeJid filters both. The list
     * is cut to the first ten.
     */
    @Override
    protected List<UGCSender> loadRecentSenders() {
        StatusManager.getInstance().queryStatusWithCallback(new StatusBatchQueryCallback() {
            @Override
            public void onStatusQueried(List<JStatus> statusList) {
            }
        });
        List<MailBox> mailBoxes = MailBoxCache.getInstance().getMailBoxes();
        List<UGCSender> senders = new ArrayList<UGCSender>();
        for (int i = 0; i < mailBoxes.size(); i++) {
            MailBox mailBox = mailBoxes.get(i);
            UGCSender sender = new UGCSender();
            if (mailBox.mail_type == 0) {
                UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(
                        mailBox.mail_id, true);
                if (userInfo == null
                        || userInfo.is_buddy != 1) {
                    continue;
                }
                if (excludeJid != null && excludeJid.equals(userInfo.jid))
                    continue;
                sender.uicon = userInfo.avatar;
                sender.uid = mailBox.mail_id;
                sender.uname = userInfo.getDispalyNick();
                sender.utype = mailBox.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                senders.add(sender);
            } else if (mailBox.mail_type == 1) {
                GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(
                        Long.parseLong(mailBox.mail_id), true);
                if (groupInfo == null || groupInfo.stat == 3) {
                    continue;
                }

                if (excludeJid != null && excludeJid.equals("" + groupInfo.gid))
                    continue;

                // Without a stored name, the group name is built by joining the members' display
                // nicks with 、 and dropping the last separator: members A and B give "A、B、", then
                // "A、B". If the member string fails to parse as a JSON array, the exception is
                // printed and the name stays empty.
                String groupname = "";
                if (groupInfo.name != null && !"".equals(groupInfo.name)) {
                    groupname = groupInfo.name;
                } else {
                    try {
                        JSONArray array = new JSONArray(groupInfo.member);
                        for (int k = 0; k < array.length(); k++) {
                            String member = GroupInfo.getDisplayNick(array.optJSONObject(k));
                            groupname = groupname + member + "、";
                        }
                        if (groupname.length() > 1) {
                            groupname = groupname.substring(0,
                                    groupname.length() - 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // For groups, uicon holds the member string, which onSenderSelected hands to
                // GroupAvaterView.
                sender.uicon = groupInfo.member;
                sender.uid = mailBox.mail_id;
                sender.uname = groupname;
                sender.utype = mailBox.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                senders.add(sender);

            }
        }
        if (senders != null && senders.size() > 10) {
            // subList returns a view backed by the full list that holds the first ten senders.
            return senders.subList(0, 10);
        }
        return senders;
    }

    /**
     * Returns every cached buddy and then every visible group, without the ten-item cap of the
     * recent list. Users prefer the alias over the nickname and use the jid as uid; groups use the
     * gid as uid and GroupNameUtil for the name. excludeJid filters both.
     */
    @Override
    protected List<UGCSender> loadBuddies() {
        List<UGCSender> buddies = new ArrayList<UGCSender>();
        List<UserInfo> userinfos = UserInfoCache.getInstance().getBuddies();
        for (int i = 0; i < userinfos.size(); i++) {
            UserInfo userInfo = userinfos.get(i);
            if (excludeJid != null && excludeJid.equals(userInfo.jid))
                continue;
            UGCSender sender = new UGCSender();
            sender.uicon = userInfo.avatar;
            sender.uid = userInfo.jid;
            String name = userInfo.nickname;
            if (!TextUtils.isEmpty(userInfo.alias)) {
                name = userInfo.alias;
            }
            sender.uname = name;
            sender.utype = 0;
            sender.uischecked = false;
            sender.uisrecent = false;
            buddies.add(sender);
        }
        List<GroupInfo> groupInfos = GroupInfoCache.getInstance()
                .getVisibleGroups();
        for (int i = 0; i < groupInfos.size(); i++) {
            GroupInfo groupInfo = groupInfos.get(i);
            if (excludeJid != null && excludeJid.equals("" + groupInfo.gid))
                continue;
            UGCSender sender = new UGCSender();
            sender.uid = Long.toString(groupInfo.gid);
            String name = GroupNameUtil.getGroupName(groupInfo);
            sender.uicon = groupInfo.member;
            sender.uname = name;
            sender.utype = 1;
            sender.uischecked = false;
            sender.uisrecent = false;
            buddies.add(sender);
        }
        return buddies;
    }

    /**
     * Holds the views of one of the three random-user rows; only this fragment creates them, in
     * initViews.
     */
    class RecentUserRow {
        View container;
        ImageView avatarView;
        TextView nameView;
        TextView placeView;

        private RecentUserRow() {
        }
    }
    RecentUserRow rowOne, rowTwo, rowThree;
    ImageView randomAvatar;
    ImageView refreshButton;
    TextView randomText;
    LinearLayout resultContainer;

    CheckBox storyCheck;
    CheckBox randomCheck;
    CheckBox vipCheck;
    private TextView addChannelButton;
    LinearLayout channelContainer;


    /**
     * Selected senders in tap order, kept index for index with the avatars in resultContainer. Its
     * size decides whether submitting is allowed without the story box and whether confirmView is
     * enabled.
     */
    ArrayList<Object> selectedSenders2 = new ArrayList<>();



    /**
     * Hides the keyboard when a touch starts on the list; returning false leaves the event to the
     * list for scrolling and item clicks.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideKeyboard();
                    break;
            }
            return false;
        }
    };

    /**
     * Shared by the send arrow, the right button, the confirm view, the add-channel button, the
     * refresh button and the VIP, story and random rows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_btn_send:
                case R.id.btn_actionbar_right:
                    // Submitting needs the story box or at least one sender (none means story only).
                    if (!isStoryChecked() && selectedSenders2.size() == 0) {
                        Toast.makeText(getContext(), "请选择发送人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    confirmSelection();
                    break;
                case R.id.btn_add_channel:
                    showChannelDialog();
                    break;
                // Toggling through setChecked runs checkedListener just as a tap on the box would.
                case R.id.vip_contioner:
                    vipCheck.setChecked(!vipCheck.isChecked());
                    break;

                case R.id.story_contioner:
                    storyCheck.setChecked(!storyCheck.isChecked());
                    break;

                // The state is read before the toggle. An unticked box is about to become ticked,
                // so the search field gets focus and the keyboard; otherwise the keyboard is
                // hidden.
                case R.id.random_contioner:
                    if(!randomCheck.isChecked()){
                        focusSearch();
                    }else{
                        hideKeyboard();
                    }
                    randomCheck.setChecked(!randomCheck.isChecked());

                    break;

                case R.id.iv_refresh:
                    loadRandomUsers();
                    break;
            }
        }

    };
    /**
     * Channels in header order: addChannel appends, channelDeleteListener removes, and
     * showChannelDialog passes the list to the dialog.
     */
    public List<StoryChannel> selectedChannels = new ArrayList<>();
    /**
     * The tag set in addChannel names the channel. The delete button's parent is removed from
     * channelContainer only if the channel was still in the list, so a second tap does nothing.
     */
    private View.OnClickListener channelDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StoryChannel channel = (StoryChannel) v.getTag();
            if(selectedChannels.remove(channel)){
                channelContainer.removeView(((View)v.getParent()));
            }
        }
    };
    /**
     * Sized for three and emptied when the random box is ticked, just before the share strip is
     * told to redraw.
     */
    List<UGCSender> allSenders2 = new ArrayList<>(3);
    /**
     * Every change ends in FilterCheckListener and then in recomputing confirmView, which is
     * enabled when the story or VIP box is ticked or a sender is chosen; the recompute is skipped
     * while the adapter is null or empty. Ticking random greys out the three rows and refresh, and
     * disables and unchecks non-group senders; unticking re-enables them, but the senders stay
     * unchecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.check_random:
                    if (isChecked) {
                        allSenders2.clear();
                        shareAdapter.notifyDataSetChanged();
                    } else {
                        shareAdapter.notifyDataSetChanged();
                    }
                    rowOne.container.setEnabled(!isChecked);
                    rowTwo.container.setEnabled(!isChecked);
                    rowThree.container.setEnabled(!isChecked);
                    refreshButton.setEnabled(!isChecked);
                    randomAvatar.setEnabled(!isChecked);


                    rowOne.nameView.setEnabled(!isChecked);
                    rowTwo.nameView.setEnabled(!isChecked);
                    rowThree.nameView.setEnabled(!isChecked);

                    rowOne.placeView.setEnabled(!isChecked);
                    rowTwo.placeView.setEnabled(!isChecked);
                    rowThree.placeView.setEnabled(!isChecked);

                    setAllDisabled(isChecked);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.check_story:

                    // Adding and showing channels is enabled only while the story box is ticked.
                    addChannelButton.setEnabled(isChecked);
                    channelContainer.setEnabled(isChecked);
                    break;
                case R.id.check_vip:
                    break;
            }
            // The chosen target's icon goes into the bottom strip, which shows the send arrow.
            new FilterCheckListener(UGCSelectFragment.this).onCheckedChanged(buttonView, isChecked);
            if (adapter != null && adapter.getCount() > 0) {
                if (storyCheck != null && storyCheck.isChecked() || vipCheck != null && vipCheck.isChecked() || selectedSenders2.size() > 0) {
                    confirmView.setEnabled(true);
                } else {
                    confirmView.setEnabled(false);
                }
            }
        }
    };


    /**
     * The row's tag is its UGCSender, and disabled senders, as set in random mode, ignore taps. A
     * tap flips uischecked, swaps the check drawable, and adds the sender to checkedSenders
     * without duplicates or removes it. It then updates the bottom strip through onSenderSelected
     * or onSenderDeselected.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            View target = view.findViewById(R.id.check_box);
            UGCSender sender = (UGCSender) view.getTag();
            if (sender.disable)
                return;

            if (sender.uischecked) {
                sender.uischecked = false;
                target.setBackgroundResource(R.drawable.img_select_default);
                adapter.checkedSenders.remove(sender);
                onSenderDeselected(sender);
            } else {
                sender.uischecked = true;
                target.setBackgroundResource(R.drawable.img_msg_select);
                if (!adapter.checkedSenders.contains(sender))
                    adapter.checkedSenders.add(sender);
                onSenderSelected(sender);
            }
        }
    };

    private RecyclerView recyclerView;
    /**
     * Must be set before a share icon is tapped, because bindShareItem's click calls it directly.
     */
    ShareCallback shareCallback;
    UGCSelectFragment.ShareAdapter shareAdapter;

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public interface ShareCallback {
        void onShare(ShareTarget target);
    }

    /**
     * Each target carries its label and icon; the declaration order matters because share clicks
     * map a position back through values().
     */
    public enum ShareTarget {
        ShareToWX("微信", R.drawable.selects_share_btn_wechat_selector),
        ShareToPYQ("朋友圈", R.drawable.selects_share_btn_wechat_circle_selector),
        ShareToWB("微博", R.drawable.selects_share_btn_sina_selector),
        ShareToQQ("QQ", R.drawable.selects_share_btn_qq_selector),
        ShareToQQKJ("QQ空间", R.drawable.selects_share_btn_zone_selector),
        SaveToSD("存到手机", R.drawable.selects_share_btn_keep_selector);
        String label;
        int iconRes;

        ShareTarget(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;

        }
    }
    class ShareViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconImage;
        View rootView;
        public ShareViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Lists the first five targets; SaveToSD is left out of this strip.
     */
    class ShareAdapter extends RecyclerView.Adapter {
        final UGCSelectFragment fragment = UGCSelectFragment.this;
        ShareTarget[] shareTargets = new ShareTarget[] {
                ShareTarget.ShareToWX,
                ShareTarget.ShareToPYQ,
                ShareTarget.ShareToWB,
                ShareTarget.ShareToQQ,
                ShareTarget.ShareToQQKJ
        };

        private ShareAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShareItem((ShareViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createShareHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return shareTargets.length;
        }

        public void bindShareItem(ShareViewHolder holder, final int position) {
            ShareTarget target = shareTargets[position];
            holder.iconImage.setImageResource(target.iconRes);
            holder.nameText.setText(target.label);
            holder.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // values()[position] gives the same constant as shareTargets[position] only
                    // because shareTargets holds the first five constants in declaration order;
                    // reordering either one sends clicks to a different target.
                    UGCSelectFragment.this.shareCallback.onShare(ShareTarget.values()[position]);
                }
            });
        }

        /**
         * viewType is ignored because the adapter has a single item layout; the item is inflated
         * against parent without being attached.
         */
        public ShareViewHolder createShareHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ugc_shared_header_item, parent, false));
        }
    }

}
