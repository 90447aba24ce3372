/*
 * Plays back one TV item passed in the launching intent. It fills in the counters and the owner's
 * info, then shows the cover picture under a loading view while the video file is downloaded. When
 * the download finishes it swaps in the GL player view and starts playback. The lifecycle
 * callbacks pass pause and resume on to the player. The owner can delete the item after
 * confirming; on success the server result goes back to the caller, the local copies are removed
 * and the screen slides out.
 */
package com.lorvelix.components.tv.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.components.tv.controller.UserInfoController;
import com.lorvelix.components.tv.model.net.RequestData;
import com.lorvelix.components.tv.model.net.data.TV;
import com.lorvelix.components.tv.model.net.data.TVResult;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ActivityAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.wysaid.view.SimplePlayerGLSurfaceView;

import java.io.File;

/**
 * 播放单个TV视频
 */
public class ReplayVideoActivity extends QDActivity{

    /**
     * Key for the Serializable TV extra read in onCreate; the caller must supply it, because the
     * extras bundle and the resulting mTV are used without null checks.
     */
    public static final String EXTRA_TV = "tv";

    /**
     * Key under which the TVResult of a successful delete is returned to the caller together with
     * RESULT_OK.
     */
    public static final String EXTRA_RESULT = "result";

    SimplePlayerGLSurfaceView mPlayView;

    ImageView mIvPic;

    Dialog mDialog;

    TV mTV;

    private TextView tvPrise;

    private TextView tvTime;

    VideoPlayer mPlayer;

    View mLoadingView;

    private TextView tvVisitors;

    private UserInfoController mController;

    private View btnDelete;

    /**
     * mLocalTVPath is set only when the download callback gets a non-empty uri. mLocalPicPath
     * holds the picture URL, used both to display the cover and as the disk cache key removed
     * after a delete.
     */
    String mLocalTVPath, mLocalPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tv_replay);
        mPlayView = (SimplePlayerGLSurfaceView) findViewById(R.id.sv_play);
        tvPrise = (TextView) findViewById(R.id.tv_prise);
        tvTime = (TextView) findViewById(R.id.tv_time);
        btnDelete = findViewById(R.id.btn_delete);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        tvVisitors = (TextView) findViewById(R.id.tv_visitors);
        btnDelete.setOnClickListener(mClickListener);
        findViewById(R.id.btn_close).setOnClickListener(mClickListener);
        // Keeping the surface below the window lets the counters, buttons and loading view drawn
        // in the layout stay visible over the video.
        mPlayView.setZOrderOnTop(false);
        mPlayView.setFitFullView(true);
        mPlayer = new VideoPlayer(mPlayView, false, null);
        mTV = (TV) getIntent().getExtras().getSerializable(EXTRA_TV);
        // Appending "" turns each count into a String; if the count is an int, setText(int) would
        // instead treat it as a string resource id.
        tvPrise.setText(mTV.goodNum + "");
        tvTime.setText(mTV.cTime);
        tvVisitors.setText(mTV.visitNum + "");

        // The delete button appears only when the item's jid equals the logged-in user's jid;
        // mTV.jid must not be null here.
        if (mTV.jid.equals(CurrentUser.getUser().jid)) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        mController = new UserInfoController(findViewById(R.id.ll_user));
        String schoolName = null;
        if (EntryModel.getInstance().getLocalEntry() != null) {
            EntryResult entry = EntryModel.getInstance().getLocalEntry();
            if (entry.orgInfo != null) {
                schoolName = entry.orgInfo.cname;
            }
        }
        mController.setData(mTV.jid, true, mTV.location, 0, null, false, mTV.userInfo.tvNum, mTV.userInfo.gender, mTV.userInfo.avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click handed to the user info controller closes this screen through the
                // overridden finish, so the slide-out animation still runs.
                ReplayVideoActivity.this.finish();
            }
        });
        //下载TV到本地
        mPlayView.setVisibility(View.GONE);
        // Until the download completes, the cover image stands in for the player and the loading
        // view covers it.
        mIvPic.setVisibility(View.VISIBLE);
        mLoadingView = findViewById(R.id.view_loading);
        mLoadingView.setVisibility(View.VISIBLE);
        mLocalPicPath = RequestData.getPicUrl(mTV.imgPath);
        ImageLoader.getInstance().displayImage(mLocalPicPath, mIvPic);
        // The callback receives the downloaded file's location. A null or empty uri leaves the
        // loading view and cover in place and shows no error.
        new RequestData().downLoadTVOrPic(mTV.resPath, new UICallBack<String>() {
            @Override
            public void onUICallBack(String uri) {
                if (!TextUtils.isEmpty(uri)) {
                    mLoadingView.setVisibility(View.GONE);
                    mLocalTVPath = uri;

                    mPlayView.setVisibility(View.VISIBLE);
                    mIvPic.setVisibility(View.GONE);
                    // mPlayer is null once onDestroy has run, so a download that finishes after
                    // the screen is gone does not start playback.
                    if (!TextUtils.isEmpty(uri) && mPlayer != null) {
                        mPlayer.startPlaying(uri);
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // The player is paused before the activity's own pause handling runs.
        if (mPlayer != null) {
            mPlayer.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // The player is paused and then released, so later calls to onResume and the download
            // callback skip it.
            mPlayer.onPause();
            mPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onResume();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every way out of the screen (close button, user info click, successful delete) comes
        // through here, so the slide-out animation always follows the close.
        ActivityAnimator.slideOutToBottom(this);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                    finish();
                    break;
                case R.id.btn_delete:
                    // Prevents stacking a second confirm dialog when the button is tapped again
                    // while one is showing.
                    if (mDialog == null || !mDialog.isShowing()) {
                        mDialog = DialogUtils.generateDialog(ReplayVideoActivity.this, "确认要删除该节目吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mDialog is dismissed and cleared so that the next tap on delete
                                // builds a fresh dialog.
                                mDialog.dismiss();
                                mDialog = null;
                                //删除操作
                                RequestData requestData = new RequestData();
                                // The progress dialog shown below is dismissed first thing in this
                                // callback, whatever the outcome. A null result counts as failure,
                                // and the screen stays open.
                                requestData.deleteTV(mTV.tvId, new UICallBack<TVResult>() {
                                    @Override
                                    public void onUICallBack(TVResult data) {
                                        dismissProgressDialog();
                                        if (data == null) {
                                            showToast("删除失败，请稍后重试");
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra(EXTRA_RESULT, data);
                                            setResult(RESULT_OK, intent);
                                            // mLocalTVPath stays null if the video has not
                                            // finished downloading, and the file step is then
                                            // skipped. The catch absorbs any file error,
                                            // so cleanup problems never stop the success toast,
                                            // result or close.
                                            try {
                                                if (mLocalTVPath != null) {
                                                    File file = new File(mLocalTVPath);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                }
                                                // Removes the cover from the image loader's disk
                                                // cache, keyed by the same URL used to display it.
                                                ImageLoader.getInstance().getDiskCache().remove(mLocalPicPath);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            showToast("删除成功");
                                            finish();
                                        }
                                    }
                                });
                                // Shown right after the request is issued; it stays up until the
                                // delete callback dismisses it.
                                showProgressDialog("正在删除...");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                mDialog = null;
                            }
                        });
                        mDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
