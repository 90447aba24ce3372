/*
 * Lets the user pick buddies and groups and forwards one TransitMsgContent to each of them.
 * onCreate reads the content from the intent, loads candidate senders off the UI thread through
 * SenderLoadTask and, for msgtype 4, starts UrlFetchTask, which rewrites transitContent.content
 * with a link preview and posts to handler. Search text is filtered on a thread pool, and the
 * action-bar button calls transit, which opens a confirm dialog or another activity.
 * dispatchByType then sends through GroupMessageEngine for groups (utype 1) or MessageManager for
 * single chats, and openChatOrFinish navigates. Each per-recipient send loop reads
 * adapter.selectedSenders, so adapter must exist before any send runs.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.GroupAvaterView;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.ui.adapter.SectionIndexAdapter;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.MediaCacheUtils;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.HtmlTextExtractor;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NetUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.avatar.AssetAvatarUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawable;

public class TransitMsgActivity extends QDActivity implements TextWatcher,
        View.OnClickListener, View.OnTouchListener {

    /**
     * Created only in SenderLoadTask.onPostExecute; until then it is null, and every send path
     * dereferences its selectedSenders.
     */
    SectionIndexAdapter adapter;
    EditText searchInput;
    TextView searchTxt;
    private TextView letterView;
    private TextView titleView;
    private TextView transitButton;
    private SideBar sideBar;
    private ListView buddyList;
    Dialog dialog;
    /**
     * Holds the recipient candidates shown in the list; SenderLoadTask.onPostExecute refills it in
     * place rather than replacing it.
     */
    public List<UserInfo> userList = new ArrayList<UserInfo>();
    /**
     * Read by onClick for msgtype 4: true lets the button send at once, false makes it wait for
     * the URL preview.
     */
    boolean sending = false;
    /**
     * Raised when the user pressed transit before the URL preview was ready, so the pending send
     * can be resumed later.
     */
    boolean waitingUrl = false;
    private ImageView backButton;
    private LinearLayout searchResultContainer;
    private HorizontalScrollView resultScrollView;
    /**
     * Pixel cap for the horizontal strip of chosen avatars, computed in onCreate from 250dp, so at
     * density 2 it is 500px.
     */
    private int maxResultWidth;
    private RelativeLayout searchLayout;
    private TransitMsgContent transitContent;
    /**
     * Backing list for SectionIndexAdapter, refilled in place by SenderLoadTask.onPostExecute.
     */
    List<UGCSender> senderList = new ArrayList<>();
    private List<UserInfo> buddyUsers = new ArrayList<>();
    List<UGCSender> recentSenders = new ArrayList<>();
    boolean firstLoad = true;
    /**
     * Set to true only when the mailbox cache is empty; it is handed to the adapter and never
     * reset to false.
     */
    Boolean noRecent = false;
    private JSONArray commentArray;
    private String pendingComment;
    /**
     * Shared by searchSenders so each keystroke's filter runs off the UI thread; onDestroy shuts
     * it down.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * Registered with notifier4120 in onCreate and unregistered in onDestroy; UrlFetchTask posts
     * 12580 to it from its background thread.
     */
    Handler handler = new TransitMsgHandler(this);
    /**
     * When true, openChatOrFinish skips the notifier4114 broadcast before opening a single chat;
     * it defaults to false if the extra is absent.
     */
    private boolean notToMain;

    /**
     * Launches this screen with the message to forward under the "trans_msg_content" extra, which
     * onCreate reads back as a Serializable.
     */
    public static void start(Context context, TransitMsgContent msg) {
        Intent intent = new Intent(context, TransitMsgActivity.class);
        intent.putExtra("trans_msg_content", msg);
        context.startActivity(intent);
    }


    /**
     * Same as start, and also adds the "not_to_main" flag that onCreate copies into notToMain.
     */
    public static void startNotToMain(Context context, TransitMsgContent msg, boolean notToMain) {
        Intent intent = new Intent(context, TransitMsgActivity.class);
        intent.putExtra("trans_msg_content", msg);
        intent.putExtra("not_to_main", notToMain);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_msg);
        Gson gson = new Gson();
        // transitContent is used below whether or not the intent was null, so callers must always
        // pass "trans_msg_content".
        if (getIntent() != null) {
            transitContent = (TransitMsgContent) getIntent()
                    .getSerializableExtra("trans_msg_content");


            try {
                if (!TextUtils.isEmpty(pendingComment)) {
                    commentArray = new JSONArray(transitContent.comment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.verbose("WLTest", "mTransContent type:" + transitContent.msgtype + ", content:" +
                transitContent.content + ", resPath:" + transitContent.resPath);
        // Stamps the outgoing content with the current user's jid before any send path reads it.
        transitContent.jid = CurrentUser.getUser().jid;
        // For msgtype 4 the link preview is fetched right away, so it can finish while the user is
        // still choosing recipients.
        if (transitContent.msgtype == 4) {
            UrlMsgBody body = gson.fromJson(transitContent.content,
                    UrlMsgBody.class);
            runInBackground(new UrlFetchTask(body));
        }
        initActionBar();
        buddyList = (ListView) findViewById(R.id.buddy_list);
        buddyList.setOnItemClickListener(new TransitItemClickListener(this));
        initSideBar();
        // Loads senders on an AsyncTask; the list and side bar get their adapter only once it
        // finishes.
        new SenderLoadTask().execute();
        searchResultContainer = (LinearLayout) findViewById(R.id.search_result_container);
        resultScrollView = (HorizontalScrollView) findViewById(R.id.result_scrollview);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(new TransitSearchFocusListener(this));
        searchTxt = (TextView) findViewById(R.id.search_txt);
        // Example: at density 3 this yields 750px, the width showSenders clamps the avatar strip
        // to.
        maxResultWidth = SystemUtils.dpToPx(this, 250.0F);
        // Lets this activity receive notifier4120 broadcasts; the matching unregister is in
        // onDestroy.
        NotifierRegistry.getInstance().notifier4120.registerObserver(handler);
        if (getIntent().getExtras() != null) {
            notToMain = getIntent().getExtras().getBoolean("not_to_main", false);
        }

    }

    private void initSideBar() {
        letterView = (TextView) findViewById(R.id.display_zm);
        letterView.setVisibility(View.INVISIBLE);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setTextView(letterView);
    }

    /**
     * Builds the candidate list in three passes: recent chats from the mailbox cache first, then
     * every buddy, then every visible group, all unchecked. A person or group can appear twice,
     * once with uisrecent true and once false. Runs on the AsyncTask's worker thread.
     */
    private List<UGCSender> loadSenders() {
        List<UGCSender> tempList = new ArrayList<>();
        List<MailBox> mailBoxes = MailBoxCache.getInstance().getMailBoxes();
        // noRecent becomes true only for an empty mailbox list; if every mailbox is skipped below,
        // it stays false.
        if(mailBoxes.size() ==0){
            noRecent = true;
        }
        for (int i = 0; i < mailBoxes.size(); i++) {
            MailBox box = mailBoxes.get(i);
            UGCSender sender = new UGCSender();
            if (box.mail_type == 0) {
                UserInfo info = UserInfoCache.getInstance().getUserInfo(box.mail_id, true);
                // Only single-chat mailboxes whose user is still a buddy (is_buddy 1) are offered
                // as recent.
                if (info == null || info.is_buddy != 1)
                    continue;

                sender.uicon = info.avatar;
                sender.uid = box.mail_id;
                sender.uname = info.getDispalyNick();
                sender.utype = box.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                tempList.add(sender);
            } else if (box.mail_type == 1) {
                // Group mailbox ids are numeric strings; a non-numeric id would throw
                // NumberFormatException here.
                GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(Long.parseLong(box.mail_id), true);

                // Groups with stat 3 are left out both here and in the visible-groups pass below.
                if (groupInfo == null || groupInfo.stat == 3)
                    continue;

                String groupName = groupInfo.getDisplayGname();
                // For groups the icon field holds GroupInfo.member, which showSenders hands to
                // GroupAvaterView rather than the single-avatar loader.
                sender.uicon = groupInfo.member;
                sender.uid = box.mail_id;
                sender.uname = groupName;
                sender.utype = box.mail_type;
                sender.uischecked = false;
                sender.uisrecent = true;
                tempList.add(sender);
            }
        }
        List<UserInfo> users = UserInfoCache.getInstance().getBuddies();
        for (int i = 0; i < users.size(); i++) {
            UGCSender sender = new UGCSender();
            sender.uicon = users.get(i).avatar;
            sender.uid = users.get(i).jid;
            String nick = users.get(i).nickname;
            // Shows the alias when one is set and falls back to the nickname otherwise.
            sender.uname = TextUtils.isEmpty(users.get(i).alias) ? nick : users.get(i).alias;
            sender.utype = 0;
            sender.uischecked = false;
            sender.uisrecent = false;
            tempList.add(sender);
        }
        List<GroupInfo> groups = GroupInfoCache.getInstance().getVisibleGroups();
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo groupInfo = groups.get(i);
            if (groupInfo == null || groupInfo.stat == 3)
                continue;

            UGCSender sender = new UGCSender();
            // Group ids are stored as strings in uid and parsed back with Long.parseLong in every
            // send method.
            sender.uid = groups.get(i).gid + "";
            String name = groupInfo.getDisplayGname();
            sender.uicon = groups.get(i).member;
            sender.uname = name;
            sender.utype = 1;
            sender.uischecked = false;
            sender.uisrecent = false;
            tempList.add(sender);

        }
        return tempList;
    }

    /**
     * Rebuilds the strip of chosen recipients from scratch each call and updates the transit
     * button count to match.
     */
    void showSenders(List<UGCSender> senders) {
        searchResultContainer.removeAllViews();
        for (int i = 0; i < senders.size(); i++) {
            UGCSender sender = senders.get(i);
            View view = getLayoutInflater().inflate(
                    R.layout.filter_selecter_send_ugc, null);
            ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
            FrameLayout avatarFrame = (FrameLayout) view.findViewById(R.id.avatar_frame);
            GroupAvaterView groupAvatarView = (GroupAvaterView) view.findViewById(R.id.group_avater);
            // utype 0 is a person and gets a single avatar; any other value hides the avatar frame
            // and draws the composite group avatar.
            if (sender.utype == 0) {
                BitmapUtils.displayAvatar(avatarView, null, sender.uicon);
            } else {
                avatarFrame.setVisibility(View.GONE);
                groupAvatarView.displayAvatar(sender.uicon, 0);
            }
            searchResultContainer.addView(view);
        }
        // The strip is clamped only when its right edge is already past maxResultWidth and it
        // holds at least 5 avatars; with 4 wide avatars it still wraps content.
        if (resultScrollView.getRight() > maxResultWidth && senders.size() >= 5) {
            resultScrollView.getLayoutParams().width = maxResultWidth;
        } else {
            resultScrollView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        searchResultContainer.setGravity(Gravity.CENTER_VERTICAL);
        searchResultContainer.requestLayout();
        updateTransitButton(senders.size());
    }

    /**
     * Example: size 3 gives the transit label followed by "(3)" and enables the button; size 0
     * restores the plain label and disables it, so nothing can be sent with no recipient.
     */
    private void updateTransitButton(int size) {
        if (size > 0) {
            String tip = getResources().getString(R.string.transit) + "(" + size + ")";
            transitButton.setText(tip);
            transitButton.setEnabled(true);
        } else {
            transitButton.setText(R.string.transit);
            transitButton.setEnabled(false);
        }
    }

    private void initActionBar() {
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.global_pop_close_btn);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.title_transit_msg);

        transitButton = (TextView) findViewById(R.id.actionbar_right);
        transitButton.setText(R.string.transit);
        // Starts disabled; only updateTransitButton enables it, once a non-empty selection is
        // shown.
        transitButton.setEnabled(false);
        transitButton.setVisibility(View.VISIBLE);
        transitButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard, unregisters handler so notifier4120 stops holding this activity, and
        // stops the search pool before the superclass tears down.
        hideKeyboardAndClearFocus();
        NotifierRegistry.getInstance().notifier4120.unRegisterObserver(handler);
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps the placeholder text for the real input and forces the soft keyboard up.
            case R.id.search_layout:
                searchInput.setVisibility(View.VISIBLE);
                searchTxt.setVisibility(View.GONE);
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_right:
                hideKeyboardAndClearFocus();
                // A link (msgtype 4) can be sent only after UrlFetchTask has filled in the
                // preview; otherwise the send is deferred behind a progress dialog.
                if (transitContent.msgtype == 4) {
                    if (sending) {
                        transit();
                    } else {
                        waitingUrl = true;
                        showProgressDialog(R.string.load_url_process);
                    }
                } else {
                    transit();
                }

                break;
        }
    }

    /**
     * Cancels and clears any dialog still held from an earlier attempt, so repeated calls never
     * stack dialogs. msgtype 3 gets the GIF caption dialog, msgtype 2 is handed to
     * ImageTransitCommentActivity with the selected senders and this screen finishes, and every
     * other type goes through showTransitDialog.
     */
    final void transit() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.cancel();
            dialog = null;
        }
        if (transitContent.msgtype == 3) {
            showGifSendDialog();
        } else if (transitContent.msgtype == 2) {
            Intent intent = new Intent(TransitMsgActivity.this, ImageTransitCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msg", transitContent);
            // The selected list is cast to Serializable so it can travel in the bundle.
            bundle.putSerializable("buddylist", (Serializable) adapter.selectedSenders);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
        } else {
            showTransitDialog();
        }

    }

    /**
     * Picks a thumbnail path for a story in priority order: an existing localThumb, the
     * disk-cached copy of the remote thumbnail, then a local file built from localRes by story
     * type. Returns null when nothing applies or the GIF frame cannot be written.
     */
    private String resolveThumb(StoryMsg storyMsg) {
        String path = null;
        if (!TextUtils.isEmpty(storyMsg.localThumb)) {
            path = storyMsg.localThumb;
        } else {
            File file = ImageLoader.getInstance().getDiskCache().get(MediaManager.getMomentThumbnailUrl(storyMsg.thumb));
            if (file != null && file.exists()) {
                path = file.getAbsolutePath();
            } else if (storyMsg.type.equals("2")) {
                if (!TextUtils.isEmpty(storyMsg.localRes)) {
                    path = VideoUtils.getVideoThumbnailSized(storyMsg.localRes.replaceFirst("file://",""), 360, 640);
                }
            } else if (storyMsg.type.equals("1")) {
                path = storyMsg.localRes;
            } else if (storyMsg.type.equals("3")) {
                try {
                    // GIF stories are reduced to the currently decoded frame, saved as a JPEG at
                    // quality 60 under a random UUID name in the image cache directory.
                    GifDrawable gifDrawable = new GifDrawable(storyMsg.localRes.replaceFirst("file://",""));
                    File tmpFile = new File(FileUtils.getImageCacheDir() + UUID.randomUUID().toString() + ".jpg");
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    tmpFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(tmpFile);
                    try {
                        gifDrawable.getCurrentFrame().compress(Bitmap.CompressFormat.JPEG, 60, out);
                    } finally {
                        // Closing in finally releases the stream even when compress throws.
                        out.close();
                    }
                    path = tmpFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    private void showTransitDialog() {
        if (transitContent.msgtype == 6) {
            StoryMsg storyMsg = new Gson().fromJson(transitContent.content, StoryMsg.class);
            storyMsg.localThumb = resolveThumb(storyMsg);
            LogUtil.verbose("WLTest", "msg.localThumb:" + storyMsg.localThumb);
            if (!TextUtils.isEmpty(storyMsg.localThumb) && storyMsg.localThumb.startsWith("file://")) {
                storyMsg.localThumb = storyMsg.localThumb.replaceFirst("file://", "");
            }
            transitContent.content = new Gson().toJson(storyMsg).toString();
        }

        // If no confirm dialog is produced for this content, the message is dispatched at once
        // with no description.
        dialog = DialogUtils.generateTansitDialog(this, transitContent, new TransitSelectCallback(this));
        if (dialog != null) {
            dialog.show();
        } else {
            dispatchByType(null);
        }
    }

    /**
     * Shows the GIF preview from the local resPath with its stored "desc" prefilled; if content is
     * not a JSON object, no dialog appears and nothing is sent.
     */
    private void showGifSendDialog() {
        JSONObject object = JsonUtils.parseObject(transitContent.content);
        if (object != null) {
            String desc = object.optString("desc");
            String gifUrl = "file://" + transitContent.resPath;
            dialog = DialogUtils.generateGifSendDialog(this, gifUrl, desc, false,
                    null, null, new TransitDescConfirmListener(this), new TransitDialogCancelListener(this));
            dialog.show();
        }
    }

    /**
     * Runs the sender for the current msgtype and then navigates. msgtype 2 is handled in transit
     * instead, and an unlisted type sends nothing and does not navigate. desc is used only by the
     * GIF case.
     */
    final void dispatchByType(String desc) {
        switch (transitContent.msgtype) {
            case 1:
                sendTextMsg(transitContent.content);
                openChatOrFinish();
                break;
            case 3:
                sendGifMsg(desc);
                openChatOrFinish();
                break;
            case 4:
                sendUrlMsg();
                openChatOrFinish();
                break;
            case 5:
                // msgtype 5 work runs on its own background thread, and navigation below proceeds
                // without waiting for it.
                runInBackground(new TransitReloadRunnable(this));
                openChatOrFinish();
                break;
            case 6:
                sendStoryMsg();
                openChatOrFinish();
                break;
            case 7:
                sendNoticeMsg();
                openChatOrFinish();
                break;
            case 8:
                sendLinkMsg();
                openChatOrFinish();
                break;
        }
    }

    /**
     * Converts the story once and sends it per recipient: a group message is created and then has
     * its local thumbnail sent, and a single chat is created and then sent with its thumbnail; a
     * null result skips that recipient.
     */
    private void sendStoryMsg() {
        StoryMsg storyMsg = new Gson().fromJson(transitContent.content, StoryMsg.class);
        for (UGCSender user : adapter.selectedSenders) {
            if (user.utype == 1) {
                long timeStamp = System.currentTimeMillis();
                long gid = Long.parseLong(user.uid);
                QdGroupMsg qdMsg = GroupMessageEngine.getInstance().sendStoryMsg(storyMsg.tranferToStoryInfo(), storyMsg.localThumb, gid, false);
                if (qdMsg != null) {
                    GroupMessageEngine.getInstance().sendLocalThumbMsg(qdMsg, null);
                }

            } else {
                QdOneMsg qdMsg = MessageManager.getInstance().createStoryMsg(storyMsg.tranferToStoryInfo(), storyMsg.localThumb, user.uid, false);
                if (qdMsg != null) {
                    MessageManager.getInstance().sendThumbMsg(qdMsg, null);
                }
            }
        }
    }

    /**
     * Sends the notice content as a group message or a single-chat message per recipient. The user
     * lookup runs for groups too, but its auto-destroy flag is applied only to single chats.
     */
    private void sendNoticeMsg() {
        for (UGCSender ugcSender : adapter.selectedSenders) {
            UserInfo sender = UserInfo.queryUserInfoByJid(ugcSender.uid);
            boolean autoDestroy = MessageHelper.isUserAutoDestroy(sender);
            if (ugcSender.utype == 1) {
                long currentTime = System.currentTimeMillis();
                long gid = Long.parseLong(ugcSender.uid);
                // The send time is passed both in milliseconds and in seconds; for example 12345
                // ms becomes 12 s.
                sendMsg(MessageHelper.buildGroupMsg(1020, gid, currentTime,
                        transitContent.content, true, CurrentUser.getUser().jid,
                        0, currentTime / 1000, GroupInfoCache.getInstance().getGroup(gid, true).stat, null));
            } else { //单聊
                sendMsg(MessageHelper.buildOneMsgWithContent(19, 0L,
                        transitContent.content, true, ugcSender.uid, 0,
                        System.currentTimeMillis() / 1000, MessageHelper.buildAutoDestroy(autoDestroy)));
            }
        }
    }

    /**
     * With more than one recipient it broadcasts on notifier4120 and closes. With exactly one it
     * opens that chat (group by gid, single by jid and nick) and leaves this activity open. A null
     * or empty selection does nothing.
     */
    private void openChatOrFinish() {
        if (adapter.selectedSenders != null && adapter.selectedSenders.size() > 1) {
            NotifierRegistry.getInstance().notifier4120.sendNotify();
            finish();
        } else if (adapter.selectedSenders != null && adapter.selectedSenders.size() == 1) {
            if(!notToMain)
                NotifierRegistry.getInstance().notifier4114.sendNotify();
            UGCSender ugcSender = adapter.selectedSenders.get(0);
            if (ugcSender.utype == 1) {
                Intent toMsg = new Intent(this, GroupMsgActivity.class);
                toMsg.putExtra("gid", Long.parseLong(ugcSender.uid));
                startActivity(toMsg);
            } else {
                Intent toMsg = new Intent(this,
                        SingleMsgActivity.class);
                toMsg.putExtra("jid", ugcSender.uid);
                toMsg.putExtra("nick", ugcSender.uname);
                startActivity(toMsg);
            }
        }
    }

    /**
     * Copies the GIF fields into a new entity and sends it to each recipient. A null resPath sends
     * nothing. A non-empty file gets a compressed thumbnail and has_gif 0; an empty or missing
     * file is sent by path with has_gif 1.
     */
    private void sendGifMsg(String desc) {
        QdGif qdGif = new Gson().fromJson(transitContent.content, QdGif.class);
        GifMsgEntity gifMsgEntity = new GifMsgEntity();
        gifMsgEntity.setId(qdGif.getId());
        gifMsgEntity.setThemes(qdGif.getThemes());
        gifMsgEntity.setUrl(qdGif.getUrl());
        gifMsgEntity.setType(qdGif.getType());
        if (desc != null) {
            gifMsgEntity.setDesc(desc);
        }
        String gifPath = transitContent.resPath;
        if (gifPath != null) {
            if (FileUtils.getFileSize(gifPath) > 0) {
                String thumb = BitmapUtils.compressImageFile(gifPath);
                gifMsgEntity.setHas_gif(0);
                gifMsgEntity.setThumb(thumb);
                gifMsgEntity.setGif_path(gifPath);
            } else {
                gifMsgEntity.setHas_gif(1);
                gifMsgEntity.setGif_path(gifPath);
            }

            for(UGCSender ugcSender : adapter.selectedSenders) {
                boolean autoDestroy = false;
                UserInfo sender = UserInfo.queryUserInfoByJid(ugcSender.uid);
                if(sender != null){
                    // Single chats inherit the recipient's auto_destroy setting; an unknown jid
                    // keeps it false.
                    autoDestroy = sender.auto_destroy == 1;
                }
                if(ugcSender.utype == 1){
                    long gid = Long.parseLong(ugcSender.uid);
                    String[] mentions = {String.valueOf(gid)};
                    GroupInfo groupInfo  = GroupInfoCache.getInstance().getGroup(gid, true);
                    // Groups are sent with the gid as the only mention and the group's current
                    // stat, then re-sent with the thumbnail.
                    QdGroupMsg groupMsg = GroupMessageEngine.getInstance().sendGifMsg(gifMsgEntity, mentions, gid, groupInfo.stat, false, null);
                    GroupMessageEngine.getInstance().resendMsgWithThumb(groupMsg);
                } else {
                    QdOneMsg msg = MessageManager.getInstance().createGifMsg(gifMsgEntity, ugcSender.uid, autoDestroy, false);
                    MessageManager.getInstance().sendGifMsg(msg);
                }
            }
        }
    }

    /**
     * Extracts the "url" field and sends it as a media URL message to each recipient; linkUrl
     * stays null only when content is not valid JSON, and then nothing is sent.
     */
    private void sendLinkMsg() {
        String linkUrl = null;
        try {
            JSONObject objectJson = new JSONObject(transitContent.content);
            linkUrl  = objectJson.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(linkUrl != null){
            for(UGCSender ugcSender : adapter.selectedSenders) {
                boolean autoDestroy = false;
                UserInfo sender = UserInfo.queryUserInfoByJid(ugcSender.uid);
                if(sender != null){
                    autoDestroy = sender.auto_destroy == 1;
                }
                if(ugcSender.utype == 1){
                    long gid = Long.parseLong(ugcSender.uid);
                    GroupInfo groupInfo  = GroupInfoCache.getInstance().getGroup(gid, true);
                    long timeStamp = System.currentTimeMillis();
                    QdGroupMsg msg = MessageHelper.buildGroupMsg(1015, gid,
                            timeStamp, MediaCacheUtils.buildMediaUrlJson(linkUrl), true, CurrentUser.getUser().jid, 0, timeStamp / 1000, 0, null);
                    // For a group with stat 1, the message is marked gstat 1 and its reserve
                    // carries the group's virtual jid as JSON, as sendMsg does for text.
                    if (groupInfo.stat == 1) {
                        msg.gstat = 1;
                        JSONObject object = new JSONObject();
                        try {
                            object.put("virtualjid", String.valueOf(AssetAvatarUtils.getInstance().getVirtualJid(gid)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        msg.reserve = object.toString();
                    }
                    GroupMessageEngine.getInstance().sendGroupFileMsg(msg, false, null);
                } else {
                    QdOneMsg qdMsg = MessageHelper.buildOneMsgWithContent(13, 0L,
                            MediaCacheUtils.buildMediaUrlJson(linkUrl), true, ugcSender.uid, 0,
                            System.currentTimeMillis() / 1000, MessageHelper.buildAutoDestroy(autoDestroy));
                    MessageManager.getInstance().sendFileMsg(qdMsg, false, null);
                }
            }
        }
    }

    /**
     * Parses the link preview built by UrlFetchTask and sends it to each recipient.
     */
    private void sendUrlMsg() {
        UrlMsgBody old = new Gson().fromJson(transitContent.content, UrlMsgBody.class);

        String path = old.getPath();
        // An http or https image path is swapped for its file in the image loader's disk cache
        // before sending.
        if (path != null && path.length() > 0 && (path.indexOf("http://") >= 0 || path.indexOf("https://") >= 0)) { //网络地址 转换 本地缓存地址
            File file = ImageLoader.getInstance().getDiskCache().get(path);
            old.setPath(file.getAbsolutePath());
        }

        for(UGCSender ugcSender : adapter.selectedSenders) {
            boolean autoDestroy = false;
            UserInfo sender = UserInfo.queryUserInfoByJid(ugcSender.uid);
            if(sender != null){
                autoDestroy = sender.auto_destroy == 1;
            }
            if(ugcSender.utype == 1){
                long gid = Long.parseLong(ugcSender.uid);
                GroupInfo groupInfo  = GroupInfoCache.getInstance().getGroup(gid, true);
                String[] mentions = {String.valueOf(gid)};
                GroupMessageEngine.getInstance().sendUrlMsg(old, mentions, gid, groupInfo.stat);
            } else {
                // Single-chat URL messages list both the recipient and the current user in
                // extsJid.
                String[] extsJid = {ugcSender.uid, CurrentUser.getUser().jid};
                MessageManager.getInstance().createUrlMsg(old, extsJid, ugcSender.uid, autoDestroy);
            }
        }
    }

    /**
     * Copies the source file to a fresh video path for each recipient, so every message gets its
     * own copy, then sends it as a video with a new thumbnail path. Groups use sendVideoMsg
     * followed by sendUploadedFile; single chats are created from the file and handed to
     * MessageManager.sendAudioMsg.
     */
    final void sendFileMsg() {
        String filePath = transitContent.resPath;
        for(UGCSender ugcSender : adapter.selectedSenders) {
            String newPath = FileUtils.createVideoPath(CurrentUser.getUser().jid);
            FileUtils.copyFile(new File(filePath), new File(newPath));
            boolean autoDestroy = false;
            UserInfo sender = UserInfo.queryUserInfoByJid(ugcSender.uid);
            if(sender != null){
                autoDestroy = sender.auto_destroy == 1;
            }
            if(ugcSender.utype == 1){
                long gid = Long.parseLong(ugcSender.uid);
                GroupInfo groupInfo  = GroupInfoCache.getInstance().getGroup(gid, true);
                String[] mentions = {String.valueOf(gid)};
                String thumbPath = FileUtils.createThumbPath(CurrentUser.getUser().jid);
                QdGroupMsg qdMsg = GroupMessageEngine.getInstance().sendVideoMsg(thumbPath, newPath, mentions, gid, groupInfo.stat, false);
                if (qdMsg != null) {
                    GroupMessageEngine.getInstance().sendUploadedFile(qdMsg, newPath);
                }
            } else {
                String[] extsJid = {ugcSender.uid, CurrentUser.getUser().jid};
                String thumbPath = FileUtils.createThumbPath(CurrentUser.getUser().jid);
                QdOneMsg qdOneMsg = MessageManager.getInstance().createVideoMsgFromFile(thumbPath, newPath, extsJid, ugcSender.uid, autoDestroy, false);
                if (qdOneMsg != null)
                    MessageManager.getInstance().sendAudioMsg(qdOneMsg, extsJid, newPath, null);
            }
        }
    }

    /**
     * Empty or null content sends nothing. Otherwise each recipient gets a group or single-chat
     * text message built with the current time, and sendMsg picks the engine for each one.
     */
    final void sendTextMsg(String content) {
        if(!TextUtils.isEmpty(content)) {
            for(UGCSender ugcSender : adapter.selectedSenders) {
                UserInfo sender = UserInfo.queryUserInfoByJid(ugcSender.uid);
                boolean autoDestroy = MessageHelper.isUserAutoDestroy(sender);
                if(ugcSender.utype == 1){//群聊
                    long currentTime = System.currentTimeMillis();
                    long gid = Long.parseLong(ugcSender.uid);
                    sendMsg(MessageHelper.buildGroupMsg(1001, gid, currentTime, content, true,
                            CurrentUser.getUser().jid, 0, currentTime / 1000,
                            GroupInfoCache.getInstance().getGroup(gid, true).stat, null));
                } else { //单聊
                    sendMsg(MessageHelper.buildOneMsgWithContent(1, 0L,
                            content, true, ugcSender.uid, 0,
                            System.currentTimeMillis()/1000, MessageHelper.buildAutoDestroy(autoDestroy)));
                }
            }
        }
    }

    /**
     * Routes a built message by its runtime class: group messages go through GroupMessageEngine,
     * single-chat messages through MessageManager.sendTextMsg, and any other subtype is dropped.
     */
    private void sendMsg(QdBaseMsg qdBaseMsg) {
        if (qdBaseMsg instanceof QdGroupMsg) {
            QdGroupMsg qdMsg = (QdGroupMsg) qdBaseMsg;
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(qdMsg.gid, true);
            // Groups with stat 1 get gstat 1 and a reserve JSON holding the group's virtual jid.
            if (groupInfo.stat == 1) {
                qdMsg.gstat = 1;
                JSONObject object = new JSONObject();
                try {
                    object.put("virtualjid", String.valueOf(AssetAvatarUtils.getInstance().getVirtualJid(qdMsg.gid)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                qdBaseMsg.reserve = object.toString();
            }
            GroupMessageEngine.getInstance().sendGroupMsg(qdMsg, false, (ResultCallback) null);

        } else if (qdBaseMsg instanceof QdOneMsg){ //单聊消息
            MessageManager.getInstance().sendTextMsg((QdOneMsg) qdBaseMsg, false, null);
        }
    }

    /**
     * Each call queues a new filter task on the pool, so fast typing can leave several queued at
     * once.
     */
    public void searchSenders(String key) {
        executor.submit(new TransitFilterRunnable(this, key));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering runs after every edit, including deletions down to an empty string.
        searchSenders(s.toString());
    }

    /**
     * Returns false so hiding the keyboard does not consume the touch and the view still handles
     * it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        return false;
    }

    private void hideKeyboardAndClearFocus() {
        searchInput.clearFocus();
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Starts a fresh minimum-priority thread per task, outside the search pool.
     */
    private void runInBackground(Runnable r) {
        Thread processor = new Thread(r);
        processor.setPriority(Thread.MIN_PRIORITY);
        processor.start();
    }

    /**
     * Builds the preview for a shared link off the UI thread and stores it in
     * transitContent.content as JSON. Image URLs become both path and content; audio or video URLs
     * become content only. Any other page is fetched with Jsoup: its first img src becomes the
     * path and its extracted text becomes the description.
     */
    private class UrlFetchTask implements Runnable {
        private String url;
        private UrlMsgBody body;
        private String description;
        private String imageSrc;

        public UrlFetchTask(UrlMsgBody body) {
            this.body = body;
            url = body.getUrl();
        }

        @Override
        public void run() {
            try {
                LogUtil.verbose("WLTest", url);
                if (url != null) {
                    if (url.endsWith(".jpg") || url.endsWith(".png")
                            || url.endsWith(".jpeg")) {
                        body.setPath(url);
                        body.setContent(url);
                        Gson gson = new Gson();
                        transitContent.content = gson.toJson(body);
                        // 12580 is the single message this task posts; each branch, and an
                        // IOException, ends with it, while a null url posts nothing.
                        handler.sendEmptyMessage(12580);
                    } else if (url.endsWith(".mp3") || url.endsWith(".amr")
                            || url.endsWith(".wma") || url.endsWith(".wav")
                            || url.endsWith(".mp4")) {
                        body.setContent(url);
                        Gson gson = new Gson();
                        transitContent.content = gson.toJson(body);
                        handler.sendEmptyMessage(12580);
                    } else {
                        NetUtils.checkUrl(url);
                        Document doc = Jsoup.connect(url).get();
                        Elements img = doc.select("img");
                        if (img != null && img.size() > 0) {
                            imageSrc = img.get(0).attr("src");
                        }
                        // The path stays null when the page has no img element.
                        body.setPath(imageSrc);
                        String data = doc.body().html();
                        LogUtil.verbose("WLTest", data);
                        try {
                            HtmlTextExtractor htmlTextExtractor = new HtmlTextExtractor();
                            // Extraction failure leaves an empty description, which the length
                            // check below then replaces with the URL.
                            description = htmlTextExtractor.extractText(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            description = "";
                        }
                        // Example: 200 extracted chars are cut to 133, 40 chars are replaced by
                        // the URL itself, and 100 or 134 chars are kept as they are.
                        if (description.length() > 134) {
                            description = description.substring(0, 133);
                        } else if (description.length() < 50) {
                            description = url;
                        }
                        body.setContent(description);
                        Gson gson = new Gson();
                        transitContent.content = gson.toJson(body);
                        handler.sendEmptyMessage(12580);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(12580);
            }
        }
    }

    /**
     * Runs loadSenders on a worker thread, then on the UI thread copies the result into
     * senderList, creates the adapter with handler, and attaches it to the list and the side bar.
     */
    class SenderLoadTask extends AsyncTask<String, Void, List<UGCSender>> {

        @Override
        protected List<UGCSender> doInBackground(String... args) {
            return loadSenders();
        }

        @Override
        protected void onPostExecute(List<UGCSender> senders) {
            super.onPostExecute(senders);
            // Dismisses any progress dialog still showing once the list is ready.
            dismissProgressDialog();
            senderList.clear();
            for (UGCSender sender : senders) {
                senderList.add(sender);
            }
            adapter = new SectionIndexAdapter(senderList, noRecent,TransitMsgActivity.this, handler);
            buddyList.setAdapter(adapter);
            sideBar.setListView(buddyList, adapter);
        }
    }


}
