/*
 * Lets the user create a question-and-answer token for the organisation in EntryModel's local
 * entry. A token is a question plus up to four choices, all text or all pictures, and the first
 * choice slot is always the correct answer. The question box is pre-filled from the entry's
 * default tokens at mIndexQuestion, wrapping round the list. submit validates in a fixed order and
 * builds mSubmitToken; in picture mode it uploads the images first and writes the returned
 * addresses into the choices before realSubmit sends the token. Success opens
 * CreateCodeSuccActivity with the index advanced by one.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.OrgInfo;
import com.lorvelix.components.bbs.model.net.data.Token;
import com.lorvelix.components.bbs.view.AnswerChoiceView;
import com.lorvelix.components.bbs.view.CreateAnswerView;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 创建暗号页面
 */
public class CreateCodeActivity extends QDActivity {

    @AndroidView(R.id.et_question)
    EditText mEtQuestion;

    @AndroidView(R.id.code_answer_view)
    CreateAnswerView mCreateAnswerView;

    @AndroidView(R.id.btn_submit)
    View mBtnSubmit;

    @AndroidView(R.id.btn_clear)
    private View mBtnClear;

    @AndroidView(R.id.tv_warning)
    private TextView mTvWarning;

    @AndroidView(R.id.actionbar_title)
    private TextView mTitle;

    @AndroidView(R.id.btn_change_code_type)
    TextView mBtnChangeType;

    /**
     * true means text choices and false means picture choices. The type button flips it, and
     * submit reads it to pick the build path.
     */
    boolean isTextOrImage = true;

    private EntryResult entry;

    /**
     * Request code for the album picker; onActivityResult handles only this code.
     */
    private final static int CODE_TAKE_PICTURE = 1;

    /**
     * The choice slot that last asked for a picture; the picked image is shown in it when the
     * picker returns.
     */
    AnswerChoiceView mCurView;

    /**
     * Built in submit and completed in the upload callback, so it is shared across the
     * asynchronous steps up to realSubmit.
     */
    Token mSubmitToken;

    public static final String EXTRA_DEFAULT_QUESTION_INDEX = "extra.bbs.default.question.index";

    static final String TAG = CreateCodeActivity.class.getSimpleName();

    /**
     * Index into the entry's default tokens. It is read from EXTRA_DEFAULT_QUESTION_INDEX and
     * incremented on success.
     */
    int mIndexQuestion = 0;

