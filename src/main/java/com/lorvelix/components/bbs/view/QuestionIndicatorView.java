/*
 * Question number badge that inflates a count text and a triangle view and shows a non-negative
 * count as text. It restyles the count for answered, unanswered and wrong states by swapping both
 * its background and its text color. The triangle is only ever shown here and is handed out for
 * callers to manage.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.qdhuoxing.R;

public class QuestionIndicatorView extends RelativeLayout {

    @AndroidView(R.id.tv_question_count)
    private TextView mTvCount;
    @AndroidView(R.id.indicator_triangle)
    private View mTriangle;

    /**
     * Starts at -1. A negative count is stored but not displayed, so the text keeps its previous
     * content.
     */
    private int mCount = -1;

    public QuestionIndicatorView(Context context) {
        super(context);
        init();
    }

    public QuestionIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_bbs_question_indicator, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
        // Runs after autowiring, which binds mTvCount.
        mTvCount.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    public void setCount(int count) {
        mCount = count;
        if(mCount >= 0)
            mTvCount.setText(String.valueOf(mCount));
    }

    /**
     * Only makes the triangle visible; hiding it again is left to callers through getTriangle.
     */
    public void showTriangle(){
        mTriangle.setVisibility(VISIBLE);
    }

    public View getTriangle(){
        return mTriangle;
    }


    /**
     * Each state setter sets both background and text color, so calling any of them fully replaces
     * the look set by another.
     */
    public void setHasAnswered() {
        mTvCount.setBackgroundResource(com.lorvelix.components.bbs.R.drawable.bg_indicator_blue);
        mTvCount.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.color_49bafb));
    }

    public void setNotAnswered() {
        mTvCount.setBackgroundResource(com.lorvelix.components.bbs.R.drawable.bg_indicator_gray);
        mTvCount.setTextColor(Color.parseColor("#cdcdcd"));
    }

    public void setWrongAnswered() {
        mTvCount.setBackgroundResource(com.lorvelix.components.bbs.R.drawable.bg_indicator_red);
        mTvCount.setTextColor(Color.parseColor("#ff5b5b"));
    }
}
