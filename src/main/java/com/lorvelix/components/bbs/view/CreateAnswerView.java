/*
 * Builds a four-option answer editor by inflating a layout that holds four answer choice views,
 * keeping them in a fixed-order list and registering itself as the listener of each. The list
 * index is each choice's identity throughout. It is passed to each view on setup and on a type
 * switch, used as the key in getAnswer, and stored as the chosen id in onChoose. A choice must be
 * picked through onChoose before showResult has any effect.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;

public class CreateAnswerView extends RelativeLayout implements AnswerChoiceView.AnswerListener {
    private static final String TAG = CreateAnswerView.class.getSimpleName();

    @AndroidView(R.id.view_ac0)
    private AnswerChoiceView mChoice0;
    @AndroidView(R.id.view_ac1)
    private AnswerChoiceView mChoice1;
    @AndroidView(R.id.view_ac2)
    private AnswerChoiceView mChoice2;
    @AndroidView(R.id.view_ac3)
    private AnswerChoiceView mChoice3;

    /**
     * Stays -1 until a listed choice is picked in onChoose, so getChoiceId returns -1 while
     * nothing is chosen.
     */
    private int mCurChoiceId = -1;
    private AnswerChoiceView mCurView = null;

    /**
     * True means text mode; onChoose forwards a pick to the create listener only while this is
     * false.
     */
    private boolean isTextOrImage = true;

    private ArrayList<AnswerChoiceView> views = new ArrayList<>();
    private AnswerCreateListener mAnswerCreateListener;

    public CreateAnswerView(Context context) {
        super(context);
        init();
    }

    public CreateAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreateAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflation comes first because autowiring binds the annotated fields from the inflated
        // children, and the four choice fields are only non-null after it.
        LayoutInflater.from(getContext()).inflate(R.layout.bbs_answer, this);
        AndroidAutowire.autowireView(this, this.getClass(), getContext());
        views.add(mChoice0);
        views.add(mChoice1);
        views.add(mChoice2);
        views.add(mChoice3);
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setMode((byte) 1);
            views.get(i).initDisplay(i);
            views.get(i).setVisibility(VISIBLE);
            views.get(i).setAnswerListener(this);
        }
    }

    public void switchType(boolean textOrImage) {
        isTextOrImage = textOrImage;
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setCreateType(isTextOrImage, i);
        }
    }

    /**
     * Skips choices whose answer is null or empty but keeps the others at their own index, so if
     * only the first and third hold text the result has keys 0 and 2 only.
     */
    public SparseArray<String> getAnswer() {
        SparseArray<String> sparseArray = new SparseArray<String>();
        for (int i = 0; i < views.size(); i++) {
            if (!TextUtils.isEmpty(views.get(i).getAnswer())) {
                sparseArray.put(i, views.get(i).getAnswer());
            }
        }
        return sparseArray;
    }

    public int getChoiceId(){
        return mCurChoiceId;
    }

    public void showResult(boolean isPass){
        // Does nothing until a choice is picked; after that, all four choices are disabled, not
        // only the picked one.
        if(mCurView != null){
            mCurView.showResultView(isPass);
            for(AnswerChoiceView view : views){
                view.setEnabled(false);
            }
        }
    }

    @Override
    public void onChoose(View view, boolean isRight) {
        // Views that are not one of the four choices are ignored, leaving the current choice
        // unchanged.
        if(views.contains(view)){
            mCurView = (AnswerChoiceView) view;
            mCurChoiceId = views.indexOf(view);
            if(mAnswerCreateListener != null && !isTextOrImage){
                mAnswerCreateListener.onImageSelected(view);
            }
        }
    }

    public void setAnswerCreateListener(AnswerCreateListener answerCreateListener) {
        mAnswerCreateListener = answerCreateListener;
    }

    public interface AnswerCreateListener {
        void onImageSelected(View view);
    }
}
