/*
 * Top bar of a chat screen: a friendliness ring with a percentage text, plus a grid of one to ten
 * label tags supplied by an Adapter. Labels are spread over four row halves and a bottom row. Each
 * new TextView is appended to mLabelViews, so its list index is its adapter position. The observer
 * registered in setLableAdapter calls updateLables on data changes: if the count is unchanged it
 * flips newly enabled labels in place, otherwise it rebuilds everything. Label widths come from
 * onSizeChanged, which also rebuilds whenever the width changes.
 */
package com.lorvelix.components.chance.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.entity.Lable;
import com.lorvelix.components.common.animation.Rotate3dAnimation;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;

public class ChatTopView extends RelativeLayout {

    /**
     * Compared against the adapter's item view type; only VIEW_TYPE_ENABLE shows a label as
     * enabled.
     */
    public static int VIEW_TYPE_UNABLE = -1;
    public static int VIEW_TYPE_ENABLE = 1;

    public ChatTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_chance_chat_top, this);
        AndroidAutowire.autowireView(this, this.getClass(), context);
        mLabelViews = new ArrayList<>();
        mLablesMargin = SystemUtils.dpToPx(getContext(), 6);
        mTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        // This call needs the autowired layouts and mLabelViews created above. The view starts
        // with no labels and the bottom row hidden.
        clearLables();
    }

    /**
     * Builds a label in its locked look: disabled, placeholder text, one ellipsized line at 10 sp
     * and a dim colour. addLable then sets the width, text and state from the adapter.
     */
    private TextView genralLableView() {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(mTvParams);
        tv.setBackgroundResource(com.lorvelix.components.chance.R.drawable.bg_chat_tab_selector);
        tv.setEnabled(false);
        tv.setSelected(false);
        tv.setText("再约");
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setTextColor(getResources().getColor(com.lorvelix.components.chance.R.color.white_20_transparent));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Animates the ring to value at 10 ms per point of change and shows the number as a
     * percentage.
     */
    public void setFriendly(int value) {
        mFriendlyView.setProgressByAni(value);
        tvFriendly.setText("熟悉度" + value + "％");
    }

    /**
     * Adds exactly count labels in adapter order. Each half row holds either two min-width labels
     * or one double-width label, so each half row spans 2 min widths. For example, 5 gives 2+1 on
     * the first row and 1+1 on the second. Counts outside 1 to 10 add nothing.
     */
    private void initLablesView(int count) {
        switch (count) {
            case 1:
                addOneLable(mLayoutLeft1);
                break;
            case 2:
                addOneLable(mLayoutLeft1);
                addOneLable(mLayoutRight1);
                break;
            case 3:
                addLeftTwoLable(mLayoutLeft1);
                addOneLable(mLayoutRight1);
                break;
            case 4:
                addLeftTwoLable(mLayoutLeft1);
                addRightTwoLable(mLayoutRight1);
                break;
            case 5:
                addLeftTwoLable(mLayoutLeft1);
                addOneLable(mLayoutRight1);
                addOneLable(mLayoutLeft2);
                addOneLable(mLayoutRight2);
                break;
            case 6:
                addLeftTwoLable(mLayoutLeft1);
                addOneLable(mLayoutRight1);
                addOneLable(mLayoutLeft2);
                addRightTwoLable(mLayoutRight2);
                break;
            case 7:
                addLeftTwoLable(mLayoutLeft1);
                addOneLable(mLayoutRight1);
                addLeftTwoLable(mLayoutLeft2);
                addRightTwoLable(mLayoutRight2);
                break;
            case 8:
                addLeftTwoLable(mLayoutLeft1);
                addRightTwoLable(mLayoutRight1);
                addLeftTwoLable(mLayoutLeft2);
                addRightTwoLable(mLayoutRight2);
                break;
            case 9:
                addLeftTwoLable(mLayoutLeft1);
                addOneLable(mLayoutRight1);
                addOneLable(mLayoutLeft2);
                addRightTwoLable(mLayoutRight2);

                addLable(mLayoutBottom, 0, mMinLablesWidth * 2);
                // Centres three double-width labels in the bottom row. With width 1080, min width
                // 163 and 8 dp as 24 px, each gap is (1080-978-48)/2 = 27 px.
                int margin = (getWidth() - mMinLablesWidth * 6 - SystemUtils.dpToPx(getContext(), 8) * 2) / 2;
                addLable(mLayoutBottom, margin, mMinLablesWidth * 2);
                addLable(mLayoutBottom, margin, mMinLablesWidth * 2);
                mLayoutBottom.setVisibility(VISIBLE);//有三个标签可用显示第三行
                break;
            case 10:
                addLeftTwoLable(mLayoutLeft1);
                addOneLable(mLayoutRight1);
                addOneLable(mLayoutLeft2);
                addRightTwoLable(mLayoutRight2);

                // Four labels of 1.5 min widths each fill the same 6 min widths as the rows above,
                // separated by mLablesMargin.
                addLable(mLayoutBottom, 0, mMinLablesWidth * 3 / 2);
                addLable(mLayoutBottom, mLablesMargin, mMinLablesWidth * 3 / 2);
                addLable(mLayoutBottom, mLablesMargin, mMinLablesWidth * 3 / 2);
                addLable(mLayoutBottom, mLablesMargin, mMinLablesWidth * 3 / 2);
                mLayoutBottom.setVisibility(VISIBLE);//显示第三行
                break;
        }
    }

    /**
     * Appends one label to layout and binds it to adapter position mLabelViews.size(), so labels
     * must be added in adapter order. Adapter items must be Lable instances.
     */
    private void addLable(LinearLayout layout, int marginLeft, int width) {
        TextView tv = genralLableView();
        tv.setWidth(width);
        if (marginLeft != 0) {
            // All labels share mTvParams, so a copy is made before setting a margin; changing the
            // shared object would shift every label.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) tv.getLayoutParams());
            params.leftMargin = marginLeft;
            tv.setLayoutParams(params);
        }
        layout.addView(tv);
        int index = mLabelViews.size();
        Lable lable = (Lable) mAdapter.getItem(index);
        boolean enable = false;
        // Enabled labels show lableContent in the label's own colour; all others show lableName
        // dimmed.
        if (mAdapter != null && mAdapter.getItemViewType(index) == VIEW_TYPE_ENABLE) {
            enable = true;
            tv.setText(lable.lableContent);
            tv.setTextColor(getResources().getColor(lable.color));
        } else {
            enable = false;
            tv.setTextColor(getResources().getColor(com.lorvelix.components.chance.R.color.white_20_transparent));
            tv.setText(lable.lableName);
        }
        tv.setEnabled(enable);
        mLabelViews.add(tv);
    }

    /**
     * Two min-width labels with the gap on the second one, so it sits between them.
     * addRightTwoLable puts the gap on the first label for the same effect.
     */
    private void addLeftTwoLable(LinearLayout layout) {
        addLable(layout, 0, mMinLablesWidth);
        addLable(layout, mLablesMargin, mMinLablesWidth);
    }

    private void addRightTwoLable(LinearLayout layout) {
        addLable(layout, mLablesMargin, mMinLablesWidth);
        addLable(layout, 0, mMinLablesWidth);
    }

    private void addOneLable(LinearLayout layout) {
        addLable(layout, 0, mMinLablesWidth * 2);
    }

    /**
     * The same count means existing views still map one-to-one to positions, so only changes are
     * applied. A label turning enabled gets the flip animation; a disabled one just gets its name.
     * A label that is already enabled is left untouched. Any change in count rebuilds all labels.
     */
    final void updateLables() {
        if (mAdapter != null && mLabelViews != null && mAdapter.getCount() == mLabelViews.size()) {
            for (int i = 0; i < mLabelViews.size(); i++) {
                TextView tv = mLabelViews.get(i);
                Lable lable = (Lable) mAdapter.getItem(i);
                if (mAdapter.getItemViewType(i) == VIEW_TYPE_ENABLE) {
                    if (!tv.isEnabled()) {//如果标签生效，并且状态不是已经生效
                        openNewLableWithAni(tv, lable);
                    }
                } else {
                    tv.setText(lable.lableName);
                }

            }
        } else {
            initLables();
        }
    }

    /**
     * First half of a flip: over 300 ms the label turns from 0 to 90 degrees about its centre and
     * fades to 0.1 alpha. fillAfter keeps it edge-on and faded until ChatTopViewAnimationListener
     * swaps the content and plays the second half.
     */
    private void openNewLableWithAni(TextView tv, Lable lable) {
        AnimationSet animationSet = new AnimationSet(false);
        Rotate3dAnimation ani1 = new Rotate3dAnimation(0, 90, tv.getWidth() / 2f, tv.getHeight() / 2f, 1, true, false);//Y轴旋转
        AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
        animationSet.addAnimation(ani1);
        animationSet.addAnimation(aa);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new ChatTopViewAnimationListener(this, tv, lable));
        tv.startAnimation(animationSet);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Label widths depend only on width, so a height-only change keeps the current labels. Six
        // min widths plus 34 dp fill the view: 1080 px with 34 dp as 102 px gives 163 px.
        if (w != oldw) {
            mMinLablesWidth = (w - SystemUtils.dpToPx(getContext(), 4 + 30)) / 6;
            initLables();//初始化Lables
        }
    }

    final void initLables() {
        clearLables();
        if (mAdapter != null && mAdapter.getCount() > 0) {
            initLablesView(mAdapter.getCount());
        }
    }

    /**
     * Also hides the bottom row, which only counts 9 and 10 show again.
     */
    private void clearLables() {
        mLabelViews.clear();
        mLayoutLeft1.removeAllViews();
        mLayoutLeft2.removeAllViews();
        mLayoutRight1.removeAllViews();
        mLayoutRight2.removeAllViews();
        mLayoutBottom.removeAllViews();
        mLayoutBottom.setVisibility(GONE);
    }

    /**
     * Moves the single observer from the previous adapter to the new one, so the old adapter's
     * changes stop reaching this view. Nothing is rebuilt here; labels appear on the next data
     * notification or width change.
     */
    public void setLableAdapter(Adapter adapter) {
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        if (mObserver == null) {
            mObserver = new ChatTopViewObserver(this);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
    }

    private Adapter mAdapter;
    private DataSetObserver mObserver;

    @AndroidView(R.id.ll_tab_3)
    private LinearLayout mLayoutBottom;
    @AndroidView(R.id.ll_tab_left_1)
    private LinearLayout mLayoutLeft1;
    @AndroidView(R.id.ll_tab_right_1)
    private LinearLayout mLayoutRight1;
    @AndroidView(R.id.ll_tab_left_2)
    private LinearLayout mLayoutLeft2;
    @AndroidView(R.id.ll_tab_right_2)
    private LinearLayout mLayoutRight2;
    @AndroidView(R.id.tv_friendly)
    private TextView tvFriendly;

    @AndroidView(R.id.view_friendly)
    private FriendlyView mFriendlyView;

    private int mMinLablesWidth;
    private int mLablesMargin;

    /**
     * Label views in adapter order; index i shows item i.
     */
    private ArrayList<TextView> mLabelViews;

    private LinearLayout.LayoutParams mTvParams;

    private static final int LABLE_MARGIN = 6;
    private static final int MARGIN = 8;
}
