/*
 * Lets the user pick one privacy level for the preference named by the title extra, then saves it
 * through UserRequester. onCreate marks the option matching pre_select, shows the classmate option
 * only for users with a school, and shows the stranger limit switch only on the story-view screen.
 * Option and switch clicks go to separate listener objects that are given this activity.
 * submitSelection packs privacyLevel into a flag value for the one preference matching titleRes
 * and sends it while a progress dialog shows. Leaving by the title back button or the back key
 * returns the current preSelect with RESULT_OK.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;

public class PrivacySelectActivity extends QDActivity implements View.OnClickListener {
    ImageView collagemateCheck;
    ImageView allCheck;
    ImageView buddyCheck;
    View.OnClickListener optionClickListener = new PrivacyOptionClickListener(this);
    /**
     * The title string resource id doubles as the key for which preference is being edited.
     */
    int titleRes;
    /**
     * String resource id of the selected label, sent back as select on exit.
     */
    int preSelect;
    /**
     * Level code read by resolvePrivacyLevel; only 1, 2 and 3 map to flags.
     */
    int privacyLevel;
    private ToggleButton limitSwitch;
    View limitLayout;
    /**
     * True when the user has a nonzero school_id. It shows the classmate row and becomes the
     * second packed flag for levels 1 and 2.
     */
    private boolean hasSchool = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_select_layout);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        // Without an intent, titleRes and preSelect stay 0.
        if(getIntent() != null){
            titleRes =  getIntent().getIntExtra("title", 0);
            preSelect = getIntent().getIntExtra("pre_select", R.string.privacy_select_all);
        }
        initTitleBar();
        allCheck = (ImageView) findViewById(R.id.privacy_all);
        collagemateCheck = (ImageView) findViewById(R.id.privacy_buddy_collagemate);
        buddyCheck = (ImageView) findViewById(R.id.privacy_buddy);
        limitSwitch = (ToggleButton) findViewById(R.id.check_limit_switch);
        limitLayout = findViewById(R.id.limit_check_layout);
        UserInfo info = CurrentUser.getUserInfo();
        if(info != null && info.school_id != 0){
            findViewById(R.id.privacy_buddy_collagemate_layout).setVisibility(View.VISIBLE);
            hasSchool = true;
        }

        if(titleRes == R.string.privacy_story_look_limit_tip){
            limitLayout.setVisibility(View.VISIBLE);
        }

        // A preSelect that matches none of these cases shows no check mark.
        switch (preSelect){
            case R.string.privacy_select_buddy:
                buddyCheck.setVisibility(View.VISIBLE);
                break;
            case R.string.privacy_select_buddy_collagemate:
                collagemateCheck.setVisibility(View.VISIBLE);
                break;
            case R.string.privacy_select_all:
                // Picking all hides the stranger limit again even on the story-view screen,
                // because this runs after the visibility set above.
                limitLayout.setVisibility(View.GONE);
                allCheck.setVisibility(View.VISIBLE);
                break;
        }

        // The switch starts off when there is no user info or pref_story_stranger is 0, and on for
        // any other value.
        if(info == null || info.pref_story_stranger.intValue() == 0){
            limitSwitch.setChecked(false);
        }else{
            limitSwitch.setChecked(true);
        }

        // The listener is attached after setChecked, so setting the initial state does not trigger
        // it.
        limitSwitch.setOnCheckedChangeListener(new LimitSwitchListener(this));
        findViewById(R.id.privacy_all_layout).setOnClickListener(optionClickListener);
        findViewById(R.id.privacy_buddy_collagemate_layout).setOnClickListener(optionClickListener);
        findViewById(R.id.privacy_buddy_layout).setOnClickListener(optionClickListener);
    }

    private void initTitleBar() {
        findViewById(R.id.privacy_titlebar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        title.setText(titleRes);
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.global_btn_top_return_selector);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_back:
                Intent intent = new Intent();
                intent.putExtra("select",preSelect);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Only the preference matching titleRes gets a packed value; the others are sent as -1, and
     * pref_story_anony is always -1. An unknown title sends all four as -1.
     */
    protected void submitSelection() {
        int pref_message = -1;
        int pref_story_comment = -1;
        int pref_story_view = -1;
        int pref_story_anony = -1;

        switch (titleRes){
            case R.string.privacy_msg_limit_tip:
                pref_message = resolvePrivacyLevel(privacyLevel);
                break;
            case R.string.privacy_story_comment_limit_tip:
                pref_story_comment = resolvePrivacyLevel(privacyLevel);
                break;
            case R.string.privacy_story_look_limit_tip:
                pref_story_view = resolvePrivacyLevel(privacyLevel);
                break;
            default:
                break;
        }

        saveLimits(pref_message, pref_story_comment, pref_story_view, pref_story_anony);
    }

    /**
     * For example, level 1 packs (true, true, true) for a user with a school and (true, false,
     * true) for one without. Any level other than 1, 2 or 3 yields -1.
     */
    private int resolvePrivacyLevel(int privacyLevel) {
        int result = -1;
        switch (privacyLevel){
            case 3:
                result = UserRequester.packFlags(true, false, false);
                break;
            case 1:
                result = UserRequester.packFlags(true, hasSchool, true);
                break;
            case 2:
                result = UserRequester.packFlags(true, hasSchool, false);
                break;
        }
        return result;
    }

    final void saveLimits(int pref_message, int pref_story_comment, int pref_story_view, int pref_story_anony) {
        // A progress dialog is shown before the request, and PrivacyRespListener receives the
        // reply.
        showProgressDialog("");
        UserRequester.getInstance().updateUserFlags(pref_message, pref_story_comment, pref_story_view, pref_story_anony, new PrivacyRespListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here, ending with the same result as
        // the title back button. Held-key repeats and other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0){
            Intent intent = new Intent();
            intent.putExtra("select",preSelect);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
