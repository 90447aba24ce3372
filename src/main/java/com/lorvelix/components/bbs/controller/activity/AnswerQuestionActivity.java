/*
 * Runs the quiz a user must pass before joining the organization in the locally stored entry, with
 * one question per page. onCreate accepts only an entry in state 12, then builds one numbered
 * indicator and one QuestionFragment per token. Swiping is off, so pages move only when the next
 * button's handler advances mCurQuestionIndex. Each press checks the current answer: a wrong
 * answer, or a right answer on the last question, goes to submitResult, which sends the outcome
 * and reacts to the state the server returns. The submit button is disabled on each press and
 * re-enabled only by onChangeIndicatorColor(1), a failed request or a state-0 reply.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.controller.fragment.QuestionFragment;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.JoinOrgResult;
import com.lorvelix.components.bbs.model.net.data.Token;
import com.lorvelix.components.bbs.view.QuestionIndicatorView;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.adapter.MainPagerAdapter;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.NoScrollViewPager;
import com.lorvelix.utils.LogUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class AnswerQuestionActivity extends QDActivity {
    private static final String TAG = AnswerQuestionActivity.class.getSimpleName();

    @AndroidView(R.id.pager)
    NoScrollViewPager mViewPager;
    @AndroidView(R.id.btn_next)
    View mBtnSubmit;
    @AndroidView(R.id.layout_retry)
    LinearLayout mTomorrowLayout;
    @AndroidView(R.id.tv_retry_text)
    TextView mTvRetry;
    @AndroidView(R.id.tv_tips)
    View mTvTips;
    @AndroidView(R.id.tv_before_join)
    private TextView mTvBeforeJoin;
    @AndroidView(R.id.layout_indicator)
    private LinearLayout mIndicatorLayout;
    /**
     * Triangle of the first indicator only; onPageScrolled slides this single view under whichever
     * page is showing.
     */
    private View mIndicator;
    /**
     * Indicators in page order, so the pager's current item indexes directly into this list.
     */
    private ArrayList<QuestionIndicatorView> mViewList;

    ArrayList<Token> tokens;
    ArrayList<Fragment> mFragmentList;
    private EntryResult entry;
    /**
     * Set once the server replies with state 0; from then on both the next button and back lead to
     * SelectOrgActivity.
     */
    boolean isBackToSelectOrg = false;
    /**
     * Index of the question being answered; only the delayed step in the click handler advances
     * it, and it is compared with tokens.size() - 1 to detect the last question.
     */
    int mCurQuestionIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_bbs_answer_question);

        // With no entry held by EntryModel there is nothing to quiz on, so the page closes.
        entry = EntryModel.getInstance().getLocalEntry();
        if (entry == null) {
            finish();
            return;
        }
        // only the question state may open this page
        if (entry.userState != 12) {
            finish();
            return;
        }

        // Order matters: initView autowires the views that initViewPager fills, and both read the
        // entry and tokens set here.
        tokens = entry.tokens;
        initView();
        initTitle();
        initViewPager();
    }

    private void initTitle() {
        ImageView ivBack = (ImageView) findViewById(R.id.actionbar_back);
        ivBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
        ivBack.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        AndroidAutowire.autowire(this, getClass());
        // Stays off until onChangeIndicatorColor(1) reports an answer for the current question.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setOnClickListener(mOnClickListener);
        // Puts the organization's cname into the prompt, so entry.orgInfo must be non-null here.
        mTvBeforeJoin.setText(String.format("加入%s前，请先回答下面的问题：", entry.orgInfo.cname));
    }


    private void initViewPager() {
        // With no tokens the pager and both lists stay null, which is why onChangeIndicatorColor
        // checks mViewList before using it.
        if (tokens == null) {
            LogUtil.verbose(TAG, "tokens == null");
            return;
        }
        mFragmentList = new ArrayList<Fragment>();
        mViewList = new ArrayList<QuestionIndicatorView>();
        for (int i = 0; i < tokens.size(); i++) {
            QuestionIndicatorView mIndicatorView = new QuestionIndicatorView(this);
            // Indicators are numbered from 1, the same number given to
            // QuestionFragment.newInstance; with 3 tokens they read 1, 2, 3.
            mIndicatorView.setCount(i + 1);
            if (i == 0) {
                mIndicatorView.showTriangle();
                mIndicator = mIndicatorView.getTriangle();
            }
            mViewList.add(mIndicatorView);
            // Zero width with weight 1 splits the row evenly, so 3 tokens give each indicator a
            // third of the layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            mIndicatorView.setGravity(android.view.Gravity.CENTER);
            mIndicatorLayout.addView(mIndicatorView, params);
            mFragmentList.add(QuestionFragment.newInstance(i + 1, tokens.get(i)));
        }
        ViewUtils.disableClipChildren(mIndicator);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setSupportWrap();
        // Swiping is disabled so the user cannot skip ahead; only setCurrentItem in the click
        // handler moves between pages.
        mViewPager.setNoScroll(true);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Marks the indicator of the page now showing. A status of -1 means wrong, 0 means unanswered
     * and also disables submit, and 1 means answered and enables submit; any other value does
     * nothing. Because it reads getCurrentItem, it must be called while the affected question is
     * on screen.
     */
    public void onChangeIndicatorColor(int status) {
        switch (status) {
            case -1:
                if (mViewList != null && !mViewList.isEmpty()) {
                    mViewList.get(mViewPager.getCurrentItem()).setWrongAnswered();
                }
                break;
            case 0:
                if (mViewList != null && !mViewList.isEmpty()) {
                    mViewList.get(mViewPager.getCurrentItem()).setNotAnswered();
                    mBtnSubmit.setEnabled(false);
                }
                break;
            case 1:
                if (mViewList != null && !mViewList.isEmpty()) {
                    mViewList.get(mViewPager.getCurrentItem()).setHasAnswered();
                    mBtnSubmit.setEnabled(true);
                }
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (AnswerQuestionActivity.this.mIndicator != null) {
                // Moves the triangle one triangle-width per page; for example, position 1 with
                // offset 0.5 and a 100 px triangle gives x = 150.
                AnswerQuestionActivity.this.mIndicator.setX((position + positionOffset) * AnswerQuestionActivity.this.mIndicator.getWidth());
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    // After a state-0 reply the button leads back to org selection instead of
                    // checking answers.
                    if (isBackToSelectOrg) {
                        startActivity(new Intent(AnswerQuestionActivity.this, SelectOrgActivity.class));
                        finish();
                    } else {
                        // When checkNull is true no answer has been chosen yet; the button stays
                        // enabled so the user can pick one and press again.
                        if (((QuestionFragment) mFragmentList.get(mViewPager.getCurrentItem())).checkNull()) {
                            showToast("请选择一个答案", Toast.LENGTH_SHORT);
                            return;
                        }
                        // Disabled before checking so a second tap cannot submit or advance twice
                        // while the result or the delayed page change is pending.
                        mBtnSubmit.setEnabled(false);
                        boolean ret = ((QuestionFragment) mFragmentList.get(mViewPager.getCurrentItem())).check();
                        ((QuestionFragment) mFragmentList.get(mViewPager.getCurrentItem())).showResult();
                        if (ret) {
                            // Last question reached: with 3 tokens, index 2 >= 2, so a pass is
                            // sent to the server.
                            if (mCurQuestionIndex >= tokens.size() - 1) {
                                submitResult(true);
                            } else {
                                // Waits one second so the result drawn by showResult stays visible
                                // before the next page appears; the button remains disabled until
                                // that question reports an answer.
                                MainThreadPoster.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mViewPager.setCurrentItem(++mCurQuestionIndex);
                                    }
                                }, 1000);
                            }
                        } else {
                            // A single wrong answer ends the quiz: the current indicator is marked
                            // wrong and a fail is submitted.
                            onChangeIndicatorColor(-1);
                            submitResult(false);
                        }
                    }
                    break;
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Opens org selection first, then lets the default behaviour finish this page.
        if (isBackToSelectOrg)
            startActivity(new Intent(this, SelectOrgActivity.class));
        super.onBackPressed();
    }

    /**
     * Sends the org id and the pass/fail flag through RequestData.joinOrgs; both callbacks post to
     * the main thread because they change views.
     */
    final void submitResult(boolean right) {
        RequestData requestData = new RequestData();
        requestData.joinOrgs(String.valueOf(entry.orgInfo.id),right, new NetCallback<JoinOrgResult, String>() {
            @Override
            public void onSuccess(final JoinOrgResult result) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any reply other than "succ" changes nothing, and the button stays
                        // disabled as the click handler left it.
                        if (result.ret.equals("succ")) {
                            // Stores the new state before branching, so pages opened from here
                            // read the updated state from EntryModel.
                            EntryModel.getInstance().updateEntry(result.userState);
                            switch (result.userState) {
                                // State 0: shows the retry panel and re-enables the button, which
                                // now returns to org selection through isBackToSelectOrg.
                                case 0:
                                    mTvRetry.setText("好桑心，测试没通过，请重新选择学校吧");
                                    mTvTips.setVisibility(View.INVISIBLE);
                                    mBtnSubmit.setEnabled(true);
                                    isBackToSelectOrg = true;
                                    mTomorrowLayout.setVisibility(View.VISIBLE);
                                    mViewPager.setVisibility(View.GONE);
                                    TCAgent.onEvent(AnswerQuestionActivity.this, "bbs_answer_token", "bbs_answer_fail");
                                    break;
                                // States 12 and 13: the retry panel shows with the button hidden,
                                // so the only way out is back.
                                case 12:
                                case 13:
                                    mBtnSubmit.setVisibility(View.INVISIBLE);
                                    mTvTips.setVisibility(View.INVISIBLE);
                                    mTomorrowLayout.setVisibility(View.VISIBLE);
                                    mViewPager.setVisibility(View.GONE);
                                    TCAgent.onEvent(AnswerQuestionActivity.this, "bbs_answer_token", "bbs_answer_fail");
                                    break;
                                // State 14: the quiz is passed, so department selection opens with
                                // a flag saying the user just answered, and this page closes.
                                case 14:
                                    Intent intent = new Intent(AnswerQuestionActivity.this, SelectDeptActivity.class);
                                    intent.putExtra("extra.bbs.just.answer", true);
                                    startActivity(intent);
                                    finish();
                                    TCAgent.onEvent(AnswerQuestionActivity.this, "bbs_answer_token", "bbs_answer_success");
                                    break;
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailed(String code) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        // Request failed: re-enables the button so the answer can be submitted
                        // again.
                        mBtnSubmit.setEnabled(true);
                        showToast("提交失败，请重试", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


}
