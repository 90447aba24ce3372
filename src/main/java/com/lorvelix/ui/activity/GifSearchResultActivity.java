/*
 * Shows the GIFs of one theme in a two-column staggered grid and lets the user send, save or share
 * them. The theme arrives as JSON in the intent. onCreate decodes it, asks GifManager for the
 * first page of 20, and wires the scroller so the bottom loading row can request later pages
 * through updateLoadingState and loadNextPage. The gifs list is read directly by the adapter,
 * which binds each entry's cached image. sendGif and saveGif build the file URL by the same rule:
 * type 3 entries use their URL as is, and others go through MediaManager.getDownloadUrl. mode and
 * themeId from the intent decide whether a sent GIF goes to one user or to a group.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.gif.GetThemesRes;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.GifAdapter;
import com.lorvelix.ui.tools.AnimationHelper;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class GifSearchResultActivity extends QDActivity {

    private RecyclerView gifGrid;

    ScrollerLayout scroller;
    private GifSearchResultActivity.ResultAdapter adapter;

    Handler handler = new GifSearchResultHandler(this);
    Dialog resultDialog, confirmDialog;

    Button rightButton;

    /**
     * 0 sends through MessageManager to one user, and 1 sends through GroupMessageEngine to a
     * group. sendGif does nothing for any other value, and shareGif passes themeId as the target
     * only when this is 0.
     */
    int mode;
    /**
     * Target of sends: a user id in mode 0, and in mode 1 a group id that sendGif parses as a
     * long, so in that mode it must be numeric.
     */
    String themeId;
    /**
     * When set, mode 0 sends are refused once the current user's diamond count is 0 or below, and
     * sent messages carry the diamond marker in reserve.
     */
    boolean needDiamond;
    Dialog menuDialog;

    /**
     * Decoded from the SavedThemes setting. It stays null when that setting is absent and is read
     * only in onCreate.
     */
    private GetThemesRes savedThemes;

    void showSaveDialog(boolean success) {
        // Any earlier result dialog is cancelled first, so repeated saves do not stack dialogs.
        if (resultDialog != null) {
            resultDialog.cancel();
            resultDialog = null;
        }
        resultDialog = DialogUtils.generateGifResultDialog(this, R.string.save_success, R.string.gif_save_tip,
                R.drawable.gif_pop_icon_hint, new GifSearchResultDismissClickListener(this));
        resultDialog.show();
    }

    /**
     * Parsed from the Themes extra and passed to GifManager on every page request.
     */
    QdThemes theme;
    /**
     * Backing list for the adapter. getInnerItemCount and bindInnerViewHolder index it directly,
     * so it must only change before a notify.
     */
    ArrayList<QdGif> gifs = new ArrayList();
    /**
     * Number of pages requested so far, which is also the index of the next page to ask for.
     */
    int page = 0;

    /**
     * The offset is taken from page before it is incremented. The first call asks for items 0 to
     * 19, the second for 20 to 39, and the third for offset 40. page advances at request time, not
     * when the callback arrives, so two calls before a reply request two different pages. A page
     * that fails steps it back, so the next call asks for that page again.
     */
    private void loadNextPage() {
        GifManager.getInstance().fetchGifsOfTheme(theme, 20, page * 20, new GifSearchResultGifsCallback(this));
        page++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_upload_layout);
        mTintManager.setStatusBarTintColor(Color.parseColor("#F2232326"));

        scroller = (ScrollerLayout) findViewById(R.id.scroller);
        // Inflated against the scroller only for its layout params, since attachToRoot is false.
        // addBottomView is what attaches it.
        loadingView = this.getLayoutInflater().inflate(R.layout.item_loading_album, scroller, false);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_tv);
        loadingProgress = (ProgressBar) loadingView.findViewById(R.id.progressBar_album);
        loadingView.setVisibility(View.VISIBLE);
        scroller.addBottomView(loadingView);
        scroller.setScrollStateProvider(new GifSearchResultScrollStateProvider(this));
        scroller.setOnPullListener(new GifSearchResultPullListener(this));

        ImageView closeButton = (ImageView) findViewById(R.id.actionbar_back);
        closeButton.setOnClickListener(new GifSearchResultCloseClickListener(this));

        TextView titleText = (TextView) findViewById(R.id.title_text);

        // getExtras() must be non-null and Themes must hold QdThemes JSON, or theme.getName()
        // below fails. type defaults to 0, which is single-user mode.
        String themesJson = getIntent().getExtras().getString("Themes");
        mode = getIntent().getExtras().getInt("type", 0);
        themeId = getIntent().getExtras().getString("id");
        needDiamond = getIntent().getBooleanExtra("need_diamond", false);

        Gson gson = new Gson();
        theme = gson.fromJson(themesJson, QdThemes.class);
        titleText.setText(theme.getName());
        // The first page is requested here. Later pages come only from state 3 in
        // updateLoadingState.
        loadNextPage();

        gifGrid = (RecyclerView) this.findViewById(R.id.gif_grid);
        // Inflated with a null parent, so it takes no layout params from the grid, and it starts
        // hidden.
        footerView = LayoutInflater.from(this).inflate(R.layout.gif_power_footer, null);
        footerView.setVisibility(View.GONE);
        adapter = new GifSearchResultActivity.ResultAdapter(this);
        gifGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        gifGrid.setAdapter(adapter);
        adapter.addFooter(footerView);
        adapter.setClickListener(new GifSearchResultItemClickListener(this));

        // Saved themes are stored as JSON text. toString() turns the stored value into that text
        // before Gson parses it.
        Object savedThemesO = GifSettings.getInstance().getSetting("SavedThemes");
        if (savedThemesO != null) {
            savedThemes = gson.fromJson(savedThemesO.toString(), GetThemesRes.class);
        }
        boolean saved = false;
        // Matching is by theme name, not id, and any match counts. For example, a saved theme with
        // the same name as this one hides the right button.
        if (savedThemes != null) {
            for (QdThemes t : savedThemes.getThemes()) {
                if (t.getName().equals(theme.getName())) {
                    saved = true;
                }
            }
        }

        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setVisibility(saved ? View.GONE : View.VISIBLE);
        rightButton.setOnClickListener(new SearchCollectClickListener(this));
    }

    protected void refreshList() {
        // Notifies only when there is at least one gif, so an empty list leaves the grid as it
        // was.
        if (gifs != null && gifs.size() > 0 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    View footerView;
    private View loadingView;
    private ProgressBar loadingProgress;
    private TextView loadingText;

    protected boolean isBottomVisible() {
        // Returns true only when items exist and the bottom of the last laid-out child fits in the
        // grid. For example, with a grid height of 1200, a last-child bottom of 1150 gives true
        // and 1300 gives false.
        if (adapter.getInnerItemCount() != 0) {
            View lastChildView = gifGrid.getChildAt(gifGrid.getChildCount() - 1);
            int lastChildBottom = lastChildView.getBottom();
            if (lastChildBottom <= gifGrid.getHeight()) {
                return true;
            }
        }
        return false;
    }

    class ResultAdapter extends GifAdapter {

        private LayoutInflater inflater;

        public ResultAdapter(Context context) {
            // context must be an Activity, or this cast throws.
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public RecyclerView.ViewHolder createInnerViewHolder(ViewGroup viewGroup, int type) {
            View v = inflater.inflate(R.layout.gif_upload_item, viewGroup, false);
            return new GifSearchResultActivity.ResultAdapter.ResultViewHolder(v);
        }

        @Override
        public void bindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            GifSearchResultActivity.ResultAdapter.ResultViewHolder viewHolder2 = (GifSearchResultActivity.ResultAdapter.ResultViewHolder) viewHolder;
            // Holders are recycled, so the spinner, image and background are reset before the new
            // load and no earlier gif stays visible while it runs.
            viewHolder2.progress.setVisibility(View.VISIBLE);
            viewHolder2.image.setImageDrawable(null);
            viewHolder2.image.setBackgroundColor(-14474457);
            String gifUrl;
            // Type 3 entries hold a URL used as is. Other types hold a value that MediaManager
            // turns into a gif download URL.
            if (gifs.get(position).getType() != 3) {
                gifUrl = MediaManager.getDownloadUrl(gifs.get(position).getUrl(), "gif");
            } else {
                gifUrl = gifs.get(position).getUrl();
            }
            // A null URL leaves the cell in its reset state, with the spinner still showing.
            if (gifUrl != null) {
                // The tag pairs URL and position, so two cells showing the same gif still get
                // different tags.
                viewHolder2.image.setTag(gifUrl + "_" + position);
                GifFileCache.getInstance().displayImage(gifUrl, viewHolder2.image, new GifLoadingListener(this, viewHolder2));
            }

            // Set on every bind, so it replaces the listener a recycled holder kept from its old
            // position.
            viewHolder2.itemView.setOnTouchListener(new GifItemTouchListener(this, viewHolder2));

        }

        @Override
        public int getInnerItemCount() {
            return gifs.size();
        }

        class ResultViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView overlay;
            ProgressBar progress;

            public ResultViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                overlay = (ImageView) itemView.findViewById(R.id.image_meng);
                progress = (ProgressBar) itemView.findViewById(R.id.image_progress);
            }
        }
    }

    public void sendGif(GifMsgEntity gifMsg) {
        if (mode == 0) {
            // Checked only in mode 0 and before any file work, so a refused send ends with just a
            // toast.
            if (needDiamond && CurrentUser.getUserInfo().diamond <= 0) {
                showToast("钻石不足，请购买钻石");
                return;
            }
            String gifpath = "";
            if (gifMsg.getType() != 3) {
                File image = GifFileCache.getInstance().getDiskCache().get(MediaManager.getDownloadUrl(gifMsg.getUrl(), "gif"));
                // For types other than 3, the path stays empty unless the cached file exists, so
                // isFileExist below fails and nothing is sent.
                if (image.exists()) {
                    gifpath = image.getAbsolutePath();
                }
            } else {
                File image = GifFileCache.getInstance().getDiskCache().get(gifMsg.getUrl());
                gifpath = image.getAbsolutePath();
            }
            if (FileUtils.isFileExist(gifpath)) {
                long length = FileUtils.getFileSize(gifpath);
                // Whether the message self-destructs follows the recipient's setting, looked up by
                // themeId.
                boolean isAutoDestroy = MessageHelper.isUserAutoDestroy(UserInfoCache.getInstance().getUserInfo(themeId, true));
                // A file longer than 0 gets a compressed thumbnail and has_gif 0. A zero-length
                // file is sent with has_gif 1 and no thumbnail.
                if (length > 0) {
                    String thumbPath = BitmapUtils.compressImageFile(gifpath);
                    gifMsg.setHas_gif(0);
                    gifMsg.setThumb(thumbPath);
                    gifMsg.setGif_path(gifpath);
                } else {
                    gifMsg.setHas_gif(1);
                    gifMsg.setGif_path(gifpath);
                }
                QdOneMsg msg = MessageManager.getInstance().createGifMsg(gifMsg, themeId, isAutoDestroy, false);
                //钻石消息
                if (needDiamond) {
                    // The marker is added to the built message's reserve just before sending.
                    msg.reserve = MessageHelper.withDiamond(msg.reserve);
                }
                MessageManager.getInstance().sendGifMsg(msg);
            }
        } else if (mode == 1) {
            String gifpath = "";
            if (gifMsg.getType() != 3) {
                File image = GifFileCache.getInstance().getDiskCache().get(MediaManager.getDownloadUrl(gifMsg.getUrl(), "gif"));
                if (image.exists()) {
                    gifpath = image.getAbsolutePath();
                }
            } else {
                File image = GifFileCache.getInstance().getDiskCache().get(gifMsg.getUrl());
                gifpath = image.getAbsolutePath();
            }
            // Group mode resolves and flags the file exactly as mode 0 does, but has no diamond
            // check and no self-destruct flag.
            if (FileUtils.isFileExist(gifpath)) {
                long length = FileUtils.getFileSize(gifpath);
                if (length > 0) {
                    String thumbPath = BitmapUtils.compressImageFile(gifpath);
                    gifMsg.setHas_gif(0);
                    gifMsg.setThumb(thumbPath);
                    gifMsg.setGif_path(gifpath);
                } else {
                    gifMsg.setHas_gif(1);
                    gifMsg.setGif_path(gifpath);
                }
                // The group id is sent both as the single target entry and as the parsed gid.
                String[] userArr = new String[]{themeId + ""};
                // Throws NumberFormatException when themeId is not numeric.
                Long gid = Long.parseLong(themeId);
                QdGroupMsg msg = GroupMessageEngine.getInstance().sendGifMsg(gifMsg, userArr, gid,
                        GroupInfoCache.getInstance().getGroup(gid, true).stat, false, null);
                GroupMessageEngine.getInstance().resendMsgWithThumb(msg);
            }
        }
    }



    /**
     * Drives the bottom loading row. 0 clears the text and hides the spinner, 3 shows loading and
     * requests the next page, 7 shows loading without a request, and any other state changes
     * nothing.
     */
    protected void updateLoadingState(byte state, boolean hasItems) {
        switch (state) {
            case 0:
                loadingText.setText("");
                loadingProgress.setVisibility(View.GONE);
                break;
            case 3:
                loadingText.setText(R.string.logo_add_more);
                loadingText.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                // This is the only state that fetches, so page advances once per state-3 call.
                loadNextPage();
                break;
            case 7:
                loadingText.setText(R.string.logo_add_more);
                loadingText.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    final void showGifMenu(QdGif gif) {
        // Menu entries come from buddy_image_menus_arr, and the click listener receives the gif to
        // act on.
        menuDialog = DialogUtils.generateListDialog(
                GifSearchResultActivity.this,
                Arrays.asList(getResources().getStringArray(R.array.buddy_image_menus_arr)),
                new GifItemClickListener(this, gif));
        menuDialog.show();
    }

    protected void shareGif(QdGif gif) {
        // The gif's JSON form goes to the request as its reserved payload.
        JSONObject reserved = gif.toJson();
        // A user target only in single-user mode. In group mode, null is sent.
        String buddy = mode == 0 ? themeId : null;
        BuddyApi.getInstance().sendRequest(buddy, 6, 3, reserved,
                new GifSearchResultComplainCallback(this));
    }

    /**
     * Copying the cached file runs off the main thread. The result is the saved path, or "" on
     * failure, which onPostExecute turns into a toast or an alert.
     */
    private class SaveGifTask extends AsyncTask<String, Integer, Object> {
        // 可变长的输入参数，与AsyncTask.execute()对应
        @Override
        protected Object doInBackground(String... arg0) {
            return decodeAndSave(arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            if (!TextUtils.isEmpty((String) result)) {
                showToast("成功保存Gif到" + FileUtils.getSaveDir() + "文件夹下");
            } else {
                showAlertDialog(R.string.proflie_card_save_failed);
            }
            super.onPostExecute(result);
        }

        protected Object decodeAndSave(String... params) {
            // The name is the save directory plus the current time in milliseconds plus .gif, so
            // each save writes a new file rather than overwriting an earlier one.
            String path = FileUtils.getSaveDir() + System.currentTimeMillis() + ".gif";
            if (FileUtils.copyFile(new File(params[0]), new File(path))) {
                return path;
            } else {
                // An empty string tells onPostExecute the copy failed.
                return "";
            }
        }
    }

    protected void saveGif(QdGif gif) {
        // Builds the URL by the same type-3 rule as the grid before looking up the cached file.
        String uri = "";
        if (gif.getType() != 3) {
            uri = MediaManager.getInstance().getDownloadUrl(gif.getUrl(), "gif");
        } else {
            uri = gif.getUrl();
        }
        File image = ImageLoader.getInstance().getDiskCache().get(uri);
        // When no cached file is found, nothing happens and no message is shown.
        if (image != null) {
            String gifUrl = image.getAbsolutePath();
            new SaveGifTask().execute(gifUrl);
        }
    }

    /**
     * @param view  收藏完成后显示的ImageView
     * @param frame 播放收藏动画的ImageView
     * @param type  0表示正在收藏 其他表示收藏完成
     */
    final void playCollectAnimation(final ImageView view, final ImageView frame, int type) {
        // Collecting: the frame spins while the final view is hidden.
        if (type == 0) {
            frame.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
            Animation animation = AnimationHelper.loadRotateAnimation(this);
            frame.startAnimation(animation);
        } else {
            // Done: the spin stops, the frame zooms out over 200 ms with a listener that receives
            // the frame, and the view shows the collected icon with a 200 ms bounce up to 1.06
            // scale.
            frame.clearAnimation();
            Animation gifDisappear = AnimationUtils.loadAnimation(this, R.anim.zoom_in_prolo);
            gifDisappear.setDuration(200);
            frame.startAnimation(gifDisappear);
            gifDisappear.setAnimationListener(new GifSearchResultCollectListener(this, frame));
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.gif_btn_pop_collected);
            AnimationHelper.playBounceAnimation(0f, 1.06f, 200, 0, view);
        }
    }

    @Override
    protected void onDestroy() {
        // stop() halts the shared ImageLoader singleton, so pending loads end for every user of
        // it, not only for this screen.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }
}
