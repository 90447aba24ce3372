/*
 * Shows one numbered quiz question above an AnswerView of choices. newInstance puts the question
 * number and Token into the arguments, onCreate reads them back, and onCreateView renders the text
 * and hands the token to the choice view. The host calls checkNull, check and showResult to test
 * the selected choice against the token's answerId. The choice view reports selection changes
 * through onSelected, which passes an indicator code to the host, so the host must be an
 * AnswerQuestionActivity.
 */
package com.lorvelix.components.bbs.controller.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.components.bbs.controller.activity.AnswerQuestionActivity;
import com.lorvelix.components.bbs.model.net.data.Token;
import com.lorvelix.components.bbs.view.AnswerView;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.QDFragment;

public class QuestionFragment extends QDFragment implements AnswerView.QuestionListener {
    private static final String EXTRA_QUESTION_COUNT = "extra.question.count";
    private static final String EXTRA_QUESTION_TOKEN = "extra.question.token";
    private TextView mQuestion;
    private AnswerView mChoiceView;

    private Token mToken;
    private int count;


    /**
     * Passing state through arguments lets the fragment rebuild it after recreation; the Token
     * goes in with putSerializable, so it must be Serializable.
     */
    public static QuestionFragment newInstance(int count, Token token) {

        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_QUESTION_COUNT, count);
        args.putSerializable(EXTRA_QUESTION_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    public QuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, count stays 0 and mToken stays null, so onCreateView shows empty
        // question text.
        if (getArguments() != null) {
            count = getArguments().getInt(EXTRA_QUESTION_COUNT);
            mToken = (Token) getArguments().getSerializable(EXTRA_QUESTION_TOKEN);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs_question, container, false);
        mQuestion = (TextView) view.findViewById(R.id.tv_question);
        mChoiceView = (AnswerView) view.findViewById(R.id.choice_view);
        mChoiceView.setQuestionListener(this);
        if (mToken != null) {
            mQuestion.setText(buildQuestion(String.valueOf(count), mToken.questStr));
            mChoiceView.setToken(mToken);
        } else {
            mQuestion.setText("");
        }
        return view;
    }

    private SpannableString buildQuestion(String count, String question) {
        // Here %1s and %2s are minimum widths, not positions; count "3" with question "X" gives
        // "第3题：X".
        SpannableString span = new SpannableString(String.format("第%1s题：%2s", count, question));
        // The span ends at count.length() + 2, so it covers "第", the digits and "题". For count
        // "12" it covers indexes 0 to 4, which is "第12题".
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_49bafb)), 0, count.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * This is true when no choice is selected (null or empty id), and it needs onCreateView to
     * have run.
     */
    public boolean checkNull() {
        return TextUtils.isEmpty(mChoiceView.getChoiceId());
    }

    public boolean check() {
        // The selected id is compared with the token's answerId only after checkNull shows a
        // choice exists.
        return !checkNull() && mChoiceView.getChoiceId().equals(mToken.answerId);
    }

    public void showResult() {
        mChoiceView.showResult(check());
    }

    @Override
    public void onSelected(boolean hasSelected) {
        // The indicator code is 1 when a choice is selected and 0 when it is cleared.
        if (hasSelected) {
            ((AnswerQuestionActivity) getActivity()).onChangeIndicatorColor(1);
        } else {
            ((AnswerQuestionActivity) getActivity()).onChangeIndicatorColor(0);
        }
    }
}
