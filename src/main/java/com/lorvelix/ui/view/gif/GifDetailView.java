/*
 * Shows a two-row, sideways-scrolling grid of GIFs in one of three modes chosen by update:
 * favorites (position -1), recent history (-2) or a theme that is fetched page by page. The list
 * mGifs is shared with the adapter. Network callbacks and dialogs change it, then post message 1
 * to mHandle, whose updateGridView recomputes the paging estimate and refreshes the adapter.
 * Tapping a cached GIF opens a send dialog whose buttons open a save/complain menu, toggle the
 * favorite or build a GifMsgEntity for the hosting chat activity. A long press offers deletion in
 * the favorites and history modes. update must run before any scroll paging, because onMoreAsked
 * reads the theme and page that update stores.
 */
package com.lorvelix.ui.view.gif;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.GetGifsRes;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.tools.AnimationHelper;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * A RelativeLayout that hosts an inflated layout rather than defining children in XML. Every
 * constructor funnels into initUI, so the view is wired right after construction but shows nothing
 * until update is called.
 */
public class GifDetailView extends RelativeLayout {

    /**
     * Root of gif_detail_dialog_layout, inflated with no parent and then added as this view's
     * child.
     */
    private RelativeLayout mRelativeLayout;
    Context mContext;
    /**
     * Built in initUI over the same mGifs instance, so edits to mGifs appear only after a notify
     * call on it.
     */
    GifDetaiAdapter mAdapter;
    /**
     * Backing list for the grid. It is never replaced, only cleared and refilled, because the
     * adapter holds this same reference.
     */
    ArrayList<QdGif> mGifs = new ArrayList<>();
    /**
     * Display mode set by update: -1 is favorites, -2 is recent history, and any other value means
     * theme browsing. Theme mode is the only mode where scrolling loads more pages, and -1 and -2
     * are the only modes where a long press opens a delete dialog.
     */
    int mPostion;
    private RecyclerView mGifGridView;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this view. Callbacks send message 1 here so the grid is refreshed on that
     * thread.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what == 1 is handled; any other message is ignored.
            switch (msg.what) {
                case 1:
                    updateGridView();
                    break;
            }


        }
    };
    /**
     * size is the column count of the two-row grid, and totalX is an estimated content width
     * derived from it. xlocation is the running sum of horizontal scroll deltas, and onScrolled
     * uses all three to decide when to page.
     */
    int size, totalX = 0,xlocation = 0;
    /**
     * Stops onScrolled from requesting another page while one is pending. onMoreAsked sets it and
     * every grid refresh clears it.
     */
    boolean isScroll = false;
    private float y;
    private float lastX = 0;
    private float downX;
    /**
     * Index of the last theme page requested. update resets it to 0, and onMoreAsked advances it
     * before each request.
     */
    int page = 0;
    private TextView mThemeName;
    /**
     * Theme from the latest update. onMoreAsked reuses it for later pages, and it is stamped onto
     * every fetched theme GIF.
     */
    QdThemes mThemes;
    /**
     * Each slot holds at most one open dialog, because the show methods cancel the previous one
     * before building a new one.
     */
    Dialog mAlertDialog, mDelDialog, mSendDialog;

    /**
     * All three constructors keep the context, which later code casts to the chat activities and
     * QDActivity, and build the layout at once.
     */
    public GifDetailView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public GifDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public GifDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    /**
     * Asks for confirmation, then removes the GIF at position from the favorites through
     * GifManager. The local list and grid change only after the server answers, so a failed
     * removal leaves both untouched. position is read again when confirm is clicked, so it must
     * still index mGifs at that time.
     */
    public void showDelDialog(final int position) {
        String gif_url = "";
        // Type 3 GIFs use their stored url directly as the cache key, and every other type goes
        // through MediaManager.getDownloadUrl with "gif". The same rule recurs in every lookup
        // below.
        if(mGifs.get(position).getType()!=3){
            gif_url = MediaManager.getInstance().getDownloadUrl(mGifs.get(position).getUrl(),"gif");
        } else {
            gif_url = mGifs.get(position).getUrl();
        }

        File my_old_file = GifFileCache.getInstance().getFiles().get(gif_url);

        // Cancel any earlier delete dialog so two never stack on screen.
        if (mDelDialog != null) {
            mDelDialog.cancel();
            mDelDialog = null;
        }

        mDelDialog = DialogUtils.generateDialog(mContext, R.string.del_gif, new OnClickListener() {
            @Override
            public void onClick(View v) {
                QdGif qdGif = mGifs.get(position);
                GifManager.getInstance().removeGif(qdGif, new ResultCallback() {
                    @Override
                    public void onResp(Object obj) {
                        System.out.println(obj.toString());
                        // Removed by object rather than by index, so the right entry goes even if
                        // the list shifted while the request was running.
                        mGifs.remove(qdGif);
                        // Queued through the handler rather than refreshing directly, because this
                        // callback may run off the view's thread.
                        mHandle.sendEmptyMessage(1);
                    }

                    @Override
                    public void onError(Object obj) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Dismissed straight away, without waiting for the server reply.
                mDelDialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelDialog.dismiss();
            }
        });
        mDelDialog.show();
    }
    /**
     * Same confirmation flow for history mode, but the removal is local and synchronous. The entry
     * leaves the stored history and then mGifs by index before the grid refresh is queued.
     */
    public void showDelHisDialog(final int position) {
        String gif_url  = "";
        if(mGifs.get(position).getType()!=3){
            gif_url = MediaManager.getInstance().getDownloadUrl(mGifs.get(position).getUrl(),"gif");
        } else {
            gif_url = mGifs.get(position).getUrl();
        }
        if (mDelDialog != null) {
            mDelDialog.cancel();
            mDelDialog = null;
        }
        mDelDialog = DialogUtils.generateDialog(mContext, R.string.del_his_gif, new OnClickListener() {
            @Override
            public void onClick(View v) {
                QdGif qdGif = mGifs.get(position);
                GifSettings.getInstance().removeFromHistory(qdGif);
                // Index removal relies on the list being unchanged since the dialog opened. For
                // example, with three GIFs and position 2, the third GIF is removed.
                mGifs.remove(position);
                mHandle.sendEmptyMessage(1);
                mDelDialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelDialog.dismiss();
            }
        });
        mDelDialog.show();
    }

    /**
     * Recomputes the paging estimate and redraws the grid. With 5 GIFs, size = ceil(5 / 2.0) = 3
     * columns and totalX = 3 * (96 + 20) = 348, while an empty list gives 0 and 0. Resetting
     * isScroll here lets onScrolled ask for the next page after any refresh.
     */
    protected void updateGridView() {
        if (mGifs != null && mGifs.size() >= 0) {

            size = (int) Math.ceil(mGifs.size() / 2.0);
            totalX = size * (96 + 20);
            isScroll = false;
            if (mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Inflates the layout, binds the grid to the shared list, and installs the tap, long-press and
     * scroll handlers that drive the dialogs and paging.
     */
    private void initUI() {
        mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.gif_detail_dialog_layout, null);
        this.addView(mRelativeLayout);
        mGifGridView = (RecyclerView) mRelativeLayout.findViewById(R.id.gif_gridView);
        mThemeName = (TextView) mRelativeLayout.findViewById(R.id.themes_name);
        mAdapter = new GifDetaiAdapter(mContext,mGifs);
        // Two rows laid out horizontally, so items fill column by column and the grid scrolls
        // sideways. This is why size counts columns as half the item count, rounded up.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        mGifGridView.setLayoutManager(mStaggeredGridLayoutManager);
        mGifGridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new GifDetaiAdapter.OnItemClickLitener() {
            @Override
            public void onItemLongClick(View view,final  int position) {
                // A long press deletes only in favorites and history modes; in theme mode it does
                // nothing.
                if (mPostion == -1) {
                    showDelDialog(position);
                } else if (mPostion == -2) {
                    showDelHisDialog(position);
                }
            }

            @Override
            public void onItemClick(View view, final int position) {
                // gif is a new QdGif built from the list entry. The dialog callbacks below act on
                // it and, in favorites mode, insert it into the list.
                final QdGif gif = new QdGif(mGifs.get(position));
                String gif_url = "";
                if(mGifs.get(position).getType()!=3){
                    gif_url = MediaManager.getInstance().getDownloadUrl(mGifs.get(position).getUrl(),"gif");
                } else {
                    gif_url = mGifs.get(position).getUrl();
                }
                // Nothing opens when no URL can be resolved, for example when it comes back null
                // or empty.
                if (gif_url == null || gif_url.length() <= 0) {
                    return;
                }
                // Passed to the dialog builder when the dialog opens. The toggle below asks
                // GifSettings again on each click, so it sees later changes.
                final boolean isFav = GifSettings.getInstance().isFavorite(mGifs.get(position));

                // Close any send dialog left from an earlier tap before opening another.
                if (mSendDialog != null) {
                    mSendDialog.cancel();
                    mSendDialog = null;
                }
                // The dialog opens only for GIFs already in the file cache. An uncached GIF, or
                // one whose cached file is missing or empty, makes the tap do nothing.
                File file_temp = GifFileCache.getInstance().getFiles().get(gif_url);
                if(file_temp == null) return;
                File my_old_file = new File(file_temp.getAbsolutePath());


                //判空 是否存在
                if (!my_old_file.exists() || FileUtils.getFileSize(my_old_file) <= 0) {
                    return;
                }
                // Called before the dialog opens, since the dialog's desc field brings up the
                // keyboard.
                SoftInputUtils.setResizeActivity(getContext());
                // The four listeners, in order: the first opens the save/complain menu for the
                // list entry, and the second toggles the favorite. The third sends the GIF into
                // the chat, and the fourth only closes the dialog.
                mSendDialog = DialogUtils.generateGifSendDialog(mContext,
                        gif_url, isFav, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads mGifs at click time, so the menu acts on whatever entry
                                // sits at position by then.
                                showGifLongClickDialog(mGifs.get(position));
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both views are looked up on each click. collect_bg carries the
                                // spinning wait animation, while collect shows the favorite icon.
                                final ImageView collectView = (ImageView) mSendDialog
                                        .findViewById(R.id.collect);
                                final ImageView collectBgView = (ImageView) mSendDialog
                                        .findViewById(R.id.collect_bg);
                                // Already a favorite, so this click unfavorites it. In favorites
                                // mode the entry leaves the grid before the server is asked, and
                                // it is put back if the request fails.
                                if (GifSettings.getInstance()
                                        .isFavorite(gif)) {
                                    if (mPostion == -1) {
                                        mGifs.remove(position);
                                        mHandle.sendEmptyMessage(1);
                                    }
                                    GifManager.getInstance().removeGif(
                                            gif, new ResultCallback() {
                                                @Override
                                                public void onResp(final Object obj) {
                                                    // Callbacks may arrive off the main thread, so every
                                                    // view change is posted through MainThreadPoster.
                                                    MainThreadPoster.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (v instanceof ImageView) {
                                                                ((ImageView) v)
                                                                        .setImageResource(R.drawable.gif_btn_pop_collect);
                                                            }
                                                            // The flag on the copy is cleared only after the
                                                            // server confirms the removal.
                                                            gif.setFav(0);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(
                                                        final Object obj) {
                                                    MainThreadPoster.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Re-inserted only if it is not already present,
                                                            // with the index clamped to the list end. For
                                                            // example, position 4 in a list that shrank to 3
                                                            // items inserts at 3.
                                                            if (mPostion == -1 && !mGifs.contains(gif)) {
                                                                mGifs.add(Math.min(position, mGifs.size()), gif);
                                                                mHandle.sendEmptyMessage(1);
                                                            }
                                                            Toast.makeText(
                                                                    mContext.getApplicationContext(),
                                                                    "取消收藏失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                } else {
                                    // Not yet a favorite. In favorites mode the copy goes back
                                    // into the grid at its old position at once, then the spinner
                                    // starts while uploadGif runs.
                                    if (mPostion == -1) {
                                        mGifs.add(position, gif);
                                        mHandle.sendEmptyMessage(1);
                                    }
                                    // Type 0 starts the spinner. Both outcomes below call type 1
                                    // to stop it and bring the icon back.
                                    showColledAnim(collectView, collectBgView, 0);
                                    GifManager.getInstance().uploadGif(
                                            gif, null, new ResultCallback() {
                                                @Override
                                                public void onResp(
                                                        Object obj) {
                                                    MainThreadPoster.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (v instanceof ImageView) {
                                                                collectView
                                                                        .setImageResource(R.drawable.gif_btn_pop_collected);
                                                            }
                                                            showColledAnim(
                                                                    collectView,
                                                                    collectBgView, 1);
                                                            ((ImageView) v)
                                                                    .setImageResource(R.drawable.gif_btn_pop_collected);
                                                            // The flag is set on the copy only after the upload
                                                            // succeeds, and that grid cell is redrawn.
                                                            gif.setFav(1);
                                                            mAdapter.notifyItemChanged(position);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(
                                                        Object obj) {
                                                    MainThreadPoster.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // On failure the icon returns to the not-collected
                                                            // image, and a short toast reports it.
                                                            collectView
                                                                    .setImageResource(R.drawable.gif_btn_pop_collect);
                                                            showColledAnim(
                                                                    collectView,
                                                                    collectBgView,
                                                                    1);
                                                            Toast.makeText(
                                                                    mContext.getApplicationContext(),
                                                                    "收藏失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                }
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sending records the GIF in history and copies its id, themes,
                                // url and type into a message entity. The description is taken
                                // from the dialog's desc field.
                                GifSettings.getInstance().addToHistory(gif);
                                GifMsgEntity gifMsgEntity = new GifMsgEntity();
                                gifMsgEntity.setId(gif.getId());
                                gifMsgEntity.setThemes(gif.getThemes());
                                gifMsgEntity.setUrl(gif.getUrl());
                                gifMsgEntity.setType(gif.getType());
                                gifMsgEntity.setDesc(((EditText) mSendDialog
                                        .findViewById(R.id.desc)).getText().toString());

                                ((ImageView) mSendDialog.findViewById(R.id.collect))
                                        .setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // This replacement listener is attached to the
                                                // collect button during a send. Both of its branches
                                                // call uploadGif, with the same handling as the add
                                                // path above: spinner, then the collected or
                                                // reverted icon, plus a failure toast.
                                                final ImageView collectImageView = (ImageView) mSendDialog
                                                        .findViewById(R.id.collect);
                                                final ImageView collectBgView = (ImageView) mSendDialog
                                                        .findViewById(R.id.collect_bg);
                                                if (GifSettings.getInstance()
                                                        .isFavorite(gif)) {
                                                    showColledAnim(collectImageView,
                                                            collectBgView, 0);
                                                    GifManager.getInstance()
                                                            .uploadGif(
                                                                    gif,
                                                                    null,
                                                                    new ResultCallback() {
                                                                        @Override
                                                                        public void onResp(
                                                                                Object obj) {
                                                                            MainThreadPoster.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (v instanceof ImageView) {
                                                                                        collectImageView
                                                                                                .setImageResource(R.drawable.gif_btn_pop_collected);
                                                                                    }
                                                                                    showColledAnim(
                                                                                            collectImageView,
                                                                                            collectBgView,
                                                                                            1);
                                                                                    // As above, the flag on the copy is set only after
                                                                                    // the server accepts the upload.
                                                                                    gif.setFav(1);
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onError(
                                                                                Object obj) {
                                                                            MainThreadPoster.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    collectImageView
                                                                                            .setImageResource(R.drawable.gif_btn_pop_collect);
                                                                                    showColledAnim(
                                                                                            collectImageView,
                                                                                            collectBgView,
                                                                                            1);
                                                                                    Toast.makeText(
                                                                                            mContext
                                                                                                    .getApplicationContext(),
                                                                                            "收藏失败",
                                                                                            Toast.LENGTH_SHORT)
                                                                                            .show();
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onCancel() {
                                                                        }
                                                                    });
                                                } else {
                                                    showColledAnim(collectImageView,
                                                            collectBgView, 0);
                                                    GifManager.getInstance()
                                                            .uploadGif(
                                                                    gif,
                                                                    null,
                                                                    new ResultCallback() {
                                                                        @Override
                                                                        public void onResp(
                                                                                Object obj) {
                                                                            MainThreadPoster.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (v instanceof ImageView) {
                                                                                        collectImageView
                                                                                                .setImageResource(R.drawable.gif_btn_pop_collected);
                                                                                    }
                                                                                    showColledAnim(
                                                                                            collectImageView,
                                                                                            collectBgView,
                                                                                            1);
                                                                                    gif.setFav(1);
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onError(
                                                                                Object obj) {
                                                                            MainThreadPoster.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    collectImageView
                                                                                            .setImageResource(R.drawable.gif_btn_pop_collect);
                                                                                    showColledAnim(
                                                                                            collectImageView,
                                                                                            collectBgView,
                                                                                            1);
                                                                                    Toast.makeText(
                                                                                            mContext
                                                                                                    .getApplicationContext(),
                                                                                            "收藏失败",
                                                                                            Toast.LENGTH_SHORT)
                                                                                            .show();
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onCancel() {
                                                                        }
                                                                    });
                                                }
                                            }
                                        });

                                // The entity goes to whichever chat activity hosts this view. In
                                // any other context nothing is sent, although the GIF was already
                                // added to history.
                                if (mContext instanceof SingleMsgActivity) {
                                    ((SingleMsgActivity) mContext).sendGifEntity(gifMsgEntity);
                                } else if (mContext instanceof GroupMsgActivity) {
                                    ((GroupMsgActivity) mContext).sendGifEntity(gifMsgEntity);
                                }

                                // Focus is cleared and the keyboard hidden before dismissing, as
                                // the cancel listener also does.
                                clearEtFocus((EditText) mSendDialog.findViewById(R.id.desc));
                                mSendDialog.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.verbose("Dialog", "dialog dismiss");
                                clearEtFocus((EditText) mSendDialog.findViewById(R.id.desc));
                                mSendDialog.dismiss();
                            }
                        });
                mSendDialog.show();
            }
        });

        // Paging hooks for theme mode only. One fires when scrolling stops at the end, and the
        // other fires while scrolling near the estimated end.
        mGifGridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
//                    当滑到末尾时，再去请求数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mPostion == -1) {
                    } else if (mPostion == -2) {
                    } else {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();  //得到RecyclerView的布局管理器
                        //判断当屏幕滚动到最后一个item时，弹出数据，就要在这里执行了
                        if (layoutManager.findLastCompletelyVisibleItemPositions(new int[2])[0] + 1 == layoutManager.getItemCount()) {
                            onMoreAsked();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging from here needs xlocation above 0, a dx that is not positive, and theme
                // mode. It also needs the estimated space past the offset, totalX - xlocation, to
                // be below two view widths. Example: totalX 2320, xlocation 1000 and width 720
                // give 1320 < 1440, so one page is requested.
                if (xlocation > 0) {
                    if (dx > 0) {
                    } else {
                        if (mPostion != -1 && mPostion != -2
                                && totalX - xlocation < mGifGridView.getMeasuredWidth() * 2) {
                            // isScroll stays true until the next updateGridView, so further scroll
                            // events do not send duplicate requests.
                            if (isScroll == false) {
                                isScroll = true;
                                onMoreAsked();
                            }
                        }
                    }
                } else {

                }

                // Accumulated after the check, so each decision uses the offset from before this
                // event.
                xlocation += dx;

            }
        });
    }


    /**
     * Does nothing when given null; otherwise it drops focus from the field and hides the
     * keyboard. It is used before each send-dialog dismissal.
     */
    final void clearEtFocus(EditText editText) {
        if (editText != null) {
            editText.clearFocus();
            SoftInputUtils.hideKeyboard(getContext(), editText);
        }
    }

    // 加载更多
    public void onMoreAsked() {
        // The page index advances before the request, which passes 20 and an offset of page * 20.
        // For example, the first extra page uses offset 20, following the 0 that update used.
        page++;
        // Set here too, so onScrolled does not fire again while this request is pending.
        isScroll = true;
        GifManager.getInstance().fetchGifsOfTheme(mThemes, 20, page * 20, new ResultCallback() {
            @Override
            public void onResp(Object obj) {
                System.out.println(obj.toString());
                Gson json = new Gson();
                // The reply's string form is parsed with Gson into GetGifsRes. Each GIF then gets
                // a one-element themes list holding the current theme before it is appended.
                GetGifsRes r = json.fromJson(obj.toString(), GetGifsRes.class);
                for (QdGif gif : r.getGifs()) {
                    ArrayList<QdThemes> themes = new ArrayList<QdThemes>();
                    themes.add(mThemes);
                    gif.setThemes(themes);
                }
                mGifs.addAll(r.getGifs());
                mHandle.sendEmptyMessage(1);
            }

            @Override
            public void onError(Object obj) {
                // Rolling the page back makes the next call retry the same offset.
                page--;
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Switches the mode and reloads: the page resets, and the list is cleared and redrawn empty.
     * Then favorites are fetched, history is copied in synchronously, or the first theme page is
     * fetched. themes is read only in theme mode, so it is not used for -1 and -2.
     */
    public void update(int position, QdThemes themes) {
        mPostion = position;
        mThemes = themes;

        page = 0;

        // Clearing in place keeps the adapter's reference valid. updateGridView also resets the
        // paging estimate to zero.
        if (mGifs != null) {
            mGifs.clear();
            updateGridView();
        }

        if (position == -1) {

            // Favorites are appended as returned, without the theme stamping that theme pages get.
            mThemeName.setText("收藏");
            GifManager.getInstance().fetchFavGifs(new ResultCallback() {
                @Override
                public void onResp(Object obj) {
                    System.out.println(obj.toString());
                    Gson json = new Gson();
                    GetGifsRes r = json.fromJson(obj.toString(), GetGifsRes.class);
                    mGifs.addAll(r.getGifs());
                    mHandle.sendEmptyMessage(1);
                }

                @Override
                public void onError(Object obj) {
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        } else if (position == -2) {
            mThemeName.setText("最近");
            // History needs no request, so the grid refresh is queued at once.
            mGifs.addAll(GifSettings.getInstance().getHistory());
            mHandle.sendEmptyMessage(1);
            return;
        } else {
            // A theme's first page starts at offset 0; later pages come from onMoreAsked.
            mThemeName.setText(themes.getName());
            GifManager.getInstance().fetchGifsOfTheme(themes, 20, 0, new ResultCallback() {
                @Override
                public void onResp(Object obj) {
                    System.out.println(obj.toString());
                    Gson json = new Gson();
                    GetGifsRes r = json.fromJson(obj.toString(), GetGifsRes.class);
                    for (QdGif gif : r.getGifs()) {
                        ArrayList<QdThemes> themes = new ArrayList<QdThemes>();
                        themes.add(mThemes);
                        gif.setThemes(themes);
                    }
                    mGifs.addAll(r.getGifs());
                    mHandle.sendEmptyMessage(1);
                }

                @Override
                public void onError(Object obj) {
                    System.out.println(obj.toString());
                }

                @Override
                public void onCancel() {
                    System.out.println("onCancel");
                }
            });

        }


    }


    /**
     * Builds a list dialog from the buddy_image_menus_arr string array. Row 0 saves the GIF
     * locally, row 1 files a complaint about it, and any other row only closes the dialog.
     */
    final void showGifLongClickDialog(final QdGif gif) {
        List<String> stringList = Arrays.asList(getResources().getStringArray(
                R.array.buddy_image_menus_arr));
        // Any earlier menu is cancelled before a new one is built.
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
        mAlertDialog = DialogUtils.generateListDialog(mContext, stringList,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        switch (position) {
                            case 0:
                                saveToLocal(gif);
                                break;
                            case 1:
                                complainIv(gif);
                                break;
                            default:
                                break;
                        }
                        // Closed after every choice, including rows with no action.
                        mAlertDialog.dismiss();
                    }
                });
        mAlertDialog.show();
    }


    /**
     * Sends the GIF's JSON through BuddyApi, addressed by the chat's id; outside both chat
     * activities the id stays null. Every callback, cancel included, shows its result dialog on
     * the UI thread through the hosting QDActivity, so the context must be one.
     */
    protected void complainIv(QdGif gif) {
        JSONObject data = gif.toJson();
        String u_q_id = null;
        if (mContext instanceof SingleMsgActivity) {
            // The id comes from SingleMsgActivity.getJid. In the group branch it is the group id
            // from GroupMsgActivity.getGroupId.
            u_q_id = ((SingleMsgActivity) mContext).getJid();
        } else if (mContext instanceof GroupMsgActivity) {
            u_q_id = String.valueOf(((GroupMsgActivity) mContext)
                    .getGroupId());
        }
        BuddyApi.getInstance().sendRequest(u_q_id, 6,
                3, data,
                new ResultCallback() {
                    @Override
                    public void onResp(Object obj) {
                        ((QDActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((QDActivity) mContext)
                                        .showAlertDialog(R.string.complain_succ);
                            }
                        });
                    }

                    @Override
                    public void onError(Object obj) {
                        ((QDActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((QDActivity) mContext)
                                        .showAlertDialog(R.string.complain_failed);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        ((QDActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((QDActivity) mContext)
                                        .showAlertDialog(R.string.complain_failed);
                            }
                        });
                    }
                });
    }

    /**
     * Resolves the cache key with the type-3 rule and hands the cached file's path to SaveGifTask.
     * If the GIF is not in the cache, nothing happens and no message is shown.
     */
    protected void saveToLocal(QdGif gif) {
        String path = null;
        if(gif.getType() != 3){
            path = MediaManager
                    .getDownloadUrl(gif.getUrl(),
                            "gif");
        } else {
            path = gif.getUrl();
        }

        File file = GifFileCache.getInstance().getFiles()
                .get(path);
        if(file != null){
            String filename = file.getAbsolutePath();
            new SaveGifTask().execute(filename);
        }
    }

    /**
     * Copying the file runs off the main thread. The result is the saved path, or an empty
     * string on failure.
     */
    private class SaveGifTask extends AsyncTask<String, Integer, Object>{

        @Override
        protected Object doInBackground(String... params) {
            // The target name is the save directory plus the current time in milliseconds with a
            // .gif suffix. Each save therefore gets its own file, unless two saves land in the
            // same millisecond.
            String filename = params[0];
            String path = FileUtils.getSaveDir()
                    + System.currentTimeMillis() + ".gif";
            boolean saveBitmap = FileUtils.copyFile(new File(filename), new File(path));
            // The result is always a String even though the task is typed Object, and
            // onPostExecute casts it back.
            return saveBitmap ? path : "";
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, and the host context must be a QDActivity for either
            // message.
            if (!TextUtils.isEmpty(((String) o))) {
                ((QDActivity) mContext).showToast(
                        "成功保存Gif到" + FileUtils.getSaveDir() + "文件夹下");
            } else {
                ((QDActivity) mContext)
                        .showAlertDialog(R.string.proflie_card_save_failed);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * type 0 begins the wait state: the icon hides and its background spins. Any other type ends
     * it: the spin stops, the background zooms for 200 ms and hides when that ends, and the icon
     * reappears with a bounce. The add paths here call 0 before a request and 1 in both of its
     * outcomes.
     */
    final void showColledAnim(ImageView collectImageView, final ImageView collectBgImageView, int type) {
        if (type == 0) {
            collectBgImageView.setVisibility(View.VISIBLE);
            collectImageView.setVisibility(View.INVISIBLE);
            collectBgImageView.startAnimation(AnimationHelper
                    .loadRotateAnimation(mContext));
        } else {
            collectBgImageView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.zoom_in_prolo);
            animation.setDuration(200);
            collectBgImageView.startAnimation(animation);
            // The listener is attached just after the animation starts, but it still receives the
            // end event, which hides the background.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    collectBgImageView.setVisibility(View.INVISIBLE);
                }
            });
            collectImageView.setVisibility(View.VISIBLE);
            AnimationHelper.playBounceAnimation(0.0f, 1.06f, 200, 0,
                    collectImageView);

        }
    }
}
