/*
 * Shows the current user's message, story-view and story-comment privacy settings and lets each be
 * changed on PrivacySelectActivity. onCreate turns each stored preference bit field into a label
 * string resource id. That id is both what the row displays and what is sent as pre_select.
 * PrivacySelectActivity answers with a resource id under select, and onActivityResult writes it
 * back to the row and field chosen by the request code.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;

public class PrivacyActivity extends QDActivity implements View.OnClickListener {
    private TextView msgTextView;
    private TextView storyCheckTextView;
    private TextView storyCommentTextView;
    /**
     * Each of these holds a string resource id for the label shown, not a raw preference value.
     * They stay 0 until user info is loaded.
     */
    private int msgPrivacy = 0;
    private int storyCommentPrivacy = 0;
    private int storyViewPrivacy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_layout);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        initTitleBar();
        msgTextView = (TextView) findViewById(R.id.privacy_msg_tv);
        storyCheckTextView = (TextView) findViewById(R.id.privacy_story_check_tv);
        storyCommentTextView = (TextView) findViewById(R.id.privacy_story_comment_tv);

        findViewById(R.id.privacy_msg_layout).setOnClickListener(this);
        findViewById(R.id.privacy_story_check_layout).setOnClickListener(this);
        findViewById(R.id.privacy_story_comment_layout).setOnClickListener(this);

        UserInfo info = CurrentUser.getUserInfo();
        // With no user info the fields stay 0 and the rows keep their layout text.
        if(info != null) {
            msgPrivacy = getPrivacyLabel(info.pref_message.intValue());
            storyCommentPrivacy = getPrivacyLabel(info.pref_story_comment.intValue());
            storyViewPrivacy = getPrivacyLabel(info.pref_story_view.intValue());

            msgTextView.setText(msgPrivacy);
            storyCommentTextView.setText(storyCommentPrivacy);
            storyCheckTextView.setText(storyViewPrivacy);
        }
    }

    /**
     * Maps a preference bit field to a label. The UserRequester checks run in the order bit 0, bit
     * 1, bit 2, and the first that passes picks the label; if none passes, privacy_select_all is
     * kept. So a value passing both the bit 0 and bit 1 checks shows the all label.
     */
    private int getPrivacyLabel(int pref_message) {
        int otherResId = R.string.privacy_select_all;
        if(UserRequester.isBit0Set(pref_message)){
            otherResId = R.string.privacy_select_all;
        }else if(UserRequester.isBit1Set(pref_message)){
            otherResId = R.string.privacy_select_buddy_collagemate;
        }else if(UserRequester.isBit2Set(pref_message)){
            otherResId = R.string.privacy_select_buddy;
        }
        return otherResId;
    }

    private void initTitleBar() {
        findViewById(R.id.privacy_titlebar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        title.setText(R.string.me_tab_privacy);
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.global_btn_top_return_selector);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_back:
                finish();
                break;
            // Request codes 10001, 10002 and 10003 tie each reply to the message, comment and view
            // row. The title resource also tells PrivacySelectActivity which preference to save.
            case R.id.privacy_msg_layout:
                Intent msgIntent = new Intent(this, PrivacySelectActivity.class);
                msgIntent.putExtra("title", R.string.privacy_msg_limit_tip);
                msgIntent.putExtra("pre_select", msgPrivacy);
                startActivityForResult(msgIntent, 10001);
                break;
            case R.id.privacy_story_check_layout:
                Intent storyCheckIntent = new Intent(this, PrivacySelectActivity.class);
                storyCheckIntent.putExtra("title", R.string.privacy_story_look_limit_tip);
                storyCheckIntent.putExtra("pre_select", storyViewPrivacy);
                startActivityForResult(storyCheckIntent, 10003);
                break;
            case R.id.privacy_story_comment_layout:
                Intent commentIntent = new Intent(this, PrivacySelectActivity.class);
                commentIntent.putExtra("title", R.string.privacy_story_comment_limit_tip);
                commentIntent.putExtra("pre_select", storyCommentPrivacy);
                startActivityForResult(commentIntent, 10002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: any reply with data updates its row. A missing select
        // extra falls back to the all label, and a null reply changes nothing.
        if(data != null){
            int select = data.getIntExtra("select", R.string.privacy_select_all);
            switch (requestCode){
                case 10001:
                    msgTextView.setText(select);
                    msgPrivacy = select;
                    break;
                case 10003:
                    storyCheckTextView.setText(select);
                    storyViewPrivacy = select;
                    break;
                case 10002:
                    storyCommentTextView.setText(select);
                    storyCommentPrivacy = select;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
