/*
 * A single-answer quiz question built from four AnswerChoiceView slots in the bbs_answer layout.
 * setToken gives each server choice to a slot, in order, and registers this view as that slot's
 * listener. onChoose enforces one selection: it clears the check marks on the other slots and
 * records the chosen slot's id and view. It then forwards the change to a QuestionListener.
 * showResult marks the chosen slot right or wrong and disables all slots.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.net.data.Token;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;

public class AnswerView extends RelativeLayout implements AnswerChoiceView.AnswerListener {

    @AndroidView(R.id.view_ac0)
    private AnswerChoiceView mChoice0;
    @AndroidView(R.id.view_ac1)
    private AnswerChoiceView mChoice1;
    @AndroidView(R.id.view_ac2)
    private AnswerChoiceView mChoice2;
    @AndroidView(R.id.view_ac3)
    private AnswerChoiceView mChoice3;

    private Token mToken;
    /**
     * Id and view of the currently checked choice; both are null when nothing is checked.
     */
    private String mCurChoiceId = null;
    private AnswerChoiceView mCurView = null;
    private ArrayList<AnswerChoiceView> views = new ArrayList<>();
    private static final String TAG = AnswerView.class.getSimpleName();

    public AnswerView(Context context) {
        super(context);
        init();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.bbs_answer, this);
        AndroidAutowire.autowireView(this, this.getClass(), getContext());
    }

    public void setToken(Token mToken) {
        LogUtil.verbose(TAG,"setToken");
        this.mToken = mToken;
        // Only tokenType 0 is filled in; any other type shows a toast asking the user to upgrade
        // and leaves the slots untouched.
        if (this.mToken.tokenType != 0) {
            Toast.makeText(getContext(),"不支持当前题型，请升级版本",Toast.LENGTH_SHORT).show();
        } else {
            if (this.mToken != null) {
                views.add(mChoice0);
                views.add(mChoice1);
                views.add(mChoice2);
                views.add(mChoice3);
                // Choices map to slots by index, so a token may have at most four choices; slots
                // beyond the choice count are not made visible here.
                for (int i = 0; i < mToken.choices.size(); i++) {
                    LogUtil.verbose(TAG,"setTokenChoice");
                    views.get(i).setAnswerListener(this);
                    views.get(i).setTokenChoice(mToken.choices.get(i));
                    views.get(i).setVisibility(VISIBLE);
                }
            }
        }
    }

    public String getChoiceId() {
        return mCurChoiceId;
    }

    public void showResult(boolean rightAnswer) {
        // Does nothing when no choice is checked; otherwise the disabled slots no longer pass taps
        // to their click listener.
        if (mCurView != null){
            mCurView.showResultView(rightAnswer);
            for (AnswerChoiceView i : views){
                i.setEnabled(false);
            }
        }
    }

    @Override
    public void onChoose(View view, boolean selected) {
        if (views.contains(view)) {
            for (AnswerChoiceView i : views) {
                // For example, if slot 0 is checked and slot 2 is tapped, slot 2 becomes current
                // and slot 0's check mark is hidden in the else branch.
                if (i.equals(view)) {
                    if(selected) {
                        mCurChoiceId = i.getChoiceId();
                        mCurView = i;
                    } else {
                        // On deselection the current id and view are cleared, so getChoiceId
                        // returns null.
                        i.removeChoice();
                        mCurChoiceId = null;
                        mCurView = null;
                    }
                    if(mQuestionListener != null) {
                        mQuestionListener.onSelected(selected);
                    }
                } else {
                    i.removeChoice();
                }

            }
        }
    }
    public interface QuestionListener {
        void onSelected(boolean selected);
    }
    private QuestionListener mQuestionListener;

    public void setQuestionListener(QuestionListener listener) {
        this.mQuestionListener = listener;
    }
}
