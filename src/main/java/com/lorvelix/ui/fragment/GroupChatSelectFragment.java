/*
 * Group-chat starter built on BaseUGCSelectFragment: it lists the user's buddies as single senders
 * with no recent section, inserts a search bar into the layout, and shows a horizontal strip of
 * avatars for the chosen senders. onSenderSelected appends an avatar and onSenderDeselected
 * removes the one at the sender's index in selectedSenders, so the strip order must follow that
 * list. The confirm button is enabled only while the strip holds at least one avatar, and clicks
 * and typing go to ToolbarClickListener and SearchTextWatcher.
 */
package com.lorvelix.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.GroupAvaterView;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatSelectFragment extends BaseUGCSelectFragment {

    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    private int avatarSize;
    EditText searchInput;
    TextView searchText;
    /*搜索结果容器*/
    private LinearLayout resultContainer;
    private HorizontalScrollView resultScrollView;
    private int maxResultWidth;
    private View searchLayout;

    public GroupChatSelectFragment(SenderSelectCallback callback) {
        super(callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //重置选择状态
        for (int i = 0; i < selectedSenders.size(); i++) {
            selectedSenders.get(i).uischecked = false;
        }
        // selectedSenders and the adapter's selection lists outlive a recreated view, so they are
        // emptied here for a fresh selection.
        if (adapter != null) {
            adapter.selectedSenders.clear();
            adapter.selectedUids.clear();
        }
        selectedSenders.clear();
        // Swaps the icon button for the text confirm button.
        rightButton.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
        setupTitle(view);
        setupSearchBar(view);
        // 32dp avatar size used by onSenderSelected.
        avatarSize = SystemUtils.dpToPx(getContext(), 32.0f);
        confirmView.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        for (int i = 0; i < selectedSenders.size(); i++) {
            selectedSenders.get(i).uischecked = false;
        }
        if (adapter != null) {
            adapter.selectedSenders.clear();
            adapter.selectedUids.clear();
        }
    }

    private void setupSearchBar(View view) {
        // The search bar is inserted as the root's second child, which requires the root view to
        // be a ViewGroup.
        View searchBar = LayoutInflater.from(view.getContext()).inflate(R.layout.group_chat_select_search, (ViewGroup) view, false);
        ((ViewGroup) view).addView(searchBar, 1);
        searchBar.getLayoutParams().height = SystemUtils.dpToPx(getActivity(), 44.0f);
        resultContainer = (LinearLayout) searchBar.findViewById(R.id.search_result_container);
        resultScrollView = (HorizontalScrollView) searchBar.findViewById(R.id.result_scrollview);
        maxResultWidth = SystemUtils.dpToPx(getActivity(), 300.0f);
        searchInput = (EditText) searchBar.findViewById(R.id.search_input);
        searchText = (TextView) searchBar.findViewById(R.id.search_txt);
        searchLayout = searchBar.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(clickListener);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void setupTitle(View view) {
        titleView.setText("发起聊天");
        confirmView.setOnClickListener(clickListener);
        confirmView.setText("确定");
        // Starts disabled; updateConfirmEnabled turns it on once an avatar is added.
        confirmView.setEnabled(false);
    }

    @Override
    protected void onSenderSelected(UGCSender sender) {
        LinearLayout.LayoutParams resultLp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        // Only avatars after the first get an 8dp left margin, giving gaps between avatars but
        // none at the start.
        if (resultContainer.getChildCount() > 0) {
            resultLp.leftMargin = SystemUtils.dpToPx(getContext(), 8.0f);
        }
        View resultView;
        // utype 1 gets a group avatar view, any other value a single avatar; loadBuddies sets 0
        // for each buddy.
        if (sender.utype == 1) {
            GroupAvaterView group = new GroupAvaterView(getContext(), null);
            resultView = group;
            group.setBackgroundResource(R.drawable.global_avatar_frame_d_xxl);
            group.displayAvatar(sender.uicon,0);
        } else {
            QdAvatarView avatarView = new QdAvatarView(getContext());
            resultView = avatarView;
            avatarView.setBackgroundResource(R.drawable.global_avatar_frame_d_xxl);
            BitmapUtils.displayAvatar(avatarView, null, sender.uicon);
        }
        // getRight() reflects the last layout, before this avatar is added; once past 300dp the
        // strip is pinned to that width and scrolls, otherwise it wraps its content.
        if(resultScrollView.getRight()>maxResultWidth){
            resultScrollView.getLayoutParams().width = maxResultWidth;
        }else{
            resultScrollView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        resultView.setLayoutParams(resultLp);
        resultContainer.addView(resultView);
        updateConfirmEnabled();
    }

    @Override
    protected void onSenderDeselected(UGCSender sender) {
        // The sender's index in selectedSenders is used as the avatar's child index, so this must
        // run while the sender is still in that list.
        int position = selectedSenders.indexOf(sender);
        resultContainer.removeViewAt(position);
        updateConfirmEnabled();
    }

    private void updateConfirmEnabled(){
        if(resultContainer.getChildCount()<1){
            confirmView.setEnabled(false);
        }else{
            confirmView.setEnabled(true);
        }
    }

    @Override
    protected List<UGCSender> loadRecentSenders() {
        // No recent senders for group chat.
        return null;
    }

    @Override
    protected List<UGCSender> loadBuddies() {
        List<UGCSender> senders = new ArrayList<>();
        // Runs on the load task's worker thread.
        List<UserInfo> infoList = UserInfo.queryBuddys();
        for (int i = 0; i < infoList.size(); i++) {
            UGCSender sender = new UGCSender();
            sender.uicon = infoList.get(i).avatar;
            sender.uid = infoList.get(i).jid;
            String name = infoList.get(i).nickname;
            // Alias wins when non-empty; with alias "" and nickname "Kai" the name is "Kai".
            sender.uname = TextUtils.isEmpty(infoList.get(i).alias) ? name : infoList.get(i).alias;
            sender.utype = 0;
            sender.uischecked = false;
            sender.uisrecent = false;
            senders.add(sender);
        }
        return senders;
    }
}
