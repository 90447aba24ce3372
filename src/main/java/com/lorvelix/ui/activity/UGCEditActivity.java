/*
 * Runs the editing screen that opens after a capture. It loads a picture, video or GIF from the
 * launching intent and lets the user cycle filters and add doodles, text overlays and pasters on
 * top. The dataType byte is read in initFromIntent and picks the GL view, the filter list and the
 * default limit; nearly every later branch (filter switching, export, onDestroy preferences) tests
 * it again. Export runs on a worker thread through generateAsync or GifExportThread into
 * generateResult, which reports through an ExportListener. finishWithResult then either sends the
 * file at once to the single sender or returns it to the caller, and it deletes any draft.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.cache.ThumbnailCache;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.ShareManager.ShareData2;
import com.lorvelix.group.SnapshotSender;
import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.filter.DoodleColorPanel;
import com.lorvelix.ui.filter.FilterMenu;
import com.lorvelix.ui.filter.TextOverlayEditor;
import com.lorvelix.ui.filter.UgcEditTip;
import com.lorvelix.ui.fragment.UGCPasterListFragment;
import com.lorvelix.ui.fragment.UGCSelectFragment;
import com.lorvelix.ui.tools.CameraDeviceConfig;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.lorvelix.ui.view.BtnPressScaleClickListener;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.DoodleImageView;
import com.lorvelix.ui.view.EditTextViewLayout;
import com.lorvelix.ui.view.EditViewLayout;
import com.lorvelix.ui.view.GuestLoginDialog;
import com.lorvelix.ui.view.SendArrowView;
import com.lorvelix.ui.view.VerticalColorSelector;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.DynamicImageGLSurfaceView;
import org.wysaid.view.ImageGLSurfaceView;
import org.wysaid.view.VideoPlayerGLSurfaceView;

/**
 * Uses members inherited from QDActivity: mTintManager, mProgressDialog, TAG and the base
 * showProgressDialog and dismissProgressDialog.
 */
public class UGCEditActivity extends QDActivity {

    /**
     * Cleared together with selectedTargetId each time showSelectFragment shows the selector.
     */
    ShareData2 selectedTarget;
    String selectedTargetId;
    /**
     * Set in onCreate; onBackPressed compares against it to decide whether to confirm before
     * leaving.
     */
    private long startTime;
    private GuestLoginDialog guestLoginDialog;
    private UGCPasterListFragment pasterFragment;
    /**
     * Source media path from the "path" extra; video export builds its output name from this
     * string.
     */
    String filePath;
    // 0: picture, 1: video, 2: gif
    byte dataType;
    /**
     * Non-null only when the intent carried a "senders" extra; finishWithResult reads it without a
     * check whenever "send_direct" is true.
     */
    UGCSender sender;
    /**
     * 0 means no draft row exists; it comes from the "draft_id" extra or keepDraft, and the row is
     * deleted in finishWithResult when this is positive.
     */
    long draftId;
    int filterId;
    /**
     * Effective limit chosen by setLimitTime; it indexes the icon array and drives the story and
     * random options in showSelectFragment.
     */
    int limitTime;
    /**
     * Value stored per media type in preferences (default -2), fed to setLimitTime and written
     * back under the same key in onDestroy.
     */
    int destroyTime;
    /**
     * Fallback for setLimitTime when the stored value is neither positive nor -1: 10 for pictures,
     * 2 for GIFs, the clip duration for videos.
     */
    int defaultLimit;
    /**
     * Applied to the music stream in onResume and passed as the mute flag when a video is
     * rendered.
     */
    boolean audioMuted;
    Rect rect;
    boolean touched;
    DoodleImageView doodleView;
    private ImageView warperView;
    EditViewLayout editLayout;
    EditTextViewLayout textEditLayout;
     VideoPlayerGLSurfaceView videoView;
     ImageGLSurfaceView imageView;
     DynamicImageGLSurfaceView gifView;
    View watermarkView;

