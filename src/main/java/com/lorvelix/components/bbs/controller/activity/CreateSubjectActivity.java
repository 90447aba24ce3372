/*
 * Screen for writing a forum post in one of four shapes: plain text, text plus one picture, a
 * text-option vote, or a picture-option vote. The other classes in this package act on its
 * package-visible views: ButtonClickListener switches modes, DeleteOptionListener removes option
 * rows, and ContentTextWatcher and each TxtOptionViewHolder recheck sendability as text changes.
 * The visible container decides the post shape; send and getTipStr both read it, and the send
 * button's selected flag stores the inverse of "sendable". Option rows are added, removed or
 * recycled through two pools. Each option container always ends with its add button, so option
 * counts are child count minus one. send uploads any pictures first, then realSend posts the
 * subject and opens its detail page.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.CreateSubjectRequest;
import com.lorvelix.components.bbs.model.net.data.CreateSubjectResult;
import com.lorvelix.components.bbs.model.net.data.UploadFileMd5Result;
import com.lorvelix.components.bbs.model.net.data.UserInfo;
import com.lorvelix.components.bbs.model.net.data.VoteDetails;
import com.lorvelix.components.bbs.model.net.data.VoteOption;
import com.lorvelix.components.bbs.model.net.data.VoteResult;
import com.lorvelix.components.bbs.model.net.data.VoteUserInfo;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.controller.dialog.ClipPicDialog;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CreateSubjectActivity extends QDActivity {

    private static final int TXT_MAX_COUNT = 200;
    /**
     * These request codes are the values ButtonClickListener passes to startActivityForResult;
     * onActivityResult switches on them.
     */
    private static final int REQUEST_CODE_PIC = 1;
    private static final int REQUEST_CODE_VOTE_PIC = 2;

    public static final String EXTRA_ORG_ID = "org_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";

    LinearLayout mPicOptionContioner;
    LinearLayout mTxtOptionContioner;
    /**
     * While a single picture is attached, its tag holds the picked file path, which send reads for
     * upload.
     */
    LinearLayout mPicContioner;
    EditText mEditText;
    ImageView mIvPic;
    View mBtnPic;
    View mBtnVote;
    View mBtnSwitchPic;
    View mBtnSwitchTxt;
    View mTxtBtnContioner;
    View mPicBtnContioner;
    View mLineView;

    TextView mAddPicOption;
    View mAddTxtOption;
    private View mBtnDeletePic;
    private View mBtnSend;

    PopupWindow mWindow;
    TextView mTvCount;

    private TextView mTVTitle;
    private ImageView mIvBack;
    Context mContext;

    ClipPicDialog mDialog;

    /**
     * Pools of option rows removed from the containers; addTxtOption and the dialog dismiss
     * handler reuse rows from the front before inflating new ones.
     */
    ArrayList<View> mTxtOptionViews;
    ArrayList<View> mPicOptionViews;

    private RequestData mRequestData;

    /**
     * Both default to 0 when the extras are missing, and requests send them as decimal strings.
     */
    private int mOrgId;
    private int mChannelId;

    private TextWatcher mTextChangeListener = new ContentTextWatcher(this);

    View.OnClickListener mClickListener = new ButtonClickListener(this);
    View.OnClickListener mClickOptionListener = new DeleteOptionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_create_subject);
        if (getIntent().getExtras() != null) {
            mOrgId = getIntent().getIntExtra(EXTRA_ORG_ID, 0);
            mChannelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, 0);
        }

        mContext = this;

        mPicOptionContioner = (LinearLayout) findViewById(R.id.ll_pic_options);
        mTxtOptionContioner = (LinearLayout) findViewById(R.id.ll_txt_options);
        mPicContioner = (LinearLayout) findViewById(R.id.ll_pic);

        mEditText = (EditText) findViewById(R.id.et_content);
        mBtnPic = findViewById(R.id.btn_pic);
        mBtnVote = findViewById(R.id.btn_vote);
        mBtnSwitchPic = findViewById(R.id.btn_switch_pic);
        mBtnSwitchTxt = findViewById(R.id.btn_switch_txt);
        mAddPicOption = (TextView) findViewById(R.id.btn_add_pic_option);
        mAddTxtOption = findViewById(R.id.btn_add_txt_option);
        mBtnDeletePic = findViewById(R.id.btn_delete_pic);
        mBtnSend = findViewById(R.id.btn_send);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mTxtBtnContioner = findViewById(R.id.btn_contioner_txt);
        mPicBtnContioner = findViewById(R.id.btn_contioner_pic);
        mLineView = findViewById(R.id.view_line);

        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.btn_back);

        findViewById(R.id.btn_back).setOnClickListener(mClickListener);
        mBtnSend.setOnClickListener(mClickListener);
        mBtnPic.setOnClickListener(mClickListener);
        mBtnVote.setOnClickListener(mClickListener);
        mBtnSwitchPic.setOnClickListener(mClickListener);
        mBtnSwitchTxt.setOnClickListener(mClickListener);
        mBtnDeletePic.setOnClickListener(mClickListener);
        mAddPicOption.setOnClickListener(mClickListener);
        mAddTxtOption.setOnClickListener(mClickListener);

        mEditText.addTextChangedListener(mTextChangeListener);

        // The screen starts unsendable because the body is empty.
        setSendEnable(false);
    }

    /**
     * The flag is inverted: a selected send button means sending is disabled.
     */
    final void setSendEnable(boolean enable) {
        mBtnSend.setSelected(!enable);
    }

    /**
     * The add button is taken out first so the new row is inserted before it and it is put back
     * last. Example: with two options, offset is 2, the new row gets hint C, and the add button
     * stays visible; the fourth option (offset 3) hides it.
     */
    final void addTxtOption() {
        mTxtOptionContioner.removeView(mAddTxtOption);
        View option;
        // Reused rows keep their existing TxtOptionViewHolder tag and delete listener; only new
        // rows are inflated and tagged.
        if (mTxtOptionViews == null || mTxtOptionViews.size() == 0) {
            option = LayoutInflater.from(mContext).inflate(R.layout.item_txt_option, mTxtOptionContioner, false);
            EditText editText = (EditText) option.findViewById(R.id.et_option);
            View ivDelete = option.findViewById(R.id.iv_delete);
            ivDelete.setOnClickListener(mClickOptionListener);
            option.setTag(new TxtOptionViewHolder(editText, ivDelete));
        } else {
            option = mTxtOptionViews.remove(0);
        }
        TxtOptionViewHolder tag = (TxtOptionViewHolder) option.getTag();
        int offset = mTxtOptionContioner.getChildCount();
        mTxtOptionContioner.addView(option, offset);
        tag.inerET.setHint(generalHint(offset + 1) + "(10个字以内)");
        // A reused row is emptied here, and the row counts as unfilled, which is why send is
        // disabled at the end.
        tag.inerET.setText("");
        mTxtOptionContioner.addView(mAddTxtOption);
        if (offset + 1 < 4) {
            mAddTxtOption.setVisibility(View.VISIBLE);
        } else {
            mAddTxtOption.setVisibility(View.GONE);
        }
        reSetDeleteTxtOptionState();
        setSendEnable(false);
    }

    /**
     * Child count minus one skips the trailing add button. Delete icons appear only when there are
     * 3 or 4 options, so a vote never drops below two options through them.
     */
    final void reSetDeleteTxtOptionState() {
        int count = mTxtOptionContioner.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            TxtOptionViewHolder tag = (TxtOptionViewHolder) mTxtOptionContioner.getChildAt(i).getTag();
            if (count > 2) {
                tag.btnDelete.setVisibility(View.VISIBLE);
            } else {
                tag.btnDelete.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Maps positions 1 to 4 to option labels A to D; any other position gives an empty string.
     */
    final String generalHint(int pos) {
        String result = "";
        switch (pos) {
            case 1:
                result = "选项A";
                break;
            case 2:
                result = "选项B";
                break;
            case 3:
                result = "选项C";
                break;
            case 4:
                result = "选项D";
                break;
        }
        return result;
    }

    /**
     * Cancelled picks are ignored. On success the picker is expected to return the file path in
     * the "path" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        final String path = data.getStringExtra("path");
        switch (requestCode) {
            // A single picture hides both option containers, so isCommit and send treat the post
            // as text plus picture.
            case REQUEST_CODE_PIC:
                mBtnPic.setSelected(true);
                mBtnVote.setSelected(false);

                mPicOptionContioner.setVisibility(View.GONE);
                mTxtOptionContioner.setVisibility(View.GONE);
                mPicContioner.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + path, mIvPic);
                mPicContioner.setTag(path);

                break;
            // A picture option first goes through ClipPicDialog. The dismiss listener adds the
            // option only if the dialog left a non-empty mPath.
            case REQUEST_CODE_VOTE_PIC:
                if (mDialog == null) {
                    mDialog = new ClipPicDialog(this);
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!TextUtils.isEmpty(mDialog.mPath)) {
                                mPicOptionContioner.removeView(mAddPicOption);
                                ViewGroup option;
                                if (mPicOptionViews == null || mPicOptionViews.size() == 0) {
                                    option = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_pic_option, mPicOptionContioner, false);
                                    option.setTag(option.findViewById(R.id.iv_option));
                                    option.findViewById(R.id.iv_delete).setOnClickListener(mClickOptionListener);

                                } else {
                                    option = (ViewGroup) mPicOptionViews.remove(0);
                                }
                                mPicOptionContioner.addView(option);
                                ImageView ivOption = (ImageView) option.getTag();
                                ivOption.setTag(mDialog.mPath);
                                DisplayImageOptions displayImageOptions = DisplayImageOptions.createSimple();
                                // The image decodes at 58 dp square, converted by
                                // SystemTool.dip2px, to fit the option thumbnail.
                                displayImageOptions.getDecodingOptions().outHeight = SystemTool.dip2px(mContext, 58);
                                displayImageOptions.getDecodingOptions().outWidth = displayImageOptions.getDecodingOptions().outHeight;
                                ImageLoader.getInstance().displayImage("file://" + mDialog.mPath, ivOption, displayImageOptions);
                                mPicOptionContioner.addView(mAddPicOption);
                                // Child count includes the add button, so at most 4 means at most
                                // 3 pictures. Example: two pictures give 3 children and the add
                                // button reads C. A fourth picture gives 5 children and hides it.
                                if (mPicOptionContioner.getChildCount() <= 4) {
                                    mAddPicOption.setVisibility(View.VISIBLE);
                                    mAddPicOption.setText(generalHint(mPicOptionContioner.getChildCount()));
                                } else {
                                    mAddPicOption.setVisibility(View.GONE);
                                }
                                addCommitable();
                            }
                            // The dialog is dropped on every dismiss, so the next pick builds a
                            // fresh one with this listener.
                            mDialog = null;
                        }
                    });
                }
                if (!mDialog.isShowing()) {
                    mDialog.show();
                    // setPic is posted to the main thread queue so it runs after show() has
                    // returned.
                    mBtnPic.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.setPic(path);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The add button is removed before the loop so only option rows go into the pool. The
     * container is then left with just the add button, labelled A.
     */
    final void clearPicOption() {
        mPicOptionContioner.removeView(mAddPicOption);
        for (int i = 0; i < mPicOptionContioner.getChildCount(); i++) {
            if (mPicOptionViews == null) {
                mPicOptionViews = new ArrayList<>(4);
            }
            mPicOptionViews.add(mPicOptionContioner.getChildAt(i));
        }
        mPicOptionContioner.removeAllViews();
        mPicOptionContioner.addView(mAddPicOption);
        mAddPicOption.setText(generalHint(1));
    }

    /**
     * Like clearPicOption, but the add button's text and visibility are left alone.
     */
    final void clearTxtOption() {
        mTxtOptionContioner.removeView(mAddTxtOption);
        for (int i = 0; i < mTxtOptionContioner.getChildCount(); i++) {
            if (mTxtOptionViews == null) {
                mTxtOptionViews = new ArrayList<>(4);
            }
            mTxtOptionViews.add(mTxtOptionContioner.getChildAt(i));
        }
        mTxtOptionContioner.removeAllViews();
        mTxtOptionContioner.addView(mAddTxtOption);
    }

    final boolean isEnableSend() {
        return !mBtnSend.isSelected();
    }

    final void onCommitableChanged() {
        setSendEnable(isCommit());
    }

    /**
     * Rechecks only while send is enabled, since a cleared text option can only make the post
     * unsendable.
     */
    private void lessCommitable() {
        if (isEnableSend()) {
            onCommitableChanged();
        }
    }

    /**
     * Rechecks only while send is disabled, since new input can only make a blocked post sendable.
     */
    final void addCommitable() {
        if (!isEnableSend()) {
            onCommitableChanged();
        }
    }

    /**
     * While a tip is still on screen, further taps are ignored, so tips do not pile up.
     */
    final void showPopwindow(View v, String content) {
        if (mWindow != null && mWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_bbs_tip, null);
        ((TextView) contentView.findViewById(R.id.pop_tv)).setText(content);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setAnimationStyle(R.style.POPstyle);
        mWindow.setFocusable(false);
        mWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标,注意这个值是要从屏幕顶端算起，也就是包括了通知栏的高度
        v.getLocationOnScreen(location);
        //设置popupwindow显示的位置
        mWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 10, location[1] + v.getHeight() - SystemTool.dip2px(mContext, 3));

        //定时隐藏
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The popup hides itself 1000 ms after it is shown, unless it has already
                        // been dismissed.
                        if (mWindow != null && mWindow.isShowing()) {
                            mWindow.dismiss();
                        }
                    }
                },
                1000);
    }

    /**
     * Returns the message for the first unmet rule, or an empty string. The body length here is
     * the raw length, whitespace included.
     */
    final String getTipStr() {
        String result = "";
        if (mEditText.getText() == null || mEditText.getText().toString().length() < 5) {
            result = "最少输入5个汉字";
        } else {
            if (mTxtOptionContioner.getVisibility() == View.VISIBLE) {
                // Fewer than 3 children means fewer than two options besides the add button.
                if (mTxtOptionContioner.getChildCount() < 3) {
                    result = "至少添加2个选项";
                } else {
                    int count = mTxtOptionContioner.getChildCount() - 1;
                    for (int i = 0; i < count; i++) {
                        TxtOptionViewHolder tag = (TxtOptionViewHolder) mTxtOptionContioner.getChildAt(i).getTag();
                        if (tag.inerET.getText() == null || tag.inerET.getText().toString().trim().length() == 0) {
                            result = "请填写选项";
                            break;
                        }
                    }
                }
            } else if (mPicOptionContioner.getVisibility() == View.VISIBLE) {
                if (mPicOptionContioner.getChildCount() < 3) {
                    result = "至少添加2个选项";
                }
            }
        }
        return result;
    }

    /**
     * Applies the same rules as getTipStr, in the same order, returning true only when none fails.
     * With neither option container visible, a body of at least 5 characters is enough, with or
     * without a picture.
     */
    private boolean isCommit() {
        boolean result = false;
        if (mEditText.getText() != null && mEditText.getText().toString().length() >= 5) {
            if (mTxtOptionContioner.getVisibility() == View.VISIBLE) {
                if (mTxtOptionContioner.getChildCount() < 3) {
                    return false;
                }
                int count = mTxtOptionContioner.getChildCount() - 1;
                for (int i = 0; i < count; i++) {
                    TxtOptionViewHolder tag = (TxtOptionViewHolder) mTxtOptionContioner.getChildAt(i).getTag();
                    if (tag.inerET.getText() == null || tag.inerET.getText().toString().trim().length() == 0) {
                        return false;
                    }
                }
                result = true;
            } else if (mPicOptionContioner.getVisibility() == View.VISIBLE) {
                if (mPicOptionContioner.getChildCount() >= 3) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * The progress dialog is shown after the branch starts its upload or request; realSend's
     * callback and the upload failure paths dismiss it.
     */
    final void send() {
        if (mRequestData == null) {
            mRequestData = new RequestData();
        }
        final CreateSubjectRequest request = new CreateSubjectRequest();
        request.title = mEditText.getText().toString();
        // Coordinates are attached only when LocationEngine has a latitude; otherwise the request
        // leaves them unset.
        if (LocationEngine.getInstance().latitude != null) {
            request.lat = LocationEngine.getInstance().latitude;
            request.lng = LocationEngine.getInstance().longitude;
        }
        if (mTxtOptionContioner.getVisibility() == View.VISIBLE) {
            // The count excludes the trailing add button; option text goes in row order, so A to D
            // match the labels shown.
            final int count = mTxtOptionContioner.getChildCount() - 1;
            if (count > 0) {
                ArrayList<VoteOption> options = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    TxtOptionViewHolder holder = (TxtOptionViewHolder) mTxtOptionContioner.getChildAt(i).getTag();
                    VoteOption option = new VoteOption();
                    option.option = holder.inerET.getText().toString();
                    option.optionType = 0;
                    options.add(option);
                }
                request.options = options;
                request.type = 1;
                realSend(request);
            } else {
                showToast("没找到选项");
            }
        } else if (mPicOptionContioner.getVisibility() == View.VISIBLE) {
            // Each row's tag is its ImageView and that view's tag is the local path set when the
            // option was added.
            final int count = mPicOptionContioner.getChildCount() - 1;
            if (count > 0) {
                ArrayList<String> paths = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    ImageView imageView = (ImageView) mPicOptionContioner.getChildAt(i).getTag();
                    paths.add(imageView.getTag().toString());
                }
                // Pictures upload one after another; results come back in the same order as paths,
                // so result i belongs to option i.
                new QueenUploader(paths) {
                    @Override
                    public void onFinsh(ArrayList<String> results) {
                        if (results != null) {
                            ArrayList<VoteOption> options = new ArrayList<>(count);
                            for (int i = 0; i < count; i++) {
                                VoteOption option = new VoteOption();
                                option.option = results.get(i);
                                option.optionType = 1;
                                options.add(option);
                            }
                            request.options = options;
                            request.type = 1;
                            realSend(request);
                        } else {
                            dismissProgressDialog();
                            showToast("上传选项图片失败");
                        }
                    }
                }.start();
            }
        } else if (mPicContioner.getVisibility() == View.VISIBLE) {
            // The path was stored on the container when the picture was picked in
            // onActivityResult.
            final String path = (String) mPicContioner.getTag();
            mRequestData.uploadFile(mOrgId + "", path, "image/png", new UICallBack<UploadFileMd5Result>() {
                @Override
                public void onUICallBack(UploadFileMd5Result uploadFileMd5Result) {
                    if (uploadFileMd5Result != null) {
                        request.pics = new ArrayList<>();
                        request.pics.add(uploadFileMd5Result.res_path);
                        realSend(request);
                    } else {
                        dismissProgressDialog();
                        showToast("发布失败");
                    }
                }
            }, null);
        } else {
            // Type 0 is the post without options; both vote branches set type 1.
            request.type = 0;
            realSend(request);
        }
        showProgressDialog("正在发帖...");
    }

    /**
     * A null result only closes the progress dialog and leaves the screen open for another try. A
     * non-null result always finishes the screen, even when opening the detail page throws.
     */
    final void realSend(final CreateSubjectRequest request) {
        mRequestData.createSubject(mOrgId + "", mChannelId + "", request, new UICallBack<CreateSubjectResult>() {
            @Override
            public void onUICallBack(final CreateSubjectResult createSubjectResult) {
                dismissProgressDialog();
                if (createSubjectResult != null) {
                    showToast("发布成功");
                    try {
                        // The new subject gets empty vote details and the current user's identity
                        // and department, so the detail page can show it without refetching.
                        ArrayList<VoteUserInfo> mVoteUsers = new ArrayList<VoteUserInfo>();
                        ArrayList<VoteResult> mVoteResult = new ArrayList<VoteResult>();
                        VoteDetails voteDetails = new VoteDetails();
                        voteDetails.voteUsers = mVoteUsers;
                        voteDetails.results = mVoteResult;

                        Intent intent = new Intent();
                        intent.setClass(mContext, BBSDetailActivity.class);
                        intent.putExtra("load_type", (byte) 0);
                        UserInfo info = new UserInfo();
                        // Without a current user, the detail page, RESULT_OK and the notification
                        // are all skipped, though the screen still closes.
                        if (CurrentUser.getUser() != null) {

                            info.jid = CurrentUser.getUser().jid;
                            info.deptId = EntryModel.getInstance().getLocalEntry().deptInfo.departMentID;
                            info.deptcName = EntryModel.getInstance().getLocalEntry().deptInfo.departMentCName;
                            createSubjectResult.subject.userInfo = info;
                            createSubjectResult.subject.voteDetails = voteDetails;
                            intent.putExtra("subject", createSubjectResult.subject);
                            startActivity(intent);
                            setResult(RESULT_OK);
                            NotifierRegistry.getInstance().notifier4153.sendNotify(createSubjectResult.subject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Row tag for a text option: it holds the row's EditText and delete icon and watches the text
     * to keep each option within 10 characters.
     */
    class TxtOptionViewHolder implements TextWatcher {
        public EditText inerET;
        public View btnDelete;

        public TxtOptionViewHolder(EditText inerET, View delete) {
            this.inerET = inerET;
            this.btnDelete = delete;
            this.inerET.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing into an empty option may make the post sendable; clearing one may make it
            // unsendable.
            if (s.length() > 0) {
                addCommitable();
            } else {
                lessCommitable();
            }
            // Text over 10 characters is cut to 10 and the cursor goes to the end. setText runs
            // this method again with the shorter text.
            if (s.length() > 10) {
                CharSequence content = s.subSequence(0, 10);
                inerET.setText(content);
                inerET.setSelection(content.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Uploads a list of local files one at a time and reports once on the UI thread: the list of
     * server paths in order, or null as soon as any upload fails.
     */
    abstract class QueenUploader implements NetCallback<UploadFileMd5Result, String> {

        public ArrayList<String> paths;
        public ArrayList<String> results;

        public QueenUploader(ArrayList<String> paths) {
            this.paths = paths;
            results = new ArrayList<>(paths.size());
        }

        /**
         * The path list is consumed as uploads proceed, so it must start non-empty; send calls
         * this only when count is above zero.
         */
        public void start() {
            mRequestData.uploadFile(mOrgId + "", paths.remove(0), "image/png", this, null);
        }

        @Override
        public void onSuccess(UploadFileMd5Result uploadFileMd5Result) {
            results.add(uploadFileMd5Result.res_path);
            // Each success starts the next upload from the callback, so only one upload is in
            // flight at a time.
            if (paths.size() > 0) {
                mRequestData.uploadFile(mOrgId + "", paths.remove(0), "image/png", this, null);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFinsh(results);
                    }
                });
            }
        }

        /**
         * A failure stops the chain; the remaining paths are not uploaded and partial results are
         * discarded.
         */
        @Override
        public void onFailed(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFinsh(null);
                }
            });
        }

        public abstract void onFinsh(ArrayList<String> results);
    }
}
