/*
 * One answer option of a quiz question, inflated from bbs_answer_choice and wired with
 * AndroidAutowire. In MODE_CHOOSE, a tap toggles the checkbox, whose visibility is the selected
 * state, and reports it to an AnswerListener. In MODE_CREATE, setCreateType shows either an
 * editable text field or an image slot labelled as the correct answer or as a distractor, and
 * getAnswer reads back what was entered. setTokenChoice fills the view from a server choice as
 * text, image or both. Images load through ImageLoader with rounded corners.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Token;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AnswerChoiceView extends RelativeLayout {

    public static final byte MODE_CHOOSE = 0;
    public static final byte MODE_CREATE = 1;

    /**
     * setMode must be called before setCreateType or initDisplay, because both do nothing outside
     * MODE_CREATE.
     */
    int mMode = MODE_CHOOSE;
    @AndroidView(R.id.iv_checkbox)
    ImageView mCheckbox;

    @AndroidView(R.id.et_choice)
    private TextView mEditChoice;
    @AndroidView(R.id.tv_choice)
    private TextView mTextChoice;
    @AndroidView(R.id.iv_choice)
    ImageView mImageChoice;
    @AndroidView(R.id.iv_answer_result)
    private ImageView mIvResult;

    /**
     * True when the answer is typed text and false when it is a picked image; this decides what
     * getAnswer returns.
     */
    private boolean isTextOrImage = true;

    DisplayImageOptions options;
    private Token.TokenChoice mTokenChoice;

    public AnswerChoiceView(Context context) {
        super(context);
        init();
    }

    public AnswerChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.bbs_answer_choice, this);
        AndroidAutowire.autowireView(this, this.getClass(), getContext());
        // Cached in memory and on disk, with corners rounded by 8.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(8)).build();
        this.setOnClickListener(mOnChooseListener);
    }

    public void setMode(byte mode) {
        mMode = mode;

    }

    /**
     * Shorthand for a text-entry slot, so getAnswer later returns the typed text.
     */
    public void initDisplay(int choiceId) {
        setCreateType(true, choiceId);
    }

    public void setCreateType(boolean isText, int choiceId) {
        // Each branch hides one of the two widgets and empties the other, so text from an earlier
        // type never leaks into getAnswer.
        if (mMode == MODE_CREATE) {
            isTextOrImage = isText;
            clearImage();
            // Choice 0 is the correct answer and is styled red with the hint "正确答案"; any other id
            // is a distractor in dark gray, e.g. id 2 shows "干扰项2".
            if (choiceId == 0) {
                this.setBackgroundResource(com.lorvelix.components.bbs.R.drawable.bg_bbs_answer_choice_red);
                if (isText) {
                    mTextChoice.setVisibility(GONE);
                    mTextChoice.setText("");
                    mEditChoice.setText("");
                    mEditChoice.setVisibility(VISIBLE);
                    mEditChoice.setHint("正确答案");
                    mEditChoice.setHintTextColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color
                            .cff5b5b));
                    mEditChoice.setTextColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color
                            .cff5b5b));
                } else {
                    mEditChoice.setVisibility(GONE);
                    mEditChoice.setText("");
                    mTextChoice.setVisibility(VISIBLE);
                    mTextChoice.setText("正确答案");
                    mTextChoice.setTextColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color
                            .cff5b5b));
                    mTextChoice.setCompoundDrawablesWithIntrinsicBounds(0,com.lorvelix.components.bbs.R.drawable
                            .icon_add_answer_red,0,0);
                }
            } else {
                if (isText) {
                    mTextChoice.setVisibility(GONE);
                    mTextChoice.setText("");
                    mEditChoice.setText("");
                    mEditChoice.setHint("干扰项"+choiceId);
                    mEditChoice.setVisibility(VISIBLE);
                    mEditChoice.setHintTextColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color
                            .c333333));
                    mEditChoice.setTextColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color
                            .c333333));
                } else {
                    mEditChoice.setVisibility(GONE);
                    mEditChoice.setText("");
                    mTextChoice.setVisibility(VISIBLE);
                    mTextChoice.setText("干扰项"+choiceId);
                    mTextChoice.setTextColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color
                            .c333333));
                    mTextChoice.setCompoundDrawablesWithIntrinsicBounds(0,com.lorvelix.components.bbs.R.drawable
                            .icon_add_answer_gray,0,0);
                }
            }
        }
    }

    private void clearImage() {
        // The tag holds the local image path from showPic, so clearing it also clears the image
        // answer.
        mImageChoice.setImageDrawable(null);
        mImageChoice.setTag(null);
    }

    public String getAnswer() {
        // In image mode the answer is the local path stored as the tag, and it is null until
        // showPic runs.
        String answer = isTextOrImage ? mEditChoice.getText().toString() : (String) mImageChoice
                .getTag();
        return answer;
    }

    public void setTokenChoice(Token.TokenChoice choice) {
        mTokenChoice = choice;
        if (mTokenChoice!=null){
            // choiceType 0 shows text only, 1 an image only and 2 both; other values leave the
            // view as it is.
            if (mTokenChoice.choiceType == 0) {
                mTextChoice.setText(mTokenChoice.choiceContent);
            } else if (mTokenChoice.choiceType == 1) {
                getPicUrl(mTokenChoice.pic);

            } else if (mTokenChoice.choiceType == 2) {
                mTextChoice.setText(mTokenChoice.choiceContent);
                getPicUrl(mTokenChoice.pic);
            }
        }
    }

    private void getPicUrl(String key) {
        // Asks for a 100 dp square PNG at quality 100 for the given key.
        final String picUrl = RequestData.getPicUrl(key, SystemUtils.dpToPx(getContext(), 100.0F),
                SystemUtils.dpToPx(getContext(), 100.0F), 100, "png");
        // Posting to the image view queues the load on the UI thread.
        mImageChoice.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(picUrl,mImageChoice, options);
            }
        });
    }

    public void showPic(final String localPath) {
        mTextChoice.setVisibility(GONE);
        mImageChoice.setTag(localPath);
        mImageChoice.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage("file://"+localPath, mImageChoice, options);
            }
        });
    }

    public Token.TokenChoice getTokenChoice(){
        return mTokenChoice;
    }

    public void removeChoice() {
        // Hides the check mark without notifying the listener; AnswerView uses it to clear the
        // other options.
        if (mCheckbox != null){
            mCheckbox.setVisibility(GONE);
        }
    }

    public String getChoiceId() {
        // Needs setTokenChoice to have stored a non-null choice.
        return mTokenChoice.choiceId;
    }

    public void showResultView(boolean right) {
        if (right) {
            mIvResult.setImageResource(com.lorvelix.components.bbs.R.drawable.mask_bbs_answer_correct);
        } else {
            mIvResult.setImageResource(com.lorvelix.components.bbs.R.drawable.mask_bbs_answer_wrong);
        }
        mIvResult.setVisibility(VISIBLE);

    }

    AnswerListener mAnswerListener;

    public void setAnswerListener(AnswerListener listener){
        this.mAnswerListener = listener;
    }

    private OnClickListener mOnChooseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mMode == MODE_CHOOSE) {
                // The checkbox visibility is the selection state, so a tap on a checked option
                // unchecks it and reports false.
                if(mCheckbox.getVisibility() == VISIBLE){
                    mCheckbox.setVisibility(GONE);
                    if (mAnswerListener != null){
                        mAnswerListener.onChoose(v,false);
                    }
                } else {
                    mCheckbox.setVisibility(VISIBLE);
                    if (mAnswerListener != null){
                        mAnswerListener.onChoose(v,true);
                    }
                }
            } else if (mMode == MODE_CREATE) {
                // In create mode every tap is reported as a selection.
                if (mAnswerListener != null){
                    mAnswerListener.onChoose(v,true);
                }
            }
        }
    };

    public interface AnswerListener {
        void onChoose(View view,boolean selected);
    }
}
