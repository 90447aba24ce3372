/*
 * Shows the two chat backgrounds side by side, the current user's and the other participant's,
 * together with avatars, nicknames and scores, and lets the user change, preview or delete their
 * own. onCreate reads the chat jid and single-chat flag, fills the user's own side from
 * CurrentUser and, for single chats, the other side from the user cache, then calls loadChatBgs.
 * Changing a background takes two results in turn: the album picker (request 1000) returns a path
 * that goes to ChatBgClipActivity (request 1001), and that result triggers a reload. The jid and
 * isSingle fields are shared by every request, save and preview.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.group.GroupRequester;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.data.result.ChatBgResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ImageLoaderUtil;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.TransitionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatBgCurSetActivity extends QDActivity
        implements View.OnClickListener {

    private ImageView deleteView;
    private ImageView helpView;

    private TextView otherNickView;
    private TextView meNickView;

    private TextView otherScoreView;
    private TextView meScoreView;

    private Button changeButton;

    /**
     * Chat id from the intent, used for the fetch, the local save, deletion and previews.
     */
    private String jid;
    /**
     * Set only when the fetched list contains another owner; taps on the other avatar are ignored
     * until then.
     */
    private String otherJid;
    private boolean isSingle = false;

    private ImageView meAvatarView;
    private ImageView otherAvatarView;
    private ImageView meBgView;
    private ImageView otherBgView;
    private ImageView meSelectView;
    private ImageView otherSelectView;

    /**
     * Background ids kept for preview taps; previewImage skips them while they are null or empty.
     */
    private String meBgUrl;
    private String otherBgUrl;
    private UserInfo userInfo;

    Dialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bg_cur_set);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));

        if (getIntent() != null) {
            jid = getIntent().getStringExtra("jid");
            isSingle = getIntent().getBooleanExtra("is_single", false);
        }
        initActionBar();
        bindViews();
        // For a single chat, the other side is filled from the cache before the network result
        // arrives; group chats leave it empty until showChatBgs runs.
        if (isSingle) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
            ImageLoaderUtil.BitmapUtils.displayAvatar(otherAvatarView, userInfo.gender, userInfo.avatar);
            otherNickView.setText(TextUtils.isEmpty(userInfo.alias) ? userInfo.nickname : userInfo.alias);
            otherScoreView.setText("" + userInfo.score);
        }

        userInfo = CurrentUser.getUserInfo();
        ImageLoaderUtil.BitmapUtils.displayLocalAvatar(meAvatarView);

        meNickView.setText(userInfo.nickname);
        meScoreView.setText("" + userInfo.score);
        loadChatBgs();
    }

    /**
     * Shows a progress dialog and starts fetchGroup with a ChatBgCallback for this chat.
     */
    final void loadChatBgs() {
        showProgressDialog(R.string.logo_creat_process);
        GroupRequester.getInstance().fetchGroup(jid, isSingle, new ChatBgCallback(this));
    }

    /**
     * Splits the list by owner: the entry whose jid matches the current user becomes the user's
     * own, and any other entry becomes the other side. If there are several others, the last one
     * wins, so [A, me, B] shows B. Each side's image, score and in-use tick are updated.
     */
    void showChatBgs(List<ChatBgResult.ChatBg> chatBgs) {
        ChatBgResult.ChatBg meBg = null, otherBg = null;
        for (int i = 0; i < chatBgs.size(); i++) {
            ChatBgResult.ChatBg chatBg = chatBgs.get(i);
            if (chatBg.jid.equals(CurrentUser.getUser().jid)) {
                LogUtil.verbose("WLTest", "myself : " + chatBg.toString());
                meBg = chatBg;
            } else {
                LogUtil.verbose("WLTest", "other : " + chatBg.toString());
                otherBg = chatBg;
            }
        }
        if (otherBg != null) {
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(otherBg.bg, false, "chatbg"), otherBgView);
            otherSelectView.setVisibility(otherBg.is_using == 1 ? View.VISIBLE : View.GONE);
            otherScoreView.setText("" + otherBg.userinfo.score);
            ImageLoaderUtil.BitmapUtils.displayAvatar(otherAvatarView, otherBg.userinfo.gender, otherBg.userinfo.avatar);
            otherNickView.setText(otherBg.userinfo.nickname);
            // The background currently in use is stored locally for this chat.
            if (otherBg.is_using == 1) {
                saveChatBg(otherBg);
            }
            otherJid = otherBg.jid;
            otherBgUrl = otherBg.bg;
        }

        if (meBg != null) {
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(meBg.bg, false, "chatbg"), meBgView);
            meSelectView.setVisibility(meBg.is_using == 1 ? View.VISIBLE : View.GONE);
            meScoreView.setText("" + meBg.userinfo.score);
            if (meBg.is_using == 1) {
                saveChatBg(meBg);
            }
            // A default background cannot be deleted, so the delete icon is hidden for it.
            if (meBg.is_default == 1) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
            meBgUrl = meBg.bg;
        }
    }

    /**
     * Stores chat type 0 for single chats and 1 for groups, along with the chat id, the background
     * id and its owner's jid, using saveOrUpdate.
     */
    private void saveChatBg(ChatBgResult.ChatBg chatBg) {
        ChatBg cg = new ChatBg();
        cg.chat_type = isSingle ? 0 : 1;
        cg.chat_id = jid;
        cg.chat_bg = chatBg.bg;
        cg.bg_owner = chatBg.jid;
        ChatBg.saveOrUpdate(cg);
    }

    /**
     * Binds every view used later; all of their clicks go to onClick.
     */
    private void bindViews() {
        meAvatarView = (ImageView) findViewById(R.id.set_bg_avatar_me);
        otherAvatarView = (ImageView) findViewById(R.id.set_bg_avatar_other);
        meBgView = (ImageView) findViewById(R.id.set_bg_me);
        otherBgView = (ImageView) findViewById(R.id.set_bg_other);

        meSelectView = (ImageView) findViewById(R.id.set_bg_select_me);
        otherSelectView = (ImageView) findViewById(R.id.set_bg_select_other);
        deleteView = (ImageView) findViewById(R.id.set_bg_delete);
        helpView = (ImageView) findViewById(R.id.set_bg_help);

        meNickView = (TextView) findViewById(R.id.set_bg_nick_me);
        otherNickView = (TextView) findViewById(R.id.set_bg_nick_other);
        meScoreView = (TextView) findViewById(R.id.set_bg_score_me);
        otherScoreView = (TextView) findViewById(R.id.set_bg_score_other);

        changeButton = (Button) findViewById(R.id.set_bg_change);

        deleteView.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        helpView.setOnClickListener(this);

        meAvatarView.setOnClickListener(this);
        otherAvatarView.setOnClickListener(this);
        otherBgView.setOnClickListener(this);
        meBgView.setOnClickListener(this);
    }

    private void initActionBar() {
        ImageView backImageView = (ImageView) findViewById(R.id.actionbar_back);
        backImageView.setImageResource(R.drawable.global_btn_top_return_selector);
        backImageView.setOnClickListener(this);
        findViewById(R.id.set_bg_bar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextSize(20);
        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        title.setText(R.string.set_bg_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the album picker in mode 12; the chosen path comes back to onActivityResult
            // under request code 1000.
            case R.id.set_bg_change:
                Intent intent = new Intent(this, PickerAlbumActivity.class);
                intent.putExtra("mode", 12);
                startActivityForResult(intent, 1000);
                TransitionUtils.applyOpenTransition(this);
                break;
            case R.id.actionbar_back:
                finish();
                break;
            // Opens the provision page with type 4 and a fixed help URL.
            case R.id.set_bg_help:
                Intent bgIntent = new Intent(this, SettingProvisionActivity.class);
                bgIntent.putExtra("type", 4);
                bgIntent.putExtra("url", "http://score.example/getscore.html");
                startActivity(bgIntent);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
            case R.id.set_bg_delete:
                showDeleteDialog();
                break;
            case R.id.set_bg_avatar_me:
                Intent meIntent = new Intent(this, ProfileActivity.class);
                meIntent.putExtra("jid", CurrentUser.getUser().jid);
                startActivity(meIntent);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
            // Opens the other owner's profile only once showChatBgs has recorded their jid.
            case R.id.set_bg_avatar_other:
                if (otherJid != null) {
                    Intent otherIntent = new Intent(this, ProfileActivity.class);
                    otherIntent.putExtra("jid", otherJid);
                    startActivity(otherIntent);
                    overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                }
                break;
            case R.id.set_bg_other:
                previewImage(otherBgUrl);
                break;
            case R.id.set_bg_me:
                previewImage(meBgUrl);
                break;
        }
    }

    /**
     * For a single chat, the prompt includes the nickname currently shown for the other side;
     * groups use a fixed prompt. Each call builds a new dialog whose OK and dismiss listeners get
     * this activity.
     */
    private void showDeleteDialog() {
        Resources resources = getResources();
        deleteDialog = DialogUtils.generateDialog(this, isSingle ? String.format(resources.getString(R.string.del_chat_bg_single_tip), otherNickView.getText().toString()) :
                resources.getString(R.string.del_chat_bg_group_tip), new ChatBgCurSetOkClickListener(this), new ChatBgCurSetDismissClickListener(this));
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Sends refreshGroup for this chat, with ChatBgDeleteCallback handling the response.
     */
    final void deleteChatBg() {
        GroupRequester.getInstance().refreshGroup(jid, isSingle, new ChatBgDeleteCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored entirely.
        if (data != null) {
            // A non-empty picked path is forwarded to the crop screen along with the chat jid and
            // flag.
            if (requestCode == 1000) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(this, ChatBgClipActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("jid", jid);
                    intent.putExtra("is_single", isSingle);
                    startActivityForResult(intent, 1001);
                }
            } else if (requestCode == 1001) {
                Bitmap bitmap = ImageLoaderUtil.BitmapUtils.decodeCompressedFile(data.getStringExtra("path"));
                if (bitmap == null) {
                    showToast("加载图片失败，请重试");
                    return;
                }
                loadChatBgs();
                //预处理
                meBgView.setImageBitmap(bitmap);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps the single id in a FinalPage with from set to 4 and the chat jid, then opens the image
     * pager with a zoom transition; an empty or null id does nothing.
     */
    private void previewImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            FinalPage page = new FinalPage();
            page.setMode(0); //default
            page.setFrom(4);
            page.setIsComment(0); //default
            page.setUrl(url);
            page.setIsMySelf(0); //default
            page.setJid(jid);
            List<FinalPage> urls = new ArrayList<>();
            urls.add(page);
            Intent intent = new Intent(ChatBgCurSetActivity.this, ImagePagerActivity.class);
            intent.putParcelableArrayListExtra("images", (ArrayList<? extends android.os.Parcelable>) urls);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

}