     TextOverlayEditor toolPanel;
     FilterMenu bottomPanel;
    View backButton;
     View mapButton;
     View wordButton;
     View graffitiButton;
     DoodleColorPanel filterPanel;
     VerticalColorSelector colorSelector;
     View undoButton,colorButton;
     private View keepButton;
    ImageView timeLimitIcon;
    GestureDetector gestureDetector;
    /**
     * 150dp converted to pixels for this screen, e.g. about 300px at density 2.0.
     */
    int thresholdPx;
     ViewGroup actionBar;

    ViewGroup bottomContainer;
    private ViewGroup bottomSecondContainer;
    ViewGroup contentContainer;
     private TextView  sendersText;
     private SendArrowView topSendArrow;
     private SendArrowView bottomSendArrow;

    boolean pending;
    /**
     * Starts from the "edit_filter_key" extra; switchFilter picks the first key while it is null.
     */
    String filterKey;
    /**
     * Menu names for pictures and GIFs, filter names for videos; switchFilter calls get(0) on it,
     * so it must hold at least one entry.
     */
    private ArrayList<String> filterKeys;
    /**
     * Decoded picture for dataType 0; recycled in onDestroy after the GL view lets go of it.
     */
    Bitmap sourceBitmap;
    boolean keepAfterDestroy;
    Animation.AnimationListener clearAnimListener = new ClearAnimationListener(this);

    private EditViewLayout.OnViewEventListener viewEventListener = new EditViewTouchListener(this);
    private GestureDetector.OnGestureListener gestureListener = new UGCGestureListener2(this);
    private View.OnTouchListener layoutTouchListener =  new EditTouchListener(this);

     UGCSelectFragment selectFragment;
    Dialog waitDialog;
    private boolean hasMusic;

