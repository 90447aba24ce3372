/*
 * Lets the signed-in user view, replace or remove their own chat background. On creation it sets
 * up the action bar and buttons, reads the current user's jid and calls loadChatBg, which shows a
 * progress dialog and asks GroupRequester for data with a ChatBgSetCallback bound to this
 * activity. Replacing the background is a chain of two activity results. The album picker returns
 * a path under request 1000, that path goes to ChatBgClipActivity under request 1001, and the clip
 * screen's return reloads the background. Delete opens a confirmation dialog from DialogUtils, and
 * bgChanged is set both by clearChatBg and by a returned clip.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.ChatBg;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.data.result.ChatBgResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.group.GroupRequester;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ActivityAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天背景设置
 */
public class ChatBgSetActivity extends QDActivity implements View.OnClickListener {
    ImageView meView;
    ImageView deleteView;
    private ImageView helpView;
    private Button changeButton;
    /**
     * While this is empty, showBgImage opens nothing; saveChatBg passes its current value to
     * ChatBg.updateDefaultAll.
     */
    String bgUrl = "";
    private String myJid;
    Dialog deleteDialog;
    /**
     * Marks that the background was altered on this screen; set by clearChatBg and when the clip
     * screen returns under request 1001.
     */
    boolean bgChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bg_set);
        mTintManager.setStatusBarTintColor(Color.parseColor("#FFfa4743"));
        initActionBar();
        bindViews();
        // Read before any request starts so the clip screen and the image viewer can be given the
        // current user's jid.
        myJid = CurrentUser.getUser().jid;
        loadChatBg();
    }

    /**
     * The progress dialog appears before the request and the callback receives this activity; runs
     * at start and again after each clip returns.
     */
    final void loadChatBg() {
        showProgressDialog(R.string.logo_creat_process);
        GroupRequester.getInstance().fetchGroup("0", true, new ChatBgSetCallback(this));
    }

    /**
     * Copies the reply's bg and jid into a new ChatBg as chat_bg and bg_owner, then hands it to
     * ChatBg.updateDefaultAll together with the current bgUrl.
     */
    void saveChatBg(ChatBgResult.ChatBg result) {
        ChatBg bg = new ChatBg();
        bg.chat_bg = result.bg;
        bg.bg_owner = result.jid;
        ChatBg.updateDefaultAll(bg, bgUrl);
    }

    private void bindViews() {
        meView = (ImageView) findViewById(R.id.set_bg_me);
        deleteView = (ImageView) findViewById(R.id.set_bg_delete);
        helpView = (ImageView) findViewById(R.id.set_bg_help);
        changeButton = (Button) findViewById(R.id.set_bg_change);
        meView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    private void initActionBar() {
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setImageResource(R.drawable.global_btn_top_return_selector);
        backView.setOnClickListener(this);
        View actionbar = findViewById(R.id.set_bg_bar);
        actionbar.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextSize(20);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleView.setText(R.string.set_my_bg_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.set_bg_me:
                showBgImage(bgUrl);
                break;
            case R.id.set_bg_delete:
                showDeleteDialog();
                break;
            case R.id.set_bg_change:
                // Mode 12 and request code 1000 pair with onActivityResult, which reads a "path"
                // extra from the picker's reply.
                Intent intent = new Intent(this, PickerAlbumActivity.class);
                intent.putExtra("mode", 12);
                startActivityForResult(intent, 1000);
                ActivityAnimator.slideInFromBottom(this);
                break;
            case R.id.set_bg_help:
                // Opens the provision screen with type 4 and a fixed page address.
                Intent provisionIntent = new Intent(this, SettingProvisionActivity.class);
                provisionIntent.putExtra("type", 4);
                provisionIntent.putExtra("url", "http://site.example/getscore.html");
                startActivity(provisionIntent);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
        }
    }

    /**
     * A new dialog is built on every tap, holding this activity through its OK and dismiss
     * listeners; deleteDialog keeps only the latest one.
     */
    private void showDeleteDialog() {
        deleteDialog = DialogUtils.generateDialog(this, getResources().getString(R.string.del_chat_set_tip),
                new ChatBgSetOkClickListener(this), new ChatBgSetDismissClickListener(this));
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * The flag is set before the request is sent, so bgChanged is true whatever the reply.
     */
    final void clearChatBg() {
        bgChanged = true;
        GroupRequester.getInstance().refreshGroup("0", true, new ChatBgSetDeleteCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored entirely, including the super call.
        if (data != null) {
            if (requestCode == 1000) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    // A non-empty path is forwarded to the clip screen with the user's jid and
                    // is_single set; an empty or missing path ends the flow here.
                    Intent intent = new Intent(this, ChatBgClipActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("jid", myJid);
                    intent.putExtra("is_single", true);
                    startActivityForResult(intent, 1001);
                }
            } else if (requestCode == 1001) {
                bgChanged = true;
                loadChatBg();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the background full screen in ImagePagerActivity as a one-item FinalPage list; an
     * empty or null URL does nothing.
     */
    private void showBgImage(String bgUrl) {
        if (!TextUtils.isEmpty(bgUrl)) {
            FinalPage page = new FinalPage();
            page.setMode(0);
            page.setFrom(4);
            page.setIsComment(0);
            page.setUrl(bgUrl);
            page.setIsMySelf(0);
            page.setJid(myJid);
            List<FinalPage> mPageList = new ArrayList<FinalPage>();
            mPageList.add(page);

            Intent it = new Intent(this, ImagePagerActivity.class);
            it.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) mPageList);
            startActivity(it);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }
}
