/*
 * Shows a swipeable, full-screen pager of chat images, moment posts and GIFs, built from the
 * FinalPage list passed in the launching intent. ImagePagerAdapter builds each page by its mode: 0
 * plain image, 1 moment with tags and description, 2 GIF. loadPhotoPage, displayPhoto and
 * displayBitmap load the pictures and record each page's local file in gifPaths by page index.
 * That map then drives commenting, forwarding, saving, QR decoding and GIF favorites for the
 * current page. The bottom buttons are reset on each page change. Replies to network requests are
 * posted through one handler, which is registered with three notifiers in onCreate and
 * unregistered in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MomentTag;
import com.lorvelix.db.model.OperBuddy;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.AnimationHelper;
import com.lorvelix.ui.tools.TagCommentHelper;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.ui.view.phoneview.HackyViewPager;
import com.lorvelix.ui.view.phoneview.PhotoView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class ImagePagerActivity extends QDActivity implements View.OnClickListener, ResultCallback {
    /**
     * Log tag for the verbose messages written by the adapter and by displayBitmap.
     */
    static final String TAG = ImagePagerActivity.class.getSimpleName();
    public boolean flagEnabled = false;

    HackyViewPager pager;
    /**
     * Intent extra "from", defaulting to 0. It is separate from each page's own getFrom().
     * loadPhotoPage uses it, where a value of 1 enables the local cache lookup, and showComment
     * passes it on.
     */
    int from;

    /**
     * Integer represents index of page
     * String represents local path of the image or GIF
     */
    Map<Integer, String> gifPaths = new HashMap<>();
    /**
     * Replaced in onCreate by the intent's list. The adapter keeps this same list, so a page index
     * and a pager position always refer to the same FinalPage.
     */
    ArrayList<FinalPage> pages = new ArrayList<>();
    private TextView readDestroyView;
    ImageView commentButton;
    ImageView gifButton;
    private ImageView relayButton;
    private View albumViewChat;
    private View bottomDefaultView;
    private View countAvatarLayout;
    private TextView countAvatarText;
    /**
     * Holds the most recent list dialog. showLongClickMenu and showMenuForPage open no second menu
     * while this one is showing; showMenuDialog does not check it.
     */
    Dialog dialog;
    ImagePagerAdapter adapter;
    /**
     * Both are taken from the first page only and turned into "" when null.
     */
    String jid;
    /**
     * Measured once in initData, before the adapter is set, because the layout math in
     * createUgcView, fitGifToLayout and computeImageSize depends on it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * True after the user hides the chat overlay with album_view_chat. createUgcView and
     * createNormalView read it so pages built later match the current state.
     */
    private boolean viewChatFlag = false;
    private boolean lastViewChatFlag = false;
    boolean busy = false;
    /**
     * Starting page index from the intent. initData applies it only after the adapter is attached.
     */
    private int position;
    String gid;
    /**
     * Set to 10 by loadPhotoPage each time a non-thumbnail page loads.
     */
    int defaultZoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        // The intent must carry a non-empty "images" list, because initData reads element 0
        // without any check.
        if (getIntent() != null) {

            pages = getIntent().getParcelableArrayListExtra("images");
            //当前显示图片位置
            position = getIntent().getIntExtra("position", 0);
            //消息类型
            from = getIntent().getIntExtra("from", 0);
        }
        // Must run before initData, which uses pager, countAvatarLayout and countAvatarText.
        findViews();
        initData();
        // Both listeners get the activity and call back into package-level methods such as
        // onActionClick and forwardPage.
        commentButton.setOnClickListener(new ImagePagerCommentClickListener(this));
        relayButton.setOnClickListener(new ImagePagerRelayClickListener(this));

        // One handler receives all three notifications. onDestroy removes it from each notifier.
        NotifierRegistry.getInstance().notifier4120.registerObserver(handler);
        NotifierRegistry.getInstance().notifier260.registerObserver(handler);
        NotifierRegistry.getInstance().notifier262.registerObserver(handler);
    }

    private void initData() {
        // Only the first page supplies jid and gid. The other pages keep their own values inside
        // FinalPage.
        jid = pages.get(0).getJid();
        gid = pages.get(0).getGid();
        if (jid == null) jid = "";
        if (gid == null) gid = "";

        // No adapter is attached yet, so getCurrentItem() is still 0 here. The counter starts at
        // "1/N" based on the first page. onPageSelected updates it later when the listener fires.
        if (getCurrentPage().getFrom() == 3) {
            countAvatarLayout.setVisibility(View.VISIBLE);
            countAvatarText.setText((pager.getCurrentItem() + 1) + "/" + pages.size());
        }
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The adapter shares the pages list rather than a copy, so index lookups in this class and
        // in the adapter stay consistent.
        adapter = new ImagePagerAdapter(pages, this);
        pager.setAdapter(adapter);
        // Set after setAdapter, because a pager without an adapter cannot hold a non-zero item.
        pager.setCurrentItem(position);
    }

    private void findViews() {
        albumViewChat = findViewById(R.id.album_view_chat);
        bottomDefaultView = findViewById(R.id.bottom_default_view);
        readDestroyView = (TextView) findViewById(R.id.read_destroy_final);
        commentButton = (ImageView) findViewById(R.id.album_Comment_btn);
        relayButton = (ImageView) findViewById(R.id.album_relay_btn);
        gifButton = (ImageView) findViewById(R.id.album_gif_btn);
        // Kept half transparent. animateGifIn uses it as a progress indicator while a GIF favorite
        // is being saved.
        gifButton.setAlpha(0.5f);

        countAvatarLayout = findViewById(R.id.count_avatar_layout);
        countAvatarText = (TextView) findViewById(R.id.count_avatar_tv);
        pager = (HackyViewPager) findViewById(R.id.pager);
        // pageChangeListener is a field initializer written further down. Field initializers run
        // when the activity is constructed, so it is already set here.
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.image_viewpager_margin));
        albumViewChat.setOnClickListener(this);
        bottomDefaultView.setOnClickListener(this);
    }

    /**
     * Used both as the observer for the notifiers and as the queue for the runnables posted by
     * onResp, onError and onCancel. onDestroy clears its pending messages.
     */
    private Handler handler = new ImagePagerHandler(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new ImagePagerPageChangeListener(this);

    public void onPageSelected(int position) {
        int pageIndex = pager.getCurrentItem();
        FinalPage page = pages.get(pageIndex);

        if (viewChatFlag != lastViewChatFlag) {
            lastViewChatFlag = viewChatFlag;
        }

        // Reset first, because the GIF and avatar branches below swap in other icons. Without this
        // reset, a page would keep the previous page's icon.
        commentButton.setImageResource(R.drawable.photo_btn_comment_selector);
        if (page.getReadDestory() == 1) {
            commentButton.setVisibility(View.GONE);
            relayButton.setVisibility(View.GONE);
            readDestroyView.setVisibility(View.VISIBLE);
        } else {

            // Pages with from 2 never show comment or relay. For from 1, only the comment button
            // is hidden, and only when isMySelf is 0.
            if (page.getFrom() == 2) {
                commentButton.setVisibility(View.GONE);
                relayButton.setVisibility(View.GONE);
            } else {
                if (page.isMySelf == 0 && page.getFrom() == 1) {
                    commentButton.setVisibility(View.GONE);
                } else {
                    commentButton.setVisibility(View.VISIBLE);
                }
                relayButton.setVisibility(View.VISIBLE);
            }

            readDestroyView.setVisibility(View.GONE);
        }
        // On GIF pages, the comment button acts as the favorite toggle that onActionClick routes
        // to downloadGif. Its icon reflects whether GifSettings already lists the current GIF.
        if (page.getMode() == 2) {
            QdGif gif = getCurrentGif();
            // Clears any half-finished spinner or bounce left from animateGifIn on the previous
            // page.
            gifButton.clearAnimation();
            commentButton.clearAnimation();
            gifButton.setVisibility(View.INVISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            if (GifSettings.getInstance().isFavorite(gif)) {
                commentButton.setImageResource(R.drawable.gif_btn_pop_collected);
            } else {
                commentButton.setImageResource(R.drawable.gif_btn_pop_collect);
            }
        }
        // Thumbnail pages hide both actions, even if an earlier branch made them visible.
        if (page.getIsThum() == 1) {
            commentButton.setVisibility(View.GONE);
            relayButton.setVisibility(View.GONE);
        }

        // Avatar list. The counter shows a 1-based index, for example "3/5" on page index 2. When
        // isMySelf is 0, the button becomes delete, matching the avatar-delete branch in
        // showComment.
        if (page.getFrom() == 3) {
            countAvatarText.setText((pageIndex + 1) + "/" + pages.size());
            if (page.getIsMySelf() == 0) {
                commentButton.setImageResource(R.drawable.final_page_delete_selector);
            }
        }

        if (page.getFrom() == 4) {
            commentButton.setVisibility(View.GONE);
            relayButton.setVisibility(View.GONE);
            albumViewChat.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Prefers the message content stored in the database, looked up by row id: group messages for
     * mail type 1 and one-to-one messages for mail type 0. It falls back to the page's JSON when
     * no row is found or for any other mail type. A new Gson instance is created on each call.
     */
    private QdGif getCurrentGif() {
        int pageIndex = pager.getCurrentItem();
        Gson gson = new Gson();
        FinalPage page = pages.get(pageIndex);
        String content = page.getJsonStr();
        if (page.getMailType() == 1) {
            QdGroupMsg msg = QdGroupMsg.queryByRid(page.getMsgRid());
            content = (msg != null) ? msg.content : content;
        } else if (page.getMailType() == 0) {
            QdOneMsg msg = QdOneMsg.queryByRid(page.getMsgRid());
            content = msg != null ? msg.content : content;
        }
        QdGif gif = gson.fromJson(content, QdGif.class);
        return gif;
    }

    final FinalPage getCurrentPage() {
        // Every action on the current page goes through this pager index, so it must stay within
        // the pages list.
        int pageIndex = pager.getCurrentItem();
        FinalPage page = pages.get(pageIndex);
        return page;
    }

    /**
     * Despite the map's name, the value is the local file of any page type: GIF, cover or cached
     * image. It is null until that page's load has recorded a path.
     */
    private String getCurrentPath() {
        int pageIndex = pager.getCurrentItem();
        return gifPaths.get(pageIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from all three notifiers and drops posted runnables before the activity goes
        // away, so no queued reply runs against a destroyed activity.
        NotifierRegistry.getInstance().notifier4120.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier260.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier262.unRegisterObserver(handler);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Switches between the chat overlay and the bottom bar. Only viewChatFlag remembers the
        // choice, and only pages created afterwards read it; tags on pages already built are not
        // touched here.
        switch (view.getId()) {
            case R.id.album_view_chat:
                albumViewChat.setVisibility(View.GONE);
                bottomDefaultView.setVisibility(View.VISIBLE);
                viewChatFlag = true;
                break;

            case R.id.bottom_default_view:
                albumViewChat.setVisibility(View.VISIBLE);
                bottomDefaultView.setVisibility(View.GONE);
                viewChatFlag = false;
                break;
        }
    }

    /**
     * Action for the comment button: GIF pages toggle the favorite, and every other page goes to
     * the comment or delete flow.
     */
    final void onActionClick() {
        if (getCurrentPage().getMode() == 2) {
            downloadGif();
        } else {
            showComment();
        }
    }

    private void downloadGif() {
        String path = getCurrentPath();
        // Needs the GIF file already on disk. Before the GIF finishes loading, the tap does
        // nothing.
        if (TextUtils.isEmpty(path) || !new File(path).exists())
            return;
        QdGif gif = getCurrentGif();
        // Fills in a missing md5 from the local file, so the favorite check and the upload both
        // see a value.
        if (TextUtils.isEmpty(gif.getMd5())) {
            gif.setMd5(Md5Utils.computeMd5(path));
        }
        // 如果表情未添加
        if (!GifSettings.getInstance().isFavorite(gif)) {
            // Starts the spinner (action 0) before the upload. GifSaveCallback gets the gif and
            // the activity to react when the upload ends.
            animateGifIn(0);
            GifManager.getInstance().uploadGif(gif, path, new GifSaveCallback(this, gif));
        } else {
            GifManager.getInstance().removeGif(gif, new GifRemoveCallback(this));
        }
    }

    /**
     * Action 0 starts the spinner: gifButton rotates and the comment button hides. Any other value
     * ends it: gifButton zooms for 200 ms, GifAnimationEndListener handles the end, and the
     * comment button bounces back from scale 0 to 1.06 over 200 ms.
     */
    final void animateGifIn(int action) {
        if (action != 0) {
            gifButton.clearAnimation();
            Animation zoomInProlo = AnimationUtils.loadAnimation(this, R.anim.zoom_in_prolo);
            zoomInProlo.setDuration(200);
            gifButton.startAnimation(zoomInProlo);
            zoomInProlo.setAnimationListener(new GifAnimationEndListener(this));
            commentButton.setVisibility(View.VISIBLE);
            AnimationHelper.playBounceAnimation(0.0f, 1.06f, 200, 0, commentButton);
        } else {
            gifButton.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.INVISIBLE);

            Animation rotateAnim = AnimationHelper.loadRotateAnimation(this);
            gifButton.startAnimation(rotateAnim);
        }
    }

    /**
     * show comment window
     */
    private void showComment() {
        // Three outcomes. On your own avatar list (from 3, isMySelf 0), index 0 shows a tip and
        // any other index is deleted. When enableComment is 1, a toast refuses the action.
        // Otherwise the comment screen opens.
        FinalPage page = getCurrentPage();
        String path = getCurrentPath();
        // Type 1 covers plain images. It is switched to 0 only for moment pages (mode 1).
        int type = 1;
        if (page.getFrom() == 3 && page.getIsMySelf() == 0) {
            // The avatar at index 0 cannot be deleted; only a tip is shown.
            if (pager.getCurrentItem() == 0) {
                showToast(R.string.profile_avatar_del_tip);
            } else {
                deleteAvatar(page);
            }
        } else if (page.getEnableComment() == 1) {
            showToast("对方设置了仅好友才能发消息");
        } else {
            Intent shareCommentIntent = new Intent(this, ImageSingleCommentActivity.class);
            shareCommentIntent.putExtra("rid", page.getMsgRid());
            shareCommentIntent.putExtra("mail_type", page.getMailType());
            shareCommentIntent.putExtra("from", from);
            // UGC页面
            if (page.getMode() == 1) {
                type = 0;
                shareCommentIntent.putExtra("path", path);
                // Moment pages also pass their source (getFrom) as ugc_mode and the raw moment
                // JSON, which the comment screen receives as "moments".
                shareCommentIntent.putExtra("ugc_mode", getCurrentPage().getFrom());
                shareCommentIntent.putExtra("moments", getCurrentPage().getJsonStr());
            } else {
                shareCommentIntent.putExtra("path", path);
                shareCommentIntent.putExtra("is_thumb", page.getIsThum() != 0);
                // Avatar images are sent with ugc_mode 3 and the owner's jid.
                if (page.getFrom() == 3) {
                    shareCommentIntent.putExtra("ugc_mode", 3);
                    shareCommentIntent.putExtra("jid", page.jid);
                }
            }
            shareCommentIntent.putExtra("type", type);
            // The screen opens only after the page has a local path. Until the image or its cover
            // is recorded, the tap does nothing.
            if (!TextUtils.isEmpty(path)) {
                startActivity(shareCommentIntent);
            }
        }
    }

    private void deleteAvatar(FinalPage page) {
        // Shows progress first. The request checks the avatar by its id, and AvatarDeleteCallback
        // receives the outcome.
        showProgressDialog(R.string.handle_loading);
        int avatatId = page.getAvatatId();
        UserRequester.getInstance().getAvatarCheck(avatatId, new AvatarDeleteCallback(this));
    }

    /**
     * GIF pages are forwarded as msgtype 3 carrying their JSON. This needs both an existing local
     * file and non-empty JSON. Other pages are forwarded as msgtype 2, carrying the file path, the
     * comment JSON when isComment is 1, and the thumbnail flag.
     */
    final void forwardPage() {
        FinalPage page = getCurrentPage();
        String path = getCurrentPath();
        Gson gson = new Gson();
        if (page.getMode() == 2) {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                TransitMsgContent content = new TransitMsgContent();
                content.msgtype = 3;
                content.content = page.getJsonStr();
                content.resPath = path;
                // Without the GIF JSON, the receiver could not rebuild the message, so nothing is
                // sent.
                if (!TextUtils.isEmpty(page.getJsonStr()))
                    TransitMsgActivity.start(this, content);
            }
        } else {
            TransitMsgContent content = new TransitMsgContent();
            content.msgtype = 2;
            content.resPath = path;
            if (page.getIsComment() == 1) {
                content.comment = page.getJsonStr();
            }
            content.isThumb = page.getIsThum() != 0;
            // An empty path means the page has not loaded, and forwarding is skipped.
            if (!TextUtils.isEmpty(path)) {
                TransitMsgActivity.start(this, content);
            }
        }
    }

    /**
     * Adds one tag view per element of the moment's "tags" array. Each tag is laid out against the
     * screen width, and TagClickListener is bound to the activity.
     */
    private void addTags(JSONObject momentObject, FrameLayout tagsContainer, Context context) {
        // optJSONArray returns null when "tags" is absent; such a moment gets no tag views.
        JSONArray tagArray = momentObject.optJSONArray("tags");
        momentObject.optString("jid");
        if (tagArray == null) {
            return;
        }

        for (int i = 0; i < tagArray.length(); i++) {
            JSONObject tagInfo = tagArray.optJSONObject(i);
            MomentTag tag = new MomentTag(tagInfo);

            TagCommentHelper.addTag(context, screenWidth, tag, tagsContainer, new TagClickListener(this));

        }
    }

    /**
     * add the comment etc. to tag container
     */
    private void addCommentViews(String comments, FrameLayout tagsContainer, int imgWidth, int imgHeight) {

        // The comments must be a JSON array string. Malformed input only logs a stack trace and
        // leaves the container empty.
        try {
            JSONArray commentsArray = new JSONArray(comments);

            if (commentsArray != null) {
                for (int i = 0; i < commentsArray.length(); i++) {
                    JSONObject comment = commentsArray.optJSONObject(i);
                    // Passes the displayed image size from computeImageSize, so each comment is
                    // positioned relative to the visible picture rather than the bitmap's pixels.
                    TagCommentHelper.addComments(this, imgWidth, imgHeight, comment, tagsContainer, 0, -1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens no menu while one is showing, and none for read-destroy pages. The current image is
     * decoded at screen size only to look for a QR code. A found code switches to the menu variant
     * with a QR entry. With no local file yet, the decode yields null and no menu appears.
     */
    final void showLongClickMenu() {
        if (dialog == null || !dialog.isShowing()) {
            FinalPage page = getCurrentPage();
            List<String> itemList;
            if (page.readDestory != 1) {
                Resources res = getResources();
                final String path = getCurrentPath();
                Bitmap bitmap = BitmapUtils.decodeScaledToScreen(path);
                if (bitmap != null) {
                    System.out.println(bitmap.getRowBytes() * bitmap.getHeight() + "=====");
                    Result result = QrCodeUtils.getInstance().decodeQr(bitmap);

                    // isMySelf 0 selects the "mine" menu set. The menu listener gets the page and
                    // the QR result to act on the chosen entry.
                    if (page.isMySelf == 0) {
                        String[] items = (result == null) ? res.getStringArray(R.array.buddy_image_mine_menus_arr) : res.getStringArray(R.array.buddy_image_mine_qrcode_menus_arr);
                        itemList = Arrays.asList(items);
                    } else {
                        String[] items = (result == null) ? res.getStringArray(R.array.buddy_image_menus_arr) : res.getStringArray(R.array.buddy_image_qrcode_menus_arr);
                        itemList = Arrays.asList(items);
                    }
                    dialog = DialogUtils.generateListDialog(this, itemList, new ImagePagerMenuListener(this, page, result));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Simpler menu with no QR decode and no showing-dialog check. It replaces the dialog reference
     * each time it is called.
     */
    final void showMenuDialog() {

        FinalPage page = getCurrentPage();
        List<String> itemList;
        Resources res = getResources();
        if (page.isMySelf == 0) {
            String[] items = res.getStringArray(R.array.buddy_image_mine_menus_arr);
            itemList = Arrays.asList(items);
        } else {
            String[] items = res.getStringArray(R.array.buddy_image_menus_arr);
            itemList = Arrays.asList(items);
        }

        dialog = DialogUtils.generateListDialog(this, itemList, new ImagePagerMenuListenerSimple(this, page));
        dialog.show();
    }

    /**
     * Like showLongClickMenu, but the menu also depends on the page source, and read-destroy pages
     * are not excluded. For example, a from 5 page that is not isMySelf 0, with a QR code found,
     * gets buddy_image_menus_qrcode_logo_arr.
     */
    final void showMenuForPage() {
        if (dialog == null || !dialog.isShowing()) {
            FinalPage page = getCurrentPage();
            List<String> itemList;
            Resources res = getResources();

            final String path = getCurrentPath();
            Bitmap bitmap = BitmapUtils.decodeScaledToScreen(path);
            if (bitmap != null) {
                System.out.println(bitmap.getByteCount() + "=====");
                Result result = QrCodeUtils.getInstance().decodeQr(bitmap);

                String[] items;
                switch (page.getFrom()) {
                    // Sources 1 and 2 share the UGC menus. Only the isMySelf 0 case uses the
                    // UGC-specific arrays.
                    case 1:
                    case 2:
                        if (page.isMySelf == 0) {
                            items = (result == null) ? res.getStringArray(R.array.buddy_image_ugc_mine_menus_arr) : res.getStringArray(R.array.buddy_image_ugc_mine_qrcode_menus_arr);
                            itemList = Arrays.asList(items);
                        } else {
                            items = (result == null) ? res.getStringArray(R.array.buddy_image_menus_arr) : res.getStringArray(R.array.buddy_image_qrcode_menus_arr);
                            itemList = Arrays.asList(items);
                        }
                        break;
                    case 5:
                        if (page.isMySelf == 0) {
                            // The condition is written the other way round from the other cases,
                            // but it has the same effect: a found QR code picks the QR menu.
                            items = (result != null) ? res.getStringArray(R.array.buddy_image_qrcode_menus_arr) : res.getStringArray(R.array.buddy_image_menus_arr);
                            itemList = Arrays.asList(items);
                        } else {
                            items = (result == null) ? res.getStringArray(R.array.buddy_image_menus_logo_arr) : res.getStringArray(R.array.buddy_image_menus_qrcode_logo_arr);
                            itemList = Arrays.asList(items);
                        }
                        break;
                    default:
                        items = (result == null) ? res.getStringArray(R.array.buddy_image_menus_arr) : res.getStringArray(R.array.buddy_image_qrcode_menus_arr);
                        itemList = Arrays.asList(items);
                }

                dialog = DialogUtils.generateListDialog(this, itemList, new ImagePagerMenuListenerFull(this, page, result));
                dialog.show();
            }
        }
    }

    /**
     * Opens the profile of the current page's jid with isChatWith set. The pager stays on the back
     * stack.
     */
    final void openProfile() {
        FinalPage page = getCurrentPage();
        Intent intentProfile = new Intent(this, ProfileActivity.class);
        intentProfile.putExtra("jid", page.jid);
        intentProfile.putExtra("isChatWith", true);
        startActivity(intentProfile);
    }

    /**
     * Sends the current page to BuddyApi with a type code per mode: 2 for images, 3 for moments, 6
     * for GIFs. Images send a small object with the sender, message id and url. The other two
     * modes send the page's stored JSON. Malformed JSON only logs, and nothing is sent. The reply
     * arrives through onResp, onError or onCancel.
     */
    public void shareCurrent() {
        JSONObject jsonObject = new JSONObject();

        FinalPage page = getCurrentPage();
        try {

            if (page.getMode() == 0) {
                System.out.println(page.getJid());
                jsonObject.put("senderjid", page.getJid());
                jsonObject.put("mid", page.getMsgRid());
                jsonObject.put("url", page.getUrl());
                BuddyApi.getInstance().sendRequest(page.getJid(), 2, 3, jsonObject, this);
            } else if (page.getMode() == 1) {
                jsonObject = new JSONObject(page.getJsonStr());
                BuddyApi.getInstance().sendRequest(page.getJid(), 3, 3, jsonObject, this);
            } else if (page.getMode() == 2) {
                jsonObject = new JSONObject(page.getJsonStr());
                BuddyApi.getInstance().sendRequest(page.getJid(), 6, 3, jsonObject, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(final Object s) {
        handler.post(new ImagePagerResultRunnable(this));
    }

    @Override
    public void onError(final Object s) {
        handler.post(new ImagePagerErrorRunnable(this));
    }

    @Override
    public void onCancel() {
        handler.post(new ImagePagerCancelRunnable(this));
    }

    /**
     * Mode 2 copies the GIF file byte for byte. Every other mode re-encodes the displayed image as
     * PNG.
     */
    public void saveCurrent(int mode) {
        if (mode == 2) {
            new SaveGifTask().execute();
        } else {
            new SaveImageTask().execute();
        }
    }

    class SaveGifTask extends AsyncTask<String, Integer, Object> {
        private SaveGifTask() {
        }

        @Override
        protected Object doInBackground(String... params) {
            return saveGifToFile(params);
        }

        /**
         * Returns the new file name on success and "" on any failure. The name is built from the
         * save directory and the current time in milliseconds.
         */
        protected Object saveGifToFile(String... params) {
            String fileName = FileUtils.getSaveDir() + System.currentTimeMillis() + ".gif";
            String path = getCurrentPath();
            // No recorded path means the GIF has not loaded, so the save fails with "".
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            File resource = new File(path);
            File saveFile = new File(fileName);
            FileUtils.copyFile(resource, saveFile);
            // The copy counts only if the target exists and its length equals the source's. A
            // partial copy is reported as a failure.
            if (!saveFile.exists() || saveFile.length() != resource.length()) {
                return "";
            }

            return fileName;
        }

        @Override
        protected void onPostExecute(Object o) {
            // An empty result shows the failure alert. On success, the file is handed to the media
            // scanner so the gallery lists it.
            String fileName = (String) o;
            if (!TextUtils.isEmpty(fileName)) {
                showToast("成功保存Gif到" + FileUtils.getSaveDir() + "文件夹下");
                //update gallery
                MediaScannerConnection.scanFile(ImagePagerActivity.this, new String[]{fileName}, null, new MediaScanCompletedListener(this));
            } else {
                showAlertDialog(R.string.proflie_card_save_failed);
            }
            super.onPostExecute(o);
        }
    }

    private class SaveImageTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected Object doInBackground(String... params) {
            return saveImageToFile(params);
        }

        protected Object saveImageToFile(String... params) {
            // Decodes at screen scale, so the saved PNG can be smaller than the original image.
            Bitmap bitmap = BitmapUtils.decodeScaledToScreen(getCurrentPath());

            String fileName = FileUtils.getSaveDir() + System.currentTimeMillis() + ".png";

            // Quality 100 is passed. The result string follows the same "" means failed rule as
            // SaveGifTask.
            if (!FileUtils.saveBitmap(bitmap, fileName, 100)) {
                return "";
            } else {
                return fileName;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            String fileName = (String) o;
            if (!TextUtils.isEmpty(fileName)) {
                showToast("成功保存图片到" + FileUtils.getSaveDir() + "文件夹下");
                // Announces the new file with the media-scan broadcast so the gallery picks it up.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(fileName));
                intent.setData(uri);
                sendBroadcast(intent);
            } else {
                showAlertDialog(R.string.proflie_card_save_failed);
            }
            super.onPostExecute(o);

        }
    }


    /**
     * Three paths. has_gif 1, or has_gif 0 with a gif_path, decodes the local file right away.
     * has_gif 0 with no path shows the "thumb" bitmap and starts a download through GifFileCache.
     * Any other has_gif value only sets the description. The path is stored in gifPaths before
     * decoding, so it is recorded even when decoding fails.
     */
    public void bindGifView(final ImageView imageView, final JSONObject jsonObject, int position, TextView descriptionView, FrameLayout container) {
        int hasGif = jsonObject.optInt("has_gif");
        GifDrawable drawable = null;
        String gifPath = jsonObject.optString("gif_path");
        if (hasGif == 1) {
            gifPaths.put(position, gifPath);
            try {
                // On IOException, drawable stays null and setupGif does nothing, leaving the view
                // empty and without click handlers.
                drawable = new GifDrawable(gifPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            setupGif(drawable, position, imageView, container);
        } else if (hasGif == 0) {
            if (!TextUtils.isEmpty(gifPath)) {
                gifPaths.put(position, gifPath);
                try {
                    drawable = new GifDrawable(gifPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setupGif(drawable, position, imageView, container);
            } else {
                String downUrl;
                // Type 3 content carries a ready-to-use URL. Other types are turned into a
                // download URL by MediaManager with the "gif" kind.
                if (jsonObject.optInt("type") == 3) {
                    downUrl = jsonObject.optString("url");
                } else {
                    downUrl = MediaManager.getDownloadUrl(jsonObject.optString("url"), "gif");
                }
                Bitmap bitmap = BitmapUtils.decodeScaledToScreen(jsonObject.optString("thumb"));

                imageView.setImageBitmap(bitmap);
                if (downUrl != null) {
                    // GifLoadListener gets the page position, view and container, so the finished
                    // download can be bound to the same page.
                    GifFileCache.getInstance().loadGif(downUrl, imageView, new GifLoadListener(this, downUrl, position, imageView, container));
                }
            }
        }
        String desc = jsonObject.optString("desc");
        // The description view is shown only when "desc" is non-empty; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(desc)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(desc);
        }

    }

    /**
     * Skips everything for a null drawable. Otherwise it clears the old image, sizes the container
     * to the GIF, and binds long-press for the menu and tap for closing.
     */
    void setupGif(GifDrawable gifDrawable, int postion, ImageView imageView, FrameLayout container) {
        if (gifDrawable != null) {
            imageView.setImageDrawable(null);
            if (gifDrawable != null) {
                fitGifToLayout(gifDrawable, container);
                imageView.setImageDrawable(gifDrawable);
            }
            imageView.setOnLongClickListener(new ImagePagerLongClickListener(this));
            imageView.setOnClickListener(new ImagePagerCloseClickListener(this));

        }
    }

    /**
     * Scales the container to full screen width and keeps the GIF's aspect ratio. For example, a
     * 240×180 GIF on a 1080-wide screen gives a scale of 4.5 and a height of 810.
     */
    private void fitGifToLayout(GifDrawable gifDrawable, FrameLayout container) {
        int gifWidth = gifDrawable.getIntrinsicWidth();
        int gifHeight = gifDrawable.getIntrinsicHeight();
        float scale = (float) screenWidth / gifWidth;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.width = screenWidth;
        params.height = Math.round(gifHeight * scale);


        container.setLayoutParams(params);
    }

    /**
     * Builds one view per FinalPage according to its mode, and removes views when the pager
     * discards them.
     */
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * The initial empty list is replaced in the constructor by the activity's pages list.
         */
        private List<FinalPage> pageList = new ArrayList<FinalPage>();

        private LayoutInflater inflater;
        private Context context;

        ImagePagerAdapter(List<FinalPage> pages, Context context) {
            this.pageList = pages;
            this.context = context;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing
            // existing views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            LogUtil.verbose(TAG, "instantiateItem...");
            View imageLayout = null;
            // Mode selects the layout: 0 normal image, 1 moment (UGC), 2 GIF.
            FinalPage page = pageList.get(position);
            switch (page.getMode()) {
                case 0:
                    imageLayout = createNormalView(page, view, position);
                    break;
                case 1:
                    imageLayout = createUgcView(page, view, position);
                    break;

                case 2:
                    imageLayout = createGifView(page, view, position);
                    break;

            }
            ViewPager pager = (ViewPager) view;
            // The view is added at index 0 and returned as the key object, which is what
            // isViewFromObject compares by identity.
            pager.addView(imageLayout, 0);

            return imageLayout;
        }

        /**
         * Sizes the photo to full screen width and sets the description scroll's top margin to the
         * screen height minus 100 dp. For example, a 1920 px screen at density 3 gives 1920 − 300
         * = 1620. The loading category is then resolved before loadPhotoPage is called.
         */
        private View createUgcView(FinalPage page, ViewGroup parent, int position) {
            View ugcLayout = inflater.inflate(R.layout.item_pager_image_ugc, parent, false);
            PhotoView imageView = (PhotoView) ugcLayout.findViewById(R.id.view_ugc);
            ScrollView descriptionScroll = (ScrollView) ugcLayout.findViewById(R.id.scroll_descri);

            final ImageView loadImageView = (ImageView) ugcLayout.findViewById(R.id.load_iv);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = screenWidth;
            imageView.setLayoutParams(layoutParams);

            final FrameLayout tagsContainer = (FrameLayout) ugcLayout.findViewById(R.id.tagsContainer);
            TextView textView = (TextView) ugcLayout.findViewById(R.id.note_final_pagr);


            FrameLayout.LayoutParams scrLp = (FrameLayout.LayoutParams) descriptionScroll.getLayoutParams();
            int openAreaHeight = SystemUtils.dpToPx(context, 100.0f);
            scrLp.topMargin = screenHeight - openAreaHeight;
            descriptionScroll.setLayoutParams(scrLp);
            int category = page.getFrom();
            try {
                String url = "";
                String categoryStr = "";
                // Source 2 loads as "album" and every other source as "moment". Later steps may
                // still change this.
                switch (category) {
                    case 2:
                        categoryStr = "album";
                        break;
                    default:
                        categoryStr = "moment";
                        break;
                }

                // Comment pages take their URL straight from the page. Moment pages parse their
                // JSON for the text and image, and a moment_id of 0 or less switches the category
                // to "message".
                if (page.getIsComment() == 1) {
                    url = page.getUrl();
                } else {

                    JSONObject jsonObject = new JSONObject(page.getJsonStr());
                    if (jsonObject != null) {
                        textView.setText(jsonObject.optString("text"));
                        url = jsonObject.optString("image");
                        if (jsonObject.optInt("moment_id") <= 0) {
                            categoryStr = "message";
                        }
                    }
                }
                // 决定是否为公开链接
                if (page.getIsPrivate() == 0) {
                    categoryStr = "moment";
                }
                loadPhotoPage(imageView, context, loadImageView, url, page.getThumbUrl(), categoryStr, position, tagsContainer, descriptionScroll, page.getIsMySelf(), page.getIsThum());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Follows the user's last overlay choice from onClick. This also changes the shared
            // albumViewChat, not only this page.
            if (viewChatFlag) {
                tagsContainer.setVisibility(View.GONE);
                descriptionScroll.setVisibility(View.GONE);
                albumViewChat.setVisibility(View.GONE);
            } else {
                tagsContainer.setVisibility(View.VISIBLE);
                descriptionScroll.setVisibility(View.VISIBLE);
                albumViewChat.setVisibility(View.VISIBLE);
            }

            imageView.setOnLongClickListener(new PageLongClickListenerUgc(this));

            return ugcLayout;
        }

        /**
         * Normal images have no description, so loadPhotoPage receives a null scroll view.
         */
        private View createNormalView(FinalPage page, ViewGroup parent, int position) {
            View normalLayout = inflater.inflate(R.layout.item_pager_image_normal, parent, false);
            PhotoView imageView = (PhotoView) normalLayout.findViewById(R.id.image);
            final ImageView loadImageView = (ImageView) normalLayout.findViewById(R.id.load_iv);
            final FrameLayout tagsContainer = (FrameLayout) normalLayout.findViewById(R.id.tagsContainer);

            if (viewChatFlag) {
                albumViewChat.setVisibility(View.GONE);
            } else {
                albumViewChat.setVisibility(View.VISIBLE);
            }
            imageView.setOnLongClickListener(new PageLongClickListenerNormal(this));
            int category = page.getFrom();
            String categoryStr = "";
            // Sources 3 and 4 load as "avatar" and every other source as "message". isPrivate 0
            // then forces "moment", as in createUgcView.
            switch (category) {
                case 3:
                case 4:
                    categoryStr = "avatar";
                    break;
                default:
                    categoryStr = "message";
                    break;
            }
            if (page.getIsPrivate() == 0) {
                categoryStr = "moment";
            }

            loadPhotoPage(imageView, context, loadImageView, page.getUrl(), page.getThumbUrl(), categoryStr, position, tagsContainer, null, page.getIsMySelf(), page.getIsThum());
            return normalLayout;
        }

        public View createGifView(FinalPage page, ViewGroup parent, int position) {
            View gifLayout = inflater.inflate(R.layout.item_pager_image_gif, parent, false);
            ImageView imageView = (ImageView) gifLayout.findViewById(R.id.view_gif);
            StrokeTextView descriptionView = (StrokeTextView) gifLayout.findViewById(R.id.gif_desr);
            FrameLayout container = (FrameLayout) gifLayout.findViewById(R.id.gif_desc_container);

            // The GIF page's JSON drives everything. Malformed JSON logs and returns the layout
            // with nothing bound.
            String content = page.getJsonStr();
            try {
                JSONObject json = new JSONObject(content);
                bindGifView(imageView, json, position, descriptionView, container);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return gifLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check matching the view returned by instantiateItem.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so pages are rebuilt from the pages list after a restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * set the listeners to view(mainly the photo view)
     */
    private void setupPhotoListeners(PhotoView view, final FrameLayout tagsContainer, final ScrollView descriptScroll) {
        // Slide-down and matrix listeners are attached before any image loads. The matrix listener
        // gets the tag container and description scroll so they can follow the photo's zoom.
        view.setOnSlideDownLisenter(new ImagePagerSlideListener(this));

        view.setOnMatrixChangeListener(new PhotoMatrixChangeListener(this,view,tagsContainer,descriptScroll));

    }

    /**
     * load the photo to the photo view with library ImageLoader
     * including process of hiding loading animation, and setting listeners
     */
    public void loadPhotoPage(PhotoView imageView, Context context, final ImageView loadImageView, String downloadContent,
                              String coverPath, String category, int position, FrameLayout tagsContainer, final ScrollView descriptScroll, int isMySelf, int isThum) {
        setupPhotoListeners(imageView, tagsContainer, descriptScroll);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (isThum == 1) {
            displayPhoto(imageView, loadImageView, context, position, coverPath, tagsContainer, "file://" + coverPath, isThum);
        } else {
            // 先从本地缓存显示，如果没有再从网络获取
            if (from == 1 && isMySelf == 0) {
                // A successful decode shows the cached bitmap and returns early. displayBitmap
                // then finishes the page without touching ImageLoader.
                String cachePath = FileUtils.getCachePath(downloadContent);
                Bitmap bitmap = BitmapUtils.decodeScaledToScreen(cachePath);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    displayBitmap(imageView, loadImageView, context, bitmap, position, coverPath, tagsContainer, cachePath, isThum);
                    return;
                }
            }

            String uri;
            // Message and album images use a key with the "qd_platform_pri_" prefix in front of
            // MediaManager's file URL. Other categories use a built download URL. This same string
            // is the disk-cache key checked below.
            if (MediaManager.isMessageOrAlbum(category))
                uri = "qd_platform_pri_" + MediaManager.getFileUrl(downloadContent, false, category);
            else
                uri = MediaManager.buildDownloadUrl(downloadContent, false, category);
            // not in disk cache yet: show the cover and a loading animation
            if (ImageLoader.getInstance().getDiskCache().get(uri) == null) {

                // The cover is shown at once and its path recorded, so save, forward and comment
                // work before the full image arrives.
                if (!TextUtils.isEmpty(coverPath)) {
                    Bitmap bitmap = BitmapUtils.decodeScaledToScreen(coverPath);
                    gifPaths.put(position, coverPath);
                    imageView.setImageBitmap(bitmap);
                }

                showLoadingAnimation(loadImageView, context);

            }

            defaultZoom = 10;
            // With no download content, the page keeps only its cover, and the loading animation,
            // if started, keeps running.
            if (!TextUtils.isEmpty(downloadContent)) {
                displayPhoto(imageView, loadImageView, context, position, coverPath, tagsContainer, uri, isThum);
            }
        }
    }

    /**
     * use lib ImageLoader to get bitmap from net
     */
    final void displayPhoto(PhotoView imageView, final ImageView loadImageView, final Context context, final int position, final String coverPath, final FrameLayout tagsContainer, final String uri, final int isThum) {
        // PhotoLoadListener receives all page details so it can finish the page when ImageLoader
        // delivers the bitmap.
        ImageLoader.getInstance().displayImage(uri, imageView, new PhotoLoadListener(this, imageView, loadImageView, context, position, coverPath, tagsContainer, uri, isThum));
    }

    /**
     * display the bitmap
     */
    final void displayBitmap(PhotoView photoView, final ImageView loadImageView, final Context context, Bitmap loadedImage, final int position, String coverPath, final FrameLayout tagsContainer, String cachePath, int isThum) {

        // Enables the photo and fades out the loader before showing the bitmap. Then it records
        // which local file backs this page for the actions that read gifPaths.
        photoView.setEnabled(true);
        hideLoadingAnimation(loadImageView, context);
        photoView.setImageBitmap(loadedImage);
        // Looks up the disk cache by cachePath. When no entry is found, the cover path becomes the
        // page's file, so saving may then use the cover.
        File cache = ImageLoader.getInstance().getDiskCache().get(cachePath);
        if (cache != null) {
            gifPaths.put(position, cache.getPath());
        } else {
            gifPaths.put(position, coverPath);
        }
        // Thumbnails are centered unscaled and get no comments or tags.
        if (isThum == 1) {
            photoView.setScaleType(ImageView.ScaleType.CENTER);
        } else {

            int imgHeight;
            int imgWidth;
            if (loadedImage != null) {
                LogUtil.verbose(TAG, "bitmap width:" + loadedImage.getWidth() + ", height:" + loadedImage.getHeight());
            }
            // The displayed size and the container margins are computed before any comment or tag
            // is placed, because those views are laid out against that size.
            int[] imgSizeValue = computeImageSize(loadedImage, tagsContainer);
            imgWidth = imgSizeValue[0];
            imgHeight = imgSizeValue[1];
            String comments = pages.get(position).getJsonStr();

            // Mode 0 treats the JSON as a comment array. Mode 1 does the same when isComment is 1;
            // otherwise it treats the JSON as a moment object and adds its tags. Other modes add
            // nothing.
            switch (pages.get(position).getMode()) {
                case 0:

                    if (!TextUtils.isEmpty(comments)) {

                        addCommentViews(comments, tagsContainer, imgWidth, imgHeight);
                    }
                    break;
                case 1:

                    if (!TextUtils.isEmpty(comments)) {
                        if (pages.get(position).getIsComment() == 1) {
                            addCommentViews(comments, tagsContainer, imgWidth, imgHeight);
                        } else {
                            try {

                                JSONObject momentObject = new JSONObject(comments);
                                addTags(momentObject, tagsContainer, context);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }
        }
    }

    /**
     * Makes the loader visible with a slide-down combined with a 500 ms fade-in. fillAfter keeps
     * it fully opaque at the end.
     */
    private void showLoadingAnimation(final ImageView loadImageView, Context context) {
        loadImageView.setVisibility(View.VISIBLE);


        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down_in));
        animationSet.addAnimation(alphaAnimation);
        loadImageView.setAnimation(animationSet);
    }

    /**
     * Acts only when an animation is attached, that is, after showLoadingAnimation. Pages shown
     * from cache skip the fade. The 1 s fade-out's listener gets the view to act on when the fade
     * ends.
     */
    final void hideLoadingAnimation(final ImageView loadImageView, Context context) {
        if (loadImageView.getAnimation() != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);
            loadImageView.setAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new LoadingFadeOutListener(this, loadImageView));
        }
    }

    /**
     * compute the image size
     * <p/>
     * 算出的图像size 要保证图像不至于被拉伸，
     *
     * @param bitmap
     * @param container
     * @return param[0] width
     * param[1] height
     */
    private int[] computeImageSize(Bitmap bitmap, FrameLayout container) {
        // Fits the bitmap inside the screen and centers it by editing the container's margin in
        // place. For example, on 1080×1920, a 2160×1920 bitmap gives scale 2, so its size is
        // 1080×960 with a top margin of 480. A 540×3840 bitmap gives 270×1920 with a left margin
        // of 405.
        int imgIntrinsicHeight = bitmap.getHeight();
        int imgIntrinsicWidth = bitmap.getWidth();
        int imgHeight;
        int imgWidth;

        float scaleHeight = (float) imgIntrinsicHeight / screenHeight;
        float scaleWidth = (float) imgIntrinsicWidth / screenWidth;
        float scale = (scaleHeight > scaleWidth) ? scaleHeight : scaleWidth;
        // Equal ratios count as width-limited, so the top margin is the one set.
        boolean resizeWidth = !(scaleHeight > scaleWidth);

        if (resizeWidth) {
            imgWidth = screenWidth;
            imgHeight = Math.round(imgIntrinsicHeight / scale);
            int imgMargin = (screenHeight - imgHeight) / 2;
            FrameLayout.LayoutParams toplp = (FrameLayout.LayoutParams) container.getLayoutParams();
            toplp.topMargin = imgMargin;
        } else {
            imgWidth = Math.round(imgIntrinsicWidth / scale);
            imgHeight = screenHeight;
            int imgMargin = (screenWidth - imgWidth) / 2;
            FrameLayout.LayoutParams leftlp = (FrameLayout.LayoutParams) container.getLayoutParams();
            leftlp.leftMargin = imgMargin;
        }

        return new int[]{imgWidth, imgHeight};
    }

    /**
     * Maps a one-to-one message to a page with mail type 0. isMySelf is 1 for any non-zero
     * direction. msgtype 2 is an image and msgtype 12 is a moment. In both, a "comment" array
     * becomes the page JSON with isComment 1. For a moment, the moment object is also kept in
     * jsonStr1.
     */
    FinalPage buildPageFromOne(QdOneMsg msg) {
        FinalPage page = new FinalPage();

        JSONObject jsonObject = MessageHelper.parseJson(msg.content);
        if (isReadDestroy(msg)) {
            page.setReadDestory(1);
        } else {
            page.setReadDestory(0);
        }

        page.setJid(msg.jid);
        int isMyselfValue = msg.direct != 0 ? 1 : 0;
        page.setUrl(jsonObject.optString("url"));
        page.setThumbUrl(jsonObject.optString("path"));
        page.setIsMySelf(isMyselfValue);
        page.setMsgRid(msg.rowid);
        page.setMailType(0);
        page.setIsThum(MessageHelper.isThumbMessage(msg.reserve) ? 1 : 0);
        page.setIsPrivate(MessageHelper.isUrlPublic(msg.reserve) ? 1 : 0);

        if (msg.msgtype == 2) {
            JSONArray jsonArray = jsonObject.optJSONArray("comment");
            if (jsonArray != null) {
                page.setJsonStr(jsonArray.toString());
                page.setIsComment(1);
            } else {
                // Mode is set only when no comment array exists; in the comment branch, the page
                // keeps FinalPage's own default.
                page.setMode(0);
            }
        }
        if (msg.msgtype == 12) {
            JSONObject momenet = jsonObject.optJSONObject("moment");
            JSONArray jsonArray = jsonObject.optJSONArray("comment");
            if (jsonArray != null) {
                page.setIsComment(1);
                page.setJsonStr(jsonArray.toString());
                page.setJsonStr1(momenet.toString());
            } else {
                // Moment pages without comments get mode 1 and carry the moment object as their
                // JSON, which createUgcView parses.
                page.setMode(1);
                if (momenet != null) {
                    page.setJsonStr(momenet.toString());
                }
            }

        }

        return page;
    }


    /**
     * Same mapping for group messages, with mail type 1 and the group id stored as the jid. Unlike
     * the one-to-one version, mode and isComment are always set: 1002 gives mode 0 and 1014 gives
     * mode 1.
     */
    FinalPage buildPageFromGroup(QdGroupMsg msg) {
        FinalPage page = new FinalPage();
        JSONObject jsonObject = MessageHelper.parseJson(msg.content);
        if (isReadDestroy(msg)) {
            page.setReadDestory(1);

        } else {
            page.setReadDestory(0);
        }
        page.setJid(msg.gid + "");

        int isMyselfValue = msg.direct != 0 ? 1 : 0;
        page.setUrl(jsonObject.optString("url"));
        page.setThumbUrl(jsonObject.optString("path"));
        page.setIsMySelf(isMyselfValue);
        page.setMsgRid(msg.rowid);
        page.setMailType(1);
        page.setIsThum(MessageHelper.isThumbMessage(msg.reserve) ? 1 : 0);
        page.setIsPrivate(MessageHelper.isUrlPublic(msg.reserve) ? 1 : 0);

        if (msg.msgtype == 1002) {
            JSONArray jsonArray = jsonObject.optJSONArray("comment");
            if (jsonArray != null) {
                page.setJsonStr(jsonArray.toString());
                page.setIsComment(1);
            } else {
                page.setIsComment(0);
            }
            page.setMode(0);
        }


        if (msg.msgtype == 1014) {
            JSONObject momenet = jsonObject.optJSONObject("moment");
            JSONArray jsonArray = jsonObject.optJSONArray("comment");
            if (jsonArray != null) {

                page.setIsComment(1);
                page.setJsonStr(jsonArray.toString());
            } else {
                page.setIsComment(0);
                if (momenet != null) {
                    page.setJsonStr(momenet.toString());
                }
            }


            page.setMode(1);
        }
        return page;
    }

    /**
     * Reads the "readdestroy" flag from the message's reserve JSON. optInt gives 0 when the key is
     * missing, so only an explicit 1 counts. Empty or malformed reserve text yields false.
     */
    public boolean isReadDestroy(QdBaseMsg msg) {
        try {
            if (!TextUtils.isEmpty(msg.reserve)) {
                JSONObject object = new JSONObject(msg.reserve);
                if (object != null) {
                    Integer value = object.optInt("readdestroy");
                    if (value != null && value == 1) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void onScanResult(boolean scanSuccess, String result) {
        // Does nothing on a failed scan. On success, it shows progress, vibrates for 300 ms and
        // plays the scan sound before routing the result.
        if (scanSuccess) {
            showProgressDialog(R.string.doing);

            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(300);
            //扫描音效
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.sc_scanned);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
            // The listener gets the player so it can act on it when the sound finishes.
            mediaPlayer.setOnCompletionListener(new ScanSoundCompletionListener(this, mediaPlayer));

            String baseUrl;
            // User codes must start with the user directory. The rest is the jid. Your own jid
            // opens your profile and closes this screen. A stored buddy with status 0 is approved.
            // Anything else triggers a friend request.
            if (result.startsWith(QrCodeUtils.getInstance().userQrDir)) {
                baseUrl = QrCodeUtils.getInstance().userQrDir;
                // Everything after the directory's length is taken as the jid, so the directory
                // must be a prefix of result.
                String jidStr = result.substring(baseUrl.length());
                OperBuddy buddy = OperBuddy.queryBuddyByJid(jidStr);
                if (jidStr.equals(CurrentUser.getUser().jid)) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra("jid", CurrentUser.getUser().jid);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                } else if (buddy != null && buddy.status == 0) {
                    // 发送同意添加好友的请求
                    UserRequester.getInstance().approveBuddy(jidStr, "", new BuddyStatusCallback(this, jidStr));
                } else {
                    UserRequester.getInstance().addBuddy(jidStr, "", "", "", 0, new AddBuddyCallback(this, jidStr));
                }

            } else if (result.contains(QrCodeUtils.getInstance().groupQrDir)) {
                baseUrl = QrCodeUtils.getInstance().groupQrDir;
                try {
                    int secondSlashIndex = result.indexOf("/", baseUrl.length());
                    String gid = result.substring(baseUrl.length(), secondSlashIndex);
                    int thirdSlashIndex = result.indexOf("/", secondSlashIndex + 1);
                    String expire = result.substring(secondSlashIndex + 1, thirdSlashIndex);
                    String v = result.substring(thirdSlashIndex + 1);

                    GroupMessageEngine.getInstance().joinGroup(gid, v, Long.parseLong(expire), new ScanJoinGroupCallback(this));
                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            } else {
                // Any other text opens the server's QR content page with the URL-encoded result
                // appended, and closes the progress dialog at once.
                Intent intent = new Intent(this, QDWebViewActivity.class);
                intent.putExtra("url", ServerUrls.getServerUrl() + "QRcode/content/" + URLEncoder.encode(result));
                startActivity(intent);
                dismissProgressDialog();
            }
        }
    }
}