    private StoryChannel storyChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_edit);
        // Starts the 30-second window that onBackPressed measures against.
        startTime = System.currentTimeMillis();
        mTintManager.setStatusBarTintColor(0);//设置状态栏颜色
        doodleView = (DoodleImageView) findViewById(R.id.iv_src);
        warperView = (ImageView) findViewById(R.id.iv_warper);
        editLayout = (EditViewLayout) findViewById(R.id.evl);
        bottomSecondContainer = (ViewGroup) findViewById(R.id.ll_bottom_second);
        backButton = findViewById(R.id.action_btn_back);
        imageView = (ImageGLSurfaceView) findViewById(R.id.gl_image_view);
        actionBar = (ViewGroup) findViewById(R.id.action_bar);
        graffitiButton = findViewById(R.id.action_btn_graffiti);
        wordButton = findViewById(R.id.action_btn_word);
        mapButton = findViewById(R.id.action_btn_map);
        contentContainer = (ViewGroup) findViewById(R.id.fl_contioner);
        bottomContainer = (ViewGroup) findViewById(R.id.ll_bottom_contioner);
        topSendArrow = (SendArrowView) findViewById(R.id.camera_btn_send_top);
        bottomSendArrow = (SendArrowView) findViewById(R.id.camera_btn_send_bottom);
        timeLimitIcon = (ImageView) findViewById(R.id.camera_btn_time_limit);
        colorButton = findViewById(R.id.iv_color);
        undoButton = findViewById(R.id.action_btn_undo);
        sendersText = (TextView) findViewById(R.id.tv_senders);
        keepButton = findViewById(R.id.camera_btn_keep);
        // The filter button shares buttonTouchListener but is wired here rather than in
        // initTouchListeners.
        findViewById(R.id.camera_btn_filter).setOnTouchListener(buttonTouchListener);

        topSendArrow.mTag = "TOP";
        bottomSendArrow.mTag = "bottom";
        textEditLayout = (EditTextViewLayout) findViewById(R.id.evl_txt);
        watermarkView = findViewById(R.id.iv_water_mark);
        colorButton.setVisibility(View.GONE);

        videoView = (VideoPlayerGLSurfaceView) findViewById(R.id.yps);

        // With false, the GL surface stays below the window, so the doodle, text and paster views
        // laid out over it remain visible.
        videoView.setZOrderOnTop(false);
        videoView.setFitFullView(true);

        imageView.setZOrderOnTop(false);
        gifView = (DynamicImageGLSurfaceView) findViewById(R.id.gif_view);


        // Every view it touches must already be looked up above, or it throws on a null view.
        initTouchListeners();
        colorSelector = new VerticalColorSelector(this, 2);
        colorButton.setOnTouchListener(colorSelector);
        // Binds the colour selector, doodle canvas, undo and graffiti buttons into one doodle
        // controller; hasEditContent asks it whether any strokes exist.
        filterPanel = new DoodleColorPanel(colorSelector, doodleView, undoButton, graffitiButton);

        gestureDetector = new GestureDetector(this, gestureListener);
        editLayout.setOnMoveListener(viewEventListener);
        editLayout.setHandleAllEvent(true);

        thresholdPx = SystemTool.dip2px(this, 150.0F);

        toolPanel = new TextOverlayEditor(backButton, textEditLayout, colorButton, colorSelector, wordButton);
        toolPanel.addLayoutListener();

        // bottomPanel must exist before initFromIntent, which calls loadFilters on it.
        bottomPanel = new FilterMenu();
        bottomPanel.setCheckedListener(new MuteCheckListener(this), false);
        // Needs every view and bottomPanel set up above, because it shows or hides views and loads
        // filters based on dataType.
        initFromIntent();

        keepAfterDestroy = PrefsUtils.getBoolean(this, "qdconfig", "camera_no_destory", false);
        // Installs the image loading callback that the native filter library calls back into.
        CGENativeLibrary.setLoadImageCallback(BitmapUtils.loadImageCallback, null);
        bottomPanel.dismissListener = new FilterModeListener(this);
        bottomPanel.selectListener = new UGCEditFilterListener(this);

    }

    /**
     * True when anything is layered over the media: doodle strokes, an attached text overlay, any
     * child of editLayout, or an image in warperView. Video and GIF export render contentContainer
     * into a blend bitmap only when this holds. warperView is read without a null check, so this
     * must only run after onCreate.
     */
    final boolean hasEditContent() {
        final boolean hasDoodle = filterPanel != null && filterPanel.hasDoodles();
        final boolean hasOverlay = toolPanel != null && toolPanel.isOverlayAttached();
        final boolean hasPaster = editLayout != null && editLayout.getChildCount() > 0;
        final boolean hasWarper = warperView.getDrawable() != null;
        return hasPaster || hasOverlay || hasDoodle || hasWarper;
    }

    /**
     * All buttons share one press listener that tells them apart by view; the edit layout and the
     * content container share the layout touch listener.
     */
    private void initTouchListeners() {
        backButton.setOnTouchListener(buttonTouchListener);
        graffitiButton.setOnTouchListener(buttonTouchListener);
        wordButton.setOnTouchListener(buttonTouchListener);
        mapButton.setOnTouchListener(buttonTouchListener);
        topSendArrow.setOnTouchListener(buttonTouchListener);
        bottomSendArrow.setOnTouchListener(buttonTouchListener);

        keepButton.setOnTouchListener(buttonTouchListener);
        undoButton.setOnTouchListener(buttonTouchListener);
        timeLimitIcon.setOnTouchListener(buttonTouchListener);
        editLayout.setOnTouchListener(layoutTouchListener);
        contentContainer.setOnTouchListener(layoutTouchListener);
    }

    Dialog exitDialog;
    @Override
    public void onBackPressed() {
        // 1000*30 is 30000 ms. Inside that window back keeps the draft and leaves at once; after
        // it, a dialog asks first.
        if(System.currentTimeMillis() - startTime > 1000*30) {
            exitDialog = DialogUtils.generateDialog(this, "是否放弃你的大作？", "继续编辑", "放弃",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first listener keeps the draft, finishes and then dismisses; the
                            // second only dismisses and stays in the editor.
                            keepDraft();
                            finish();
                            exitDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
            // Not cancelable, so back or an outside touch cannot close it; only its two buttons
            // can.
            exitDialog.setCancelable(false);
            exitDialog.show();
        }else{
            keepDraft();
            super.onBackPressed();
        }
    }

    /**
     * Leaving the editor unsent keeps the capture as a draft (a picture is its own thumbnail),
     * once: a draft reopened here is already kept, and sending it deletes it.
     */
    private void keepDraft() {
        if (draftId == 0 && dataType == 0 && !TextUtils.isEmpty(filePath)) {
            draftId = UGCDraft.save(filePath, filePath, null, filterKey, null, System.currentTimeMillis(), dataType).rowid;
        }
    }

    private boolean focusHandled;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // focusHandled makes the tip check run only on the first focus gain of this instance, not
        // on each return to the screen.
        if (hasFocus && !focusHandled) {
            focusHandled = true;

            if (UgcEditTip.shouldShow()) {
                UgcEditTip tip = new UgcEditTip((ViewGroup) contentContainer.getParent());
                tip.show(keepButton);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to WeiboShareHelper, which checks the request code itself.
        WeiboShareHelper.onAuthorizeResult(requestCode, resultCode, data);
    }

    private void postMessageOnUiThread(String message) {
        runOnUiThread(new UiMessageTask(this, message));
    }

    @Override
    protected void onDestroy() {
        // Saves destroyTime under the key that initFromIntent reads for this media type; the video
        // case also unmutes the music stream that onResume may have muted.
        switch (dataType) {
            case 0:
                PrefsUtils.putInt(getContext(), "qdconfig", "camera_destory_time_pic", destroyTime);
                break;
            case 1:
                AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
                manager.setStreamMute(AudioManager.STREAM_MUSIC, false);

                PrefsUtils.putInt(getContext(), "qdconfig", "camera_destory_time_video", destroyTime);
                break;
            case 2:
                PrefsUtils.putInt(getContext(), "qdconfig", "camera_destory_time_gif", destroyTime);
                break;
        }
        if(toolPanel != null) {
            toolPanel.removeLayoutListener();
        }
        // The GL view drops its bitmap before the bitmap is recycled below.
        imageView.setImageBitmap(null);
        if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if(gifView != null) {
            gifView.release();
        }
        // A failure to clear the temp dir is only printed, so the rest of teardown and
        // super.onDestroy still run.
        try {
            FileUtils.deleteFile(new File(FileUtils.getTempDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThumbnailCache.getInstance().clear();
        super.onDestroy();
    }

    /**
     * All three branches step filterKey the same way and differ only in the view that gets the
     * filter; the picture branch does nothing until sourceBitmap is decoded. With filterKeys [a,
     * b, c] and a null key, the first call picks a and a later next call asks CameraFilterManager
     * for the name after a.
     */
    void switchFilter(boolean isNext) {
        if (dataType == 0) {
            if(sourceBitmap == null)
                return;
            if(filterKey == null) {
                filterKey = filterKeys.get(0);
            }else if(isNext) {
                filterKey = CameraFilterManager.getInstance().getNextName(filterKeys, filterKey);
            }else {
                filterKey = CameraFilterManager.getInstance().getPreviousName(filterKeys, filterKey);
            }
            imageView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(filterKey));
        } else if(dataType == 2){
            if(filterKey == null) {
                filterKey = filterKeys.get(0);
            }else if(isNext) {
                filterKey = CameraFilterManager.getInstance().getNextName(filterKeys, filterKey);
            }else {
                filterKey = CameraFilterManager.getInstance().getPreviousName(filterKeys, filterKey);
            }
            gifView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(filterKey));
        }else {
            if(filterKey == null) {
                filterKey = filterKeys.get(0);
            }else if(isNext) {
                filterKey = CameraFilterManager.getInstance().getNextName(filterKeys, filterKey);
            }else {
                filterKey = CameraFilterManager.getInstance().getPreviousName(filterKeys, filterKey);
            }
            videoView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterParams(filterKey));
        }
    }


    @Override
    protected void onResume() {
        // Muting changes the system music stream, not just this view; onDestroy unmutes it for
        // videos. The creation callback is set again on each resume because onPause releases
        // videoView.
        if (dataType == 1) {
            AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
            manager.setStreamMute(AudioManager.STREAM_MUSIC, audioMuted);
            videoView.onResume();
            videoView.setOnCreateCallback(new EditVideoCreateCallback(this));
        }

        super.onResume();
    }

    @Override
    protected void onPause() {

        // Runs once per device setting: while DIY mode is off, an average below 9 fps (e.g. 7.5)
        // calls enableCamera, and enableDiy then stops later pauses from measuring again.
        if(dataType == 1) {
            if(!CameraDeviceConfig.getInstance().isDiyEnabled()) {
                double fps = videoView.getAverageFPS();
                Log.i("FPS_average", ""+fps);
                if(fps < 9) {
                    CameraDeviceConfig.getInstance().enableCamera();
                }
                CameraDeviceConfig.getInstance().enableDiy();
            }
        }

        // Runs for every media type, not only video.
        videoView.onPause();
        videoView.release();
        super.onPause();
    }


    public Context getContext() {
        return this;
    }

    private void initFromIntent() {

        if (getIntent() != null) {
            Intent intent = getIntent();
            filterKey = intent.getStringExtra("edit_filter_key");
            String warperPic = intent.getStringExtra("edit_warper_pic");
            if (!TextUtils.isEmpty(warperPic)) {
                ImageLoader.getInstance().displayImage("file://" + warperPic, warperView);
            }
            draftId = intent.getLongExtra("draft_id", 0);
            // Must be read before loadFilters and the branches below; a missing extra means
            // picture.
            dataType = intent.getByteExtra("data_type", (byte) 0);
            filterId = intent.getIntExtra("filter_id", -1);
            filePath = intent.getStringExtra("path");
            hasMusic = intent.getBooleanExtra("has_music", false);
            storyChannel = StoryChannel.fromGson(intent.getStringExtra("story_channel"));
            bottomPanel.loadFilters(dataType);
            if (dataType == 0) {
                defaultLimit = 10;
                // The default -2 makes setLimitTime fall back to defaultLimit until a value has
                // been saved.
                destroyTime = PrefsUtils.getInt(getContext(), "qdconfig", "camera_destory_time_pic", -2);
                videoView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                // If the GL surface already has its image handler, the bitmap is set now;
                // otherwise EditSurfaceCallback sets it once the surface is created.
                sourceBitmap = BitmapUtils.decodeScaledToScreen(filePath);
                if (imageView.getImageHandler() != null) {
                    imageView.setImageBitmap(sourceBitmap);
                } else {
                    imageView.setSurfaceCreatedCallback(new EditSurfaceCallback(this));
                }
                filterKeys = CameraFilterManager.getInstance().getMenuNames();
            } else if(dataType == 2) {
                destroyTime = PrefsUtils.getInt(getContext(), "qdconfig", "camera_destory_time_gif", -2);
                defaultLimit = 2;
                gifView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                filterKeys = CameraFilterManager.getInstance().getMenuNames();
                setupGifView();
            } else {
                destroyTime = PrefsUtils.getInt(getContext(), "qdconfig", "camera_destory_time_video", -2);
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                filterKeys = CameraFilterManager.getInstance().getFilterNames();
                // The clip duration in seconds, cast to int, becomes the fallback limit.
                defaultLimit = (int) VideoUtils.getVideoDurationSeconds(filePath);
            }

            // Comes after every branch has set defaultLimit, since setLimitTime may fall back to
            // it.
            setLimitTime(destroyTime);
            LogUtil.verbose(TAG, "sender intent >>> " + (intent.getSerializableExtra("senders") != null));
            // With a sender, the bottom arrow carries the slide icon and the top arrow is hidden,
            // and the sender name row is shown; without one, the roles swap. -1 clears an arrow's
            // image.
            if (intent.getSerializableExtra("senders") != null) {
                bottomSendArrow.setArrowRes(R.drawable.camera_btn_next_slide);
                topSendArrow.setArrowRes(-1);
                bottomSecondContainer.setVisibility(View.VISIBLE);
                bottomSecondContainer.setOnClickListener(new EditClickListener(this));
                topSendArrow.setVisibility(View.INVISIBLE);
                sender = (UGCSender) intent.getSerializableExtra("senders");
                sendersText.setText(sender.uname);
            } else {
                topSendArrow.setArrowRes(R.drawable.camera_btn_next_slide);
                bottomSendArrow.setArrowRes(-1);
                bottomSecondContainer.setVisibility(View.GONE);
                topSendArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    final void hideBottomPanel() {
        // When the filter menu is up it is collapsed or expanded in place rather than toggling the
        // whole container.
        if (bottomPanel.isShown()) {
            bottomPanel.collapse();
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    final void showBottomPanel() {
        if (bottomPanel.isShown()) {
            bottomPanel.expand();
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sixteen icons, indexed by limitTime from 0 to 15.
     */
    private int[] destructIconRes = new int[]{R.drawable.camera_btn_destruct_forever,
            R.drawable.camera_btn_destruct_one,
            R.drawable.camera_btn_destruct_two,
            R.drawable.camera_btn_destruct_three,
            R.drawable.camera_btn_destruct_four,
            R.drawable.camera_btn_destruct_five,
            R.drawable.camera_btn_destruct_six,
            R.drawable.camera_btn_destruct_seven,
            R.drawable.camera_btn_destruct_eight,
            R.drawable.camera_btn_destruct_nine,
            R.drawable.camera_btn_destruct_ten,
            R.drawable.camera_btn_destruct_eleven,
            R.drawable.camera_btn_destruct_twelve,
            R.drawable.camera_btn_destruct_thirteen,
            R.drawable.camera_btn_destruct_fourteen,
            R.drawable.camera_btn_destruct_fifteen};

    /**
     * Positive input is used as is, -1 becomes 0, and anything else (0, -2, other negatives) takes
     * defaultLimit; e.g. -2 on a picture gives 10 and shows destructIconRes[10]. 60 has its own
     * icon, while 16 to 59 or above 60 leave the current icon unchanged.
     */
    void setLimitTime(int time) {
        if (time > 0) {
            limitTime = time;
        } else if (time == -1) {
            limitTime = 0;
        } else {
            limitTime = defaultLimit;
        }
        if (limitTime == 60) {
            timeLimitIcon.setImageResource(R.drawable.camera_btn_destruct_sixty);
        } else if (limitTime <= 15) {
            timeLimitIcon.setImageResource(destructIconRes[limitTime]);
        }
    }

    final void showGuestLoginDialog() {
        if (guestLoginDialog == null) {
            guestLoginDialog = new GuestLoginDialog(this);
        }
        guestLoginDialog.show();
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate and
     * initTouchListeners attach it.
     */
    BtnPressScaleClickListener buttonTouchListener = new ButtonPressListener(this);;

    final void exportResult() {
        // The dialog is made non-cancelable by the override below and stays up until an
        // ExportListenerAdapter callback dismisses it.
        showProgressDialog("请稍后...");
        if (dataType != 2) {
            // saveTemp false means quality 100; shareExport lets a non-mp4 video get a fresh name
            // in the output dir.
            generateAsync(false, true, new ShareExportListener(this));
        } else {
            new GifExportThread(this).start();
        }
    }

    void toggleColorPanel(View anchor) {
        // Starts editing when there is no overlay and no edit in progress; in every other state it
        // cycles the alignment mode.
        if (!toolPanel.isOverlayAttached()) {
            if (toolPanel.isEditing()) {
                toolPanel.cycleAlignMode();
            } else {
                toolPanel.startEditing();
            }
        } else {
            toolPanel.cycleAlignMode();
        }
    }

    /**
     * generateResult runs on worker threads, so this adapter moves the outcome onto the UI thread
     * before onResult; the error path posts a separate task instead of the paths.
     */
    abstract class ExportListenerAdapter implements ExportListener {

        @Override
        public void onSuccess(final String resultPath, final String thumbPath) {
            dismissProgressDialog();
            runOnUiThread(new CallbackInvokeTask(this, resultPath, thumbPath));
        }

        @Override
        public void onError(String message) {
            dismissProgressDialog();
            runOnUiThread(new NullResultCallbackTask(this));
        }

        public abstract void onResult(String resultPath, String thumbPath);
    }

    @Override
    public void showProgressDialog(String msg) {
        super.showProgressDialog(msg);
        // Blocks outside touches and back so an export in progress cannot be left behind by
        // dismissing the dialog.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    final void finishWithResult(String resultFilePath) {
        // Direct send needs sender, which exists only when the "senders" extra was given.
        if (getIntent().getBooleanExtra("send_direct", false)) {
            if (sender.utype == 1) {
                // For groups (utype 1) uid must parse as a long, or this throws
                // NumberFormatException; an uncached group passes stat 0.
                long gtype = Long.parseLong(sender.uid);
                GroupInfo ginfo = GroupInfoCache.getInstance().getGroup(gtype, true);
                SnapshotSender.getInstance().createGroupMsg(gtype, ginfo != null ? ginfo.stat : 0, dataType, limitTime, resultFilePath);
            } else {
                boolean isNotDestroy = false;
                UserInfo info = UserInfoCache.getInstance().getUserInfo(sender.uid, true);
                if (info != null) {
                    // An unknown user leaves isNotDestroy false.
                    isNotDestroy = info.auto_destroy == 1;
                }
                SnapshotSender.getInstance().createOneMsg(sender.uid, isNotDestroy, dataType, limitTime, resultFilePath);
            }
            setResult(RESULT_OK, null);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("data_path", resultFilePath);
            intent.putExtra("data_type", dataType);
            // The caller reads these exact keys, including "limt_time" as spelled.
            intent.putExtra("limt_time", limitTime);
            intent.putExtra("senders", getIntent().getExtras().getSerializable("senders"));
            setResult(RESULT_OK, intent);
            finish();
        }

        // finish() only schedules the close, so the draft row is still deleted after either
        // branch.
        if (draftId > 0) {
            UGCDraft.deleteByRid(draftId);
        }
    }

    private void generateAsync(final boolean saveTemp, final boolean shareExport, final ExportListener callback) {
        new AsyncGenerateTask(this, saveTemp, shareExport, callback).start();
    }

    final void generateResult(boolean saveTemp, final boolean shareExport, final ExportListener listener) {
        try {
            // Temporary exports (sending) use quality 60; share exports use 100.
            final int quality = saveTemp ? 60 : 100;
            if (dataType == 0) {
                imageView.getResultBitmap(new ImageResultCallback(this, shareExport, quality, listener));
            } else if(dataType == 1) {

                // The overlay views are flattened only when there is something on them; otherwise
                // null is passed and no blend is done.
                Bitmap blendBitmap = hasEditContent() ?
                        BitmapUtils.viewToBitmap(contentContainer) : null;
                String retPath;
                // "clip.mp4" becomes "clip-out.mp4"; "clip.mov" becomes "clip.mov-out", or for a
                // share export a random UUID name with .mp4 in the output dir. replace swaps every
                // ".mp4" in the path, not only the suffix.
                if (filePath.endsWith(".mp4")) {
                    retPath = filePath.replace(".mp4", "-out.mp4");
                } else {
                    retPath = filePath + "-out";
                    if (shareExport) {
                        retPath = FileUtils.getOutputDir() + UUID.randomUUID().toString() + ".mp4";
                    }
                }
                String filterConfig = !TextUtils.isEmpty(filterKey) ? CameraFilterManager.getInstance().getFilterParams(filterKey) : null;
                CGEFFmpegNativeLibrary.generateVideoWithFilter(retPath, filePath, filterConfig, 1.0f, blendBitmap, CGENativeLibrary.TextureBlendMode.CGE_BLEND_MIX, 1.0f, audioMuted);
                // Success is judged only by the output file existing after the native call
                // returns.
                if (new File(retPath).exists()) {
                    String thumbPath = VideoUtils.createVideoFrame(retPath, 2, 90);
                    listener.onSuccess(retPath, thumbPath);
                } else {
                    listener.onError("empty file");
                }
            } else {
                if (hasEditContent()) {
                    // The blend is scaled to 288x512 and set on the GIF view before its frames are
                    // requested.
                    Bitmap blendBitmap = BitmapUtils.viewToScaledBitmap(contentContainer, 288, 512);
                    gifView.setBlendBitmap(blendBitmap);
                }
                gifView.getResultImages(new GifResultCallback(this, quality, listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in any branch reaches the listener as an error carrying its message.
            listener.onError("exception " + e.getMessage());
        }
    }


    final void showPasterList() {
        // Created once and reused on later calls.
        if (pasterFragment == null) {
            pasterFragment = new UGCPasterListFragment(new PasterSelectCallback(this));
        }
        pasterFragment.showDialog(getSupportFragmentManager());
    }

    void sendToSenders(List<UGCSender> users) {
        showProgressDialog("处理中...");
        // saveTemp true means quality 60; shareExport false keeps video output next to the source.
        generateAsync(true, false, new SendersExportListener(this, users));
    }

    final void showSelectFragment() {
        // The first call builds and fully configures the selector; later calls only reshow it when
        // hidden, refreshing the options that depend on limitTime. Story is pre-checked only with
        // the "select_story" extra and limitTime 0; random is offered only when limitTime is above
        // 0. The music channel is enabled only for a video with has_music.
        if (selectFragment == null) {
            selectFragment = new UGCSelectFragment(new SenderSelectCallback(this));
            selectFragment.setShareCallback(new ShareSelectListener(this));
            if (dataType == 1 && hasMusic) {
                selectFragment.setMusicChannelEnabled(true);
            } else {
                selectFragment.setMusicChannelEnabled(false);
            }
            selectFragment.setStoryChecked(getIntent().getBooleanExtra("select_story", false) && limitTime == 0);
            selectFragment.setShowRandom(limitTime > 0);
            selectFragment.setExcludeJid(sender == null ? null : sender.uid);
            selectedTargetId = null;
            selectedTarget = null;
            selectFragment.storyChannel = storyChannel;
            selectFragment.show(getSupportFragmentManager(), selectFragment.getTag());
        } else if (!selectFragment.isVisible()) {
            selectFragment.setShowRandom(limitTime > 0);
            selectFragment.setStoryChecked(getIntent().getBooleanExtra("select_story", false) && limitTime == 0);
            selectedTargetId = null;
            selectedTarget = null;
            selectFragment.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The selector is dismissed before state is saved and only its visibility is stored;
        // onRestoreInstanceState reopens it through showSelectFragment.
        if(selectFragment != null) {
            outState.putBoolean("isSelectShow", selectFragment.isVisible());
            selectFragment.dismiss();
        } else {
            outState.putBoolean("isSelectShow", false);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.getBoolean("isSelectShow")) {
            showSelectFragment();
        }
    }

    private void setupGifView() {
        if (gifView != null) {
            // Before the GL surface exists, loading waits for the surface callback; after, frames
            // come from ThumbnailCache if it holds any, which onDestroy clears.
            if (gifView.getImageHandler() == null) {
                gifView.setSurfaceCreatedCallback(new UGCEditSurfaceCallback(this));
            } else {
                if (ThumbnailCache.getInstance().getBitmaps() != null) {
                    gifView.setImageBitmaps(ThumbnailCache.getInstance().getBitmaps(), new float[]{0.18f});
                }
            }

        }
    }

    /**
     * Both methods may be called on a worker thread, since generateResult runs off the UI thread.
     */
    interface ExportListener {
        void onSuccess(String resultPath, String thumbPath);

        void onError(String message);
    }

    /**
     * A Job that renders at quality 60 without share naming and reports through
     * ExportResultListener; the activity field gives that listener the outer instance.
     */
    class ExportTask extends Job {
        final UGCEditActivity activity = UGCEditActivity.this;

        @Override
        protected void run() {
            generateResult(true, false, new ExportResultListener(this));
        }
    }

}