    private ArrayList<Token> tokens;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    submit();
                    break;
                case R.id.btn_clear:
                    mEtQuestion.setText("");
                    mCreateAnswerView.switchType(isTextOrImage);
                    break;
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
                // Switching mode passes the new type to the answer view and relabels the button to
                // offer the other type.
                case R.id.btn_change_code_type:
                    isTextOrImage = !isTextOrImage;
                    mCreateAnswerView.switchType(isTextOrImage);
                    if (isTextOrImage)
                        mBtnChangeType.setText("切换为图片类型");
                    else
                        mBtnChangeType.setText("切换为文字类型");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_create_question);

        entry = EntryModel.getInstance().getLocalEntry();
        // Every later step reads entry, so the activity closes at once when no local entry is
        // loaded, before any view is set up.
        if (entry == null) {
            finish();
            return;
        }

        if (getIntent().getExtras() != null) {
            mIndexQuestion = getIntent().getExtras().getInt(EXTRA_DEFAULT_QUESTION_INDEX, 0);
        }

        initView();
        initTitle();
    }

    private void initTitle() {
        ImageView ivBack = (ImageView) findViewById(R.id.actionbar_back);
        ivBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
        ivBack.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        // Must run before the annotated fields are used below. initTitle finds its view directly
        // and does not depend on it.
        AndroidAutowire.autowire(this, getClass());
        OrgInfo info = entry.orgInfo;
        if (info != null) {
            mTitle.setText(info.cname);
        }
        if (!TextUtils.isEmpty(getDefaultQuestion())) {
            mEtQuestion.setHint(String.format("例如：%s", getDefaultQuestion()));
        }
        mEtQuestion.setText(getDefaultQuestion());
        // Puts the cursor after the pre-filled text.
        mEtQuestion.setSelection(mEtQuestion.getText().length());
        mBtnSubmit.setOnClickListener(mOnClickListener);
        mBtnClear.setOnClickListener(mOnClickListener);
        mBtnChangeType.setOnClickListener(mOnClickListener);
        mCreateAnswerView.setAnswerCreateListener(new CreateAnswerView.AnswerCreateListener() {
            @Override
            public void onImageSelected(View view) {
                mCurView = (AnswerChoiceView) view;
                Intent intent = new Intent(CreateCodeActivity.this, PickerAlbumActivity.class);
                intent.putExtra("mode", 11);
                // The extras ask the picker for a single image, and onActivityResult uses only the
                // first returned path.
                intent.putExtra("maxSize", 1);
                startActivityForResult(intent, CODE_TAKE_PICTURE);
            }
        });
    }

    private String getDefaultQuestion() {
        // Modulo wraps an index that runs past the list: with three default tokens, index 4 gives
        // 4 % 3 = 1, the second question. No default tokens yields an empty string, which skips
        // the hint and leaves the box empty.
        return (entry.defaultTokens == null || entry.defaultTokens.isEmpty()) ? "" :
                entry.defaultTokens.get(mIndexQuestion % entry.defaultTokens.size()).questStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_TAKE_PICTURE:
                    ArrayList<String> imgs = data.getStringArrayListExtra("imgs");
                    // mCurView is null if no slot has asked for a picture, and the result is then
                    // dropped.
                    if (imgs != null && !imgs.isEmpty() && mCurView != null) {
                        mCurView.showPic(imgs.get(0));
                    }
                    break;
            }
        }
    }

    final void submit() {
        LogUtil.verbose(TAG, "submit");
        final OrgInfo info = entry.orgInfo;
        if (info != null && checkNotNull()) {
            // Both buttons stay disabled until a network callback reports failure or the screen
            // finishes. This blocks a second submit, or a mode switch, while a request is running.
            mBtnSubmit.setEnabled(false);
            mBtnChangeType.setEnabled(false);
            LogUtil.verbose(TAG, "showProgressDialog");
            showProgressDialog("正在提交");
            mSubmitToken = new Token();
            mSubmitToken.tokenType = 0;
            mSubmitToken.questStr = getQuestion();
            if (isTextOrImage) {
                mSubmitToken.titleType = 0;
                mSubmitToken.choices = new ArrayList<>();
                // Empty slots are skipped, so the choice list is compacted. Answers in slots 0, 1
                // and 3 give three choices, and only the one from slot 0 is marked right.
                for (int i = 0; i < 4; i++) {
                    if (!TextUtils.isEmpty(mCreateAnswerView.getAnswer().get(i))) {
                        Token.TokenChoice c = new Token.TokenChoice();
                        String answer = mCreateAnswerView.getAnswer().get(i);
                        if (i == 0)
                            c.isRight = 1;
                        else
                            c.isRight = 0;
                        c.choiceType = 0;
                        c.choiceContent = answer;
                        mSubmitToken.choices.add(c);
                    }
                }
                realSubmit(String.valueOf(info.id));
            } else {
                LogUtil.verbose(TAG, "isImage");
                mSubmitToken.titleType = 1;
                // photos and choices are appended together for each non-empty slot, so index i in
                // one matches index i in the other.
                List<String> photos = new ArrayList<>();
                mSubmitToken.choices = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    if (!TextUtils.isEmpty(mCreateAnswerView.getAnswer().get(i))) {
                        LogUtil.verbose(TAG, "for start");
                        Token.TokenChoice c = new Token.TokenChoice();
                        photos.add(mCreateAnswerView.getAnswer().get(i));
                        if (i == 0)
                            c.isRight = 1;
                        else
                            c.isRight = 0;
                        c.choiceType = 1;
                        mSubmitToken.choices.add(c);
                    }
                }
                LogUtil.verbose(TAG, "for end sizs:" + mSubmitToken.choices.size());
                RequestData rd = new RequestData();
                rd.uploadPhotos(photos, String.valueOf(info.id), new UICallBack<ArrayList<String>>() {
                    @Override
                    public void onUICallBack(ArrayList<String> resultBean) {
                        LogUtil.verbose(TAG, "uploadPhotos-onUICallBack- " + resultBean);
                        if (resultBean != null && !resultBean.isEmpty()) {
                            for (int i = 0; i < resultBean.size(); i++) {
                                // Pairs addresses with choices by position, which assumes the
                                // upload returns them in the same order as photos. For filled
                                // slots 0, 2 and 3, resultBean.get(1) becomes the picture of the
                                // slot-2 choice.
                                mSubmitToken.choices.get(i).pic = resultBean.get(i);
                            }
                            realSubmit(String.valueOf(info.id));
                        } else {
                            dismissProgressDialog();
                            showToast("提交失败，请稍后重试");
                            mBtnSubmit.setEnabled(true);
                            mBtnChangeType.setEnabled(true);
                        }
                    }
                });
            }
        }
    }

    final void realSubmit(String orgId) {
        RequestData requestData = new RequestData();
        requestData.createToken(orgId, mSubmitToken, new UICallBack<Boolean>() {
            @Override
            public void onUICallBack(Boolean resultBean) {
                dismissProgressDialog();
                if (resultBean != null && resultBean) {
                    showToast("提交成功");
                    startActivity(new Intent(CreateCodeActivity.this, CreateCodeSuccActivity.class)
                            .putExtra(EXTRA_DEFAULT_QUESTION_INDEX, ++mIndexQuestion));
                    finish();
                    ActivityAnimator.slideInFromBottom(CreateCodeActivity.this);
                } else {
                    showToast("提交失败，请稍后重试");
                    mBtnSubmit.setEnabled(true);
                    mBtnChangeType.setEnabled(true);
                }
            }
        });

    }

    private boolean checkNotNull() {
        // Short-circuit order means only the first failing check shows its warning: question
        // first, then choice count, then the correct answer.
        return checkQuestionNotNull() && checkAnswer();
    }

    private boolean checkAnswer() {
        return checkAnswerNull() && checkAnswerLessThan3() && checkRigthAnswerNull();
    }

    private boolean checkQuestionNotNull() {
        boolean isPass = false;
        // Whitespace-only input fails because the trimmed text is checked as well.
        if (!TextUtils.isEmpty(mEtQuestion.getText().toString()) && !TextUtils.isEmpty(mEtQuestion.getText().toString().trim()))
            isPass = true;
        if (!isPass)
            showWarning("请输入暗号的问题");
        return isPass;
    }

    private String getQuestion() {
        // Returns the trimmed question, or null when the box is empty. submit calls it only after
        // checkQuestionNotNull has passed.
        String question = null;
        if (!TextUtils.isEmpty(mEtQuestion.getText().toString())) {
            question = mEtQuestion.getText().toString().trim();
        }
        return question;
    }

    private boolean checkAnswerNull() {
        boolean isPass = false;
        if (mCreateAnswerView.getAnswer().size() == 0)
            showWarning("暗号的选项不能为空");
        else
            isPass = true;
        return isPass;
    }

    private boolean checkAnswerLessThan3() {
        boolean isPass = false;
        // Fewer than three answer entries fails; zero entries are caught earlier by
        // checkAnswerNull with its own message.
        if (mCreateAnswerView.getAnswer().size() < 3)
            showWarning("暗号的选项不能少于3个");
        else
            isPass = true;
        return isPass;
    }

    private boolean checkRigthAnswerNull() {
        boolean isPass = true;
        // Slot 0 holds the correct answer, so it must be filled even when other slots are.
        if (TextUtils.isEmpty(mCreateAnswerView.getAnswer().get(0))) {
            showWarning("暗号的正确答案不能为空");
            isPass = false;
        }
        return isPass;
    }

    private void showWarning(String msg) {
        // Replaces any earlier warning text; nothing here hides the warning again once a later
        // check passes.
        mTvWarning.setText(msg);
        mTvWarning.setVisibility(View.VISIBLE);
    }
}
