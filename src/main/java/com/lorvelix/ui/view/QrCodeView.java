/*
 * Shows a QR card for either a user or a group inside a RelativeLayout built from an inflated
 * dialog layout. setInfo picks a display mode from the type of info, from whether it belongs to
 * the current user and, for groups, from whether qr_code is 1. resetView then switches headers and
 * buttons, and initLayout sets the frame and expiry text before EncodeTask renders the code bitmap
 * off the UI thread. One click listener handles several actions: a 3D flip to a scan guide, saving
 * or sharing a snapshot through SaveQrcodeTask, forwarding a user card, and enabling or disabling
 * a group code through GroupMessageEngine, whose callbacks are posted back with runOnUiThread.
 * Those paths cast the context to Activity and QDActivity, so the view must be built with such an
 * activity.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.InviteFriendsActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.lorvelix.ui.animation.Flip3DAnimation;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import com.google.gson.Gson;

import pl.droidsonroids.gif.GifDrawable;

public class QrCodeView extends RelativeLayout {
    /**
     * Action strings passed to SaveQrcodeTask; doInBackground returns the one it got, so
     * onPostExecute knows whether to save or share.
     */
    public static final String QR_CODE_DOWNLOAD = "qr_code_download";
    public static final String QR_CODE_SHARE = "qr_code_share";
    // 二维码弹出模式
    public static final int CODE_SINGLE_OTHER = 0;
    /**
     * Modes 0 to 5 drive resetView and initLayout; the enable and disable callbacks also pass the
     * raw values 3 and 4.
     */
    public static final int CODE_SINGLE_MINE = 1;
    public static final int CODE_GROUP_OTHER = 2;
    public static final int CODE_GROUP_MINE = 3;
    public static final int CODE_GROUP_MINE_STOP = 4;
    public static final int CODE_GROUP_OTHER_STOP = 5;
    /**
     * 二维码有效期 一周
     */
    private long mDateLimit = 1000 * 60 * 60 * 24 * 7;
    /**
     * Path of the composed card image; SaveQrcodeTask fills it once, and every later save or share
     * reuses it without taking a new snapshot.
     */
    private String mPath;

    /**
     * Cast to Activity and QDActivity in click handlers and task callbacks, so it must be an
     * instance of both.
     */
    Context ctx;
    View view;
    View mQrSingleView;
    View mQrGroupView;
    ImageView mAvatarIv;// 对方头像
    ImageView mSexIv;// 对方性别
    TextView mNickTv;// ta的昵称
    TextView mNumerTv;// ta的Id
    GroupAvaterView mGroupAvatar;// 群组的组合
    TextView mGroupNickTv;// 群名称
    ImageView mQrHelpIv;// 如何扫描
    ImageView mQrDisableIv;// 停用二维码
    TextView mQrEnableTv;// 开启二维码
    ImageView mQrDownLoadIv;// 保存到本地
    ImageView mQrShareIv;// 分享
    ImageView mQrTranslateIv;// 发送给
    /**
     * Action row that resetView shows or hides as a whole, separately from the individual buttons.
     */
    View mQrHandleView;
    ImageView mQrGifIv;// 二维码引导

    View mQrGuidView;// 二维码引导部分
    ImageView mQrCloseIv;// 关闭引导界面
    ImageView mQRcodeIv;// 二维码
    TextView  mQrTimeTv;// 二维码时效
    View      mFrameView;// 背景底部View

    // 转场动画相关
    int mWindowWid;
    int mWindowHei;
    /**
     * 20dp taken off half the screen width to place the horizontal center of the flip animation.
     */
    int mWindowPad;

    Dialog mDisableDialog;
    /**
     * Subject of the card; only UserInfo and GroupInfo are handled, and any other type leaves
     * every view untouched except the mode 0 visibility.
     */
    Object info;

    /**
     * All views are looked up here, so setInfo can be called straight after construction.
     */
    public QrCodeView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the layout_ attributes of the XML root are not applied;
        // the result becomes this layout's only child.
        view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.global_qrcode_dialog, null);
        addView(view);
        mQrSingleView = view.findViewById(R.id.single_header);
        mAvatarIv = (ImageView) view.findViewById(R.id.avatar);
        mNickTv = (TextView) view.findViewById(R.id.qr_code_nick);
        mSexIv = (ImageView) view.findViewById(R.id.qr_code_sex);
        mNumerTv = (TextView) view.findViewById(R.id.qr_code_number);
        mQrGroupView = view.findViewById(R.id.group_header);
        mGroupAvatar = (GroupAvaterView) view.findViewById(R.id.group_avatar);
        mGroupNickTv = (TextView) view.findViewById(R.id.group_nick);

        mQRcodeIv = (ImageView)view.findViewById(R.id.qr_code_iv);
        mQrTimeTv = (TextView)view.findViewById(R.id.qr_code_group_tv);
        mQrHandleView = view.findViewById(R.id.qr_code_handle_view);
        mQrHelpIv = (ImageView) view.findViewById(R.id.qr_code_help);
        mQrDisableIv = (ImageView) view.findViewById(R.id.qr_code_disable);
        mQrEnableTv = (TextView) view.findViewById(R.id.qr_code_enable);
        mQrDownLoadIv = (ImageView) view.findViewById(R.id.qr_code_download);
        mQrShareIv = (ImageView) view.findViewById(R.id.qr_code_share);
        mQrTranslateIv = (ImageView) view.findViewById(R.id.qr_code_translate);
        mFrameView = view.findViewById(R.id.qr_code_re);

        mQrGuidView = view.findViewById(R.id.qr_code_guide);
        mQrGifIv = (ImageView) view.findViewById(R.id.qr_code_gif);
        mQrCloseIv = (ImageView) view.findViewById(R.id.qr_code_close);

        mQrHelpIv.setOnClickListener(mHandleListener);
        mQrDisableIv.setOnClickListener(mHandleListener);
        mQrDownLoadIv.setOnClickListener(mHandleListener);
        mQrTranslateIv.setOnClickListener(mHandleListener);
        mQrShareIv.setOnClickListener(mHandleListener);
        mQrEnableTv.setOnClickListener(mHandleListener);
        // The guide's confirm button shares the help branch of mHandleListener, so it flips the
        // card back.
        view.findViewById(com.lorvelix.qdhuoxing.R.id.confirm).setOnClickListener(mHandleListener);
        // Screen size is read once here; a later rotation does not update the animation pivot.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        mWindowHei = wm.getDefaultDisplay().getHeight();
        mWindowWid = wm.getDefaultDisplay().getWidth();
        mWindowPad = SystemUtils.dpToPx(ctx, 20f);
    }

    /**
     * 设置信息来源为 Object
     */
    public void setInfo(Object info) {
        // Stored before the null check, so setInfo(null) clears the subject and returns without
        // changing any view.
        this.info = info;
        // Starts at 0, CODE_SINGLE_OTHER, which is also what resetView gets when info is neither
        // UserInfo nor GroupInfo.
        int mode = 0;
        if(info == null)
            return;
        if(info instanceof UserInfo){
            // 判断是否是自己的二维码
            if(((UserInfo) info).jid.equals(CurrentUser.getInstance().jid)){
                mode = CODE_SINGLE_MINE;
            }else{
                mode = CODE_SINGLE_OTHER;
            }
            // User cards encode with false and skip initLayout, so the frame background and expiry
            // text keep whatever they already show.
            doEncode(false);

            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(((UserInfo) info).avatar, true, "avatar"), mAvatarIv);
            // A non-empty vip_jid is shown instead of the plain jid.
            if (!TextUtils.isEmpty(((UserInfo) info).vip_jid))
                mNumerTv.setText("伙星号:" + ((UserInfo) info).vip_jid);
            else
                mNumerTv.setText("伙星号:" + ((UserInfo) info).jid);
            mNickTv.setText(((UserInfo) info).nickname);
            // Only the exact value "f" picks the girl tag; any other value, including null, shows
            // the boy tag.
            if ("f".equals(((UserInfo) info).gender)) {
                mSexIv.setImageResource(R.drawable.global_tag_girl_g);
            } else {
                mSexIv.setImageResource(R.drawable.global_tag_boy_g);
            }
        }else if(info instanceof GroupInfo){
            // Only group cards resize the guide views.
            doLayout();
            // 判断启用状态，是否自己
            if(((GroupInfo) info).owner.equals(CurrentUser.getInstance().jid)){
                // qr_code equal to 1 counts as enabled; any other value counts as stopped, which
                // gives four group modes from owner times state.
                if(((GroupInfo) info).qr_code == 1){
                    mode = CODE_GROUP_MINE;
                }else{
                    mode = CODE_GROUP_MINE_STOP;
                }
            }else{
                if(((GroupInfo) info).qr_code == 1){
                    mode = CODE_GROUP_OTHER;
                }else{
                    mode = CODE_GROUP_OTHER_STOP;
                }
            }
            // Also starts encoding, with true only for the two enabled group modes.
            initLayout(mode);
            mGroupAvatar.displayAvatar(((GroupInfo) info).member, 0);
            if (!TextUtils.isEmpty(((GroupInfo) info).name)) {
                mGroupNickTv.setText(((GroupInfo) info).name);
            }else {
                if (((GroupInfo) info).name != null && !"".equals(((GroupInfo) info).name)) {
                    mGroupNickTv.setText(((GroupInfo) info).name);
                } else {
                    // With no group name, the title joins each member's display nick from the
                    // member JSON with "、"; members A, B and C give "A、B、C" once the trailing
                    // separator is cut.
                    String group_nick = "";
                    try {
                        JSONArray array = new JSONArray(((GroupInfo) info).member);
                        for (int i = 0; i < array.length(); i++) {
                            group_nick += GroupInfo.getDisplayNick(array.optJSONObject(i)) + "、";
                        }
                        // With an empty member array the string stays "" and is shown as is; a
                        // JSONException leaves the title unchanged.
                        if (group_nick.length() > 1)
                            group_nick = group_nick.substring(0, group_nick.length() - 1);
                        mGroupNickTv.setText(group_nick);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs after the header views are filled, so the chosen header is complete when it becomes
        // visible.
        resetView(mode);
    }

    /**
     * 根据对应模式切换视图显示
     */
    final void initLayout(int mode){
        // Only the default branch sets this to true, so stopped group codes are encoded with
        // false.
        boolean normal = false;
        switch (mode){
            case CODE_GROUP_MINE_STOP:
                mFrameView.setBackgroundResource(R.drawable.pr_code_frame_g);
                mQrTimeTv.setText(R.string.qr_code_disenable_tip);
                break;
            case CODE_GROUP_OTHER_STOP:
                mFrameView.setBackgroundResource(R.drawable.pr_code_frame_g);
                mQrTimeTv.setText(R.string.qr_code_disenable_other_tip);
                break;
            default:
                mFrameView.setBackgroundResource(R.drawable.pr_code_frame);
                // The expiry is now plus 604,800,000 ms, that is seven days, so a card shown on
                // the 1st reads the 8th; it uses the device's default time zone.
                String time = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() + mDateLimit));
                String beforeStr = ctx.getResources().getString(R.string.qr_code_limit_time_tips);
                // The date is substituted into the resource string with String.format.
                mQrTimeTv.setText(String.format(beforeStr, time));
                normal = true;
                break;
        }
        doEncode(normal);
    }

    /**
     * Task
     * 将信息转化为二维码占位并且生成
     */
    private void doEncode(boolean isElectronic){
        // Each call starts a new AsyncTask; when calls overlap, whichever finishes last sets the
        // image.
        new EncodeTask().execute(isElectronic);
    }

    /**
     * 重置当前视图模式
     */
    final void resetView(int mode){
        // Each case sets only the views it names; the others keep earlier states, so the two
        // single modes never touch the enable, share or disable buttons.
        switch (mode){
            case CODE_SINGLE_MINE:
                mQrGroupView.setVisibility(GONE);
                mQrSingleView.setVisibility(VISIBLE);
                mQrTranslateIv.setVisibility(GONE);
                mQrHandleView.setVisibility(VISIBLE);
                break;
            case CODE_SINGLE_OTHER:
                mQrGroupView.setVisibility(GONE);
                mQrSingleView.setVisibility(VISIBLE);
                mQrTranslateIv.setVisibility(VISIBLE);
                mQrHandleView.setVisibility(GONE);
                break;
            case CODE_GROUP_MINE:
                mQrGroupView.setVisibility(VISIBLE);
                mQrSingleView.setVisibility(GONE);
                mQrTranslateIv.setVisibility(GONE);
                mQrHandleView.setVisibility(VISIBLE);
                mQrEnableTv.setVisibility(GONE);
                mQrShareIv.setVisibility(VISIBLE);
                mQrDisableIv.setVisibility(VISIBLE);
                mQrTimeTv.setVisibility(VISIBLE);
                break;
            case CODE_GROUP_OTHER:
                mQrGroupView.setVisibility(VISIBLE);
                mQrSingleView.setVisibility(GONE);
                mQrTranslateIv.setVisibility(GONE);
                mQrHandleView.setVisibility(VISIBLE);
                mQrTimeTv.setVisibility(VISIBLE);
                break;
            case CODE_GROUP_MINE_STOP:
                mQrGroupView.setVisibility(VISIBLE);
                mQrSingleView.setVisibility(GONE);
                mQrTranslateIv.setVisibility(GONE);
                mQrEnableTv.setVisibility(VISIBLE);
                mQrHandleView.setVisibility(GONE);
                mQrTimeTv.setVisibility(VISIBLE);
                break;
            case CODE_GROUP_OTHER_STOP:
                mQrGroupView.setVisibility(VISIBLE);
                mQrSingleView.setVisibility(GONE);
                mQrTranslateIv.setVisibility(GONE);
                mQrEnableTv.setVisibility(GONE);
                mQrHandleView.setVisibility(GONE);
                mQrTimeTv.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 切换二维码启用状态
     */
    public void startOrStopCode(int mode){
        // Visibility is switched first, then the frame and text are updated and the code is
        // re-encoded; called with 4 after disabling succeeds.
        resetView(mode);
        initLayout(mode);
    }

    /**
     * 设置引导页布局大小
     */
    private void doLayout(){
        // The guide animation gets a 268dp square and the guide panel a 400dp square, both
        // converted to pixels for this screen.
        int dim = SystemUtils.dpToPx(ctx, 268f);
        int cdm = SystemUtils.dpToPx(ctx, 400f);
        ViewGroup.LayoutParams gifLp = mQrGifIv.getLayoutParams();
        gifLp.height = dim;
        gifLp.width = dim;
        mQrGifIv.setLayoutParams(gifLp);
        RelativeLayout.LayoutParams codeLp = (LayoutParams) mQrGuidView.getLayoutParams();
        codeLp.height = cdm;
        codeLp.width = cdm;
        mQrGuidView.setLayoutParams(codeLp);
    }

    /**
     * 弹出停用二维码确认框
     */
    protected void showDisableDialog(){
        // The dialog is built once and reused, and its confirm handler reads info and ctx when
        // clicked, not when built.
        if(mDisableDialog == null){
            SpannableStringBuilder ssb = setSpanString();
            mDisableDialog = DialogUtils.generateDisableWarnDialog(ctx, ssb, R.string.qr_code_disenable_btn_tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 0 asks the engine to stop the group's code; the callback touches
                    // views, so each outcome is posted to the UI thread.
                    GroupMessageEngine.getInstance().updateGroupStat(((GroupInfo)info).gid, 0, new ResultCallback() {
                        @Override
                        public void onResp(Object o) {
                            ((Activity)ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((QDActivity)ctx).showToast("禁用二维码成功");
                                    // 4 is CODE_GROUP_MINE_STOP: it hides the action row, shows
                                    // the enable button and re-encodes with false.
                                    startOrStopCode(4);
                                }
                            });
                        }

                        @Override
                        public void onError(Object o) {
                            ((Activity)ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((QDActivity)ctx).showToast("禁用二维码失败");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; the group state is left as it was.
                    mDisableDialog.dismiss();
                }
            });
        }
        // The isShowing check stops a second tap from showing the same dialog again.
        if(!mDisableDialog.isShowing())
            mDisableDialog.show();
    }

    private SpannableStringBuilder setSpanString(){
        // Two runs of text: the warning at 32px, then the note in brackets at 24px;
        // AbsoluteSizeSpan with an int argument is in pixels.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("停用二维码期间，别人将无法通过扫描二维码加入群聊" + "  ");
        // mlen counts the two trailing spaces, so the small span starts right after them and ends
        // at mlen plus the length of tips.
        int mlen = style.length();
        style.setSpan(new AbsoluteSizeSpan(32), 0, mlen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String tips = "  （可再次启用）";
        int elen = mlen + tips.length();
        style.append(tips);
        style.setSpan(new AbsoluteSizeSpan(24), mlen, elen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * One listener for every button on the card, dispatched on view id.
     */
    View.OnClickListener mHandleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case com.lorvelix.qdhuoxing.R.id.confirm:
                case R.id.qr_code_help:
                    // Re-armed on each click, so the guide is toggled once per animation.
                    enableRefresh = true;
                    // false for the help button and true for the guide's confirm button, which
                    // lets Flip3DAnimation tell the two apart.
                    boolean help = ( v.getId() != R.id.qr_code_help );
                    Flip3DAnimation flipAnimation = new Flip3DAnimation(mWindowWid/2-mWindowPad, mWindowHei/2, help);
                    flipAnimation.setListener(new Flip3DAnimation.InterpolatedTimeListener() {
                        @Override
                        public void interpolatedTime(float interpolatedTime) {
                            if(!enableRefresh)
                                return;

                            // The toggle happens at the first callback past the halfway point;
                            // enableRefresh then blocks the remaining frames of this run.
                            if (interpolatedTime > 0.5f) {
                                if(mQrGuidView.getVisibility() == VISIBLE){
                                    mQrGuidView.setVisibility(GONE);
                                }else{
                                    // The GIF is decoded again each time the guide is shown; a
                                    // missing resource or an IO error only logs, leaving the guide
                                    // without an image.
                                    mQrGuidView.setVisibility(VISIBLE);
                                    try {
                                        GifDrawable gifDrawable = new GifDrawable( ctx.getResources(), R.drawable.scan_pr_code_guide);
                                        mQrGifIv.setImageDrawable(gifDrawable);
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                enableRefresh = false;
                            }
                        }
                    });
                    view.startAnimation(flipAnimation);
                    break;
                case R.id.qr_code_download:
                    // Snapshot and save; the result is reported in SaveQrcodeTask.onPostExecute.
                    new SaveQrcodeTask().execute(QR_CODE_DOWNLOAD);
                    break;
                case R.id.qr_code_share:
                    // A user card opens InviteFriendsActivity with the isQrcode flag instead of
                    // sharing an image; group cards share the composed image.
                    if(info instanceof UserInfo){
                        Intent intent = new Intent(ctx, InviteFriendsActivity.class);
                        intent.putExtra("isQrcode", true);
                        ctx.startActivity(intent);
                    }else{
                        new SaveQrcodeTask().execute(QR_CODE_SHARE);
                    }
                    break;
                case R.id.qr_code_enable:
                    // State 1 asks to re-enable the group's code; info is cast to GroupInfo, and
                    // this button is made visible only in CODE_GROUP_MINE_STOP.
                    GroupMessageEngine.getInstance().updateGroupStat(((GroupInfo)info).gid, 1, new ResultCallback() {
                        @Override
                        public void onResp(Object object) {
                            ((Activity)ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((QDActivity)ctx).showToast("启用二维码成功");
                                    // 3 is CODE_GROUP_MINE: it restores the normal frame, a new
                                    // expiry date and the action row, and re-encodes with true.
                                    initLayout(3);
                                    resetView(3);
                                }
                            });
                        }



                        @Override
                        public void onError(Object object) {
                            ((Activity)ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((QDActivity)ctx).showToast("启用二维码失败");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
                case R.id.qr_code_translate:
                    // Type 7 with the whole UserInfo serialized by Gson as content; for a group
                    // card no activity is started.
                    TransitMsgContent mMsgContent = new TransitMsgContent();
                    mMsgContent.msgtype = 7;
                    if(info instanceof  UserInfo) {
                        mMsgContent.jid = ((UserInfo) info).jid;
                        mMsgContent.content = new Gson().toJson(info);
                        TransitMsgActivity.start(ctx, mMsgContent);
                    }
                    break;
                case R.id.qr_code_disable:
                    showDisableDialog();
                    break;
            }
        }
    };

    /**
     * 保存二维码到本地和分享
     */
    class SaveQrcodeTask extends AsyncTask<String, Integer, Object> {
        /**
         * Snapshot of the header view, taken on the UI thread in onPreExecute and read in
         * doInBackground.
         */
        private Bitmap mCache;

        @Override
        protected void onPreExecute() {
            // Once mPath exists no snapshot is taken, so the saved file is reused even if the card
            // has changed since.
            if (info == null || mPath != null)
                return;
            try {
                if(info instanceof UserInfo){
                    mCache = BitmapUtils.getViewDrawingCache(mQrSingleView, false);
                }else{
                    mCache = BitmapUtils.getViewDrawingCache(mQrGroupView, false);
                }
            } catch (OutOfMemoryError e) {
                LogUtil.verbose("QrcodeView", "saveQrcode: OutOfMemoryError");
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            if(info == null)
                return null;
            if (mPath == null && mCache != null) {
                try {
                    // Builds the image from the snapshot and info and keeps its path for later
                    // calls; it stays null if this runs out of memory.
                    mPath = BitmapUtils.createQrCodeImage(mCache, info);
                } catch (OutOfMemoryError e) {
                    LogUtil.verbose("QrcodeView", "saveQrcode: OutOfMemoryError");
                }
            }
            // The action is passed through unchanged, so onPostExecute branches on it.
            return params[0];
        }

        @Override
        protected void onPostExecute(Object o) {
            String action = (String)o;
            if(QR_CODE_DOWNLOAD.equals(action)){
                if (!TextUtils.isEmpty(mPath)) {
                    ((QDActivity) ctx).showToast("成功保存图片到" + FileUtils.getSaveDir() + "文件夹下");
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scan.setData(Uri.fromFile(new File(mPath)));
                    ctx.sendBroadcast(scan);
                }else {
                    ((QDActivity) ctx).showAlertDialog(R.string.proflie_card_save_failed);
                }
            }else if(QR_CODE_SHARE.equals(action)){
                if (!TextUtils.isEmpty(mPath)) {
                    // The share dialog gets the image path and the QR content text built from
                    // info.
                    DialogUtils.generateShareActDialog(ctx, mPath, QrCodeUtils.getInstance().buildQrContent(info), null).show();
                }else {
                    ((QDActivity) ctx).showAlertDialog(R.string.proflie_card_share_failed);
                }
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 采用Task生成二维码
     */
    private class EncodeTask extends AsyncTask<Object, Integer, Object>{
        @Override
        protected Object doInBackground(Object... params) {
            // params[0] must be a Boolean, as doEncode passes; it is unboxed here.
            boolean enable = (boolean)params[0];
            Object re = null;
            if (info != null) {
                if(info instanceof UserInfo){
                    re =  QrCodeUtils.getInstance().createUserQrBitmap((UserInfo) info, null);
                }else if(info instanceof GroupInfo){

                    // The flag only affects group codes; user codes ignore it.
                    re =  QrCodeUtils.getInstance().createGroupQrBitmap((GroupInfo) info, null, enable);
                }
            }
            return re;
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap bitmap = (Bitmap) o;
            // A null result, from a null or unsupported info, keeps the image already shown.
            if (bitmap != null) {
                mQRcodeIv.setImageBitmap(bitmap);
            }

            super.onPostExecute(o);
        }
    }
    // 翻转
    boolean enableRefresh = true;
}
