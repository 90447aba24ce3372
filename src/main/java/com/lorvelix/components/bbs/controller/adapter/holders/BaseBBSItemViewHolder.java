/*
 * Base holder for post rows. It fills the fields every post shares (title, department label,
 * distance and time, reply count, the btnPrise and btnCritistic states and the score), lets a
 * subclass add content in onHandleData, then measures the row to size the side container and the
 * title. onCreatView must run before handleData, because it stores the root view, container width
 * and height bounds that the measurement uses. Clicks on the two buttons change mSubject's isHead
 * and headCount, send the choice through RequestData and may remove the post from the adapter.
 * Other clicks go to the onClick hook.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.Util;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.view.AniTextView;
import com.lorvelix.components.chance.data.SEX;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.NetworkHelper;
import com.lorvelix.utils.TimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public abstract class BaseBBSItemViewHolder extends AbsBaseViewHolder<Subject> {

    @AndroidView(R.id.fack_view)
    private View fackView;

    @AndroidView(R.id.tv_time)
    private TextView tvTime;

    @AndroidView(R.id.tv_reply_count)
    private TextView tvReplyCount;

    @AndroidView(R.id.comment_contioner)
    View commentContioner;


    @AndroidView(R.id.iv_prise)
    View btnPrise;

    @AndroidView(R.id.iv_critistic)
    View btnCritistic;

    @AndroidView(R.id.tv_comment_count)
    AniTextView tvCommentCount;

    @AndroidView(R.id.tv_content)
    protected TextView tvContent;

    @AndroidView(R.id.tv_dept)
    private TextView tvDept;

    @AndroidView(R.id.iv_medal)
    private ImageView ivMedal;

    /**
     * Set at the start of each handleData and read by the click listener, so clicks act on the
     * post last bound to this holder.
     */
    protected Subject mSubject;

    /**
     * Width of the parent container taken at view creation; handleData measures the root at
     * exactly this width.
     */
    private int size;
    /**
     * Pixel bounds for the side container height, converted from 70dp and 111dp at view creation.
     */
    private int mMinHeight;
    private int mMaxHeight;


    private View rootView;


    /**
     * Parses cTime. A string not in this pattern throws ParseException, which handleData catches,
     * leaving the time part empty.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected View onCreatView(ViewGroup container, LayoutInflater inflater, Subject data) {
        rootView = onViewCreat(container, inflater, data);
        mMaxHeight = SystemTool.dip2px(mContext, 111);
        mMinHeight = SystemTool.dip2px(mContext, 70);
        size = container.getMeasuredWidth();
        return rootView;
    }

    /**
     * Subclasses inflate and return the row's root view here. It must contain the views bound
     * above, since handleData uses all of them.
     */
    protected abstract View onViewCreat(ViewGroup container, LayoutInflater inflater, Subject data);

    @Override
    public final void handleData(Subject data, int pos) {
        mSubject = data;

        int line;

        // On page 2 the department label is shown and the title may run to 100 lines; on other
        // pages it is limited to 4. line keeps that limit for the ellipsis check after measuring.
        // Any gender that does not map to SEX.MALE selects the label.
        if (EntryModel.getInstance().getCurrentPage() == 2) {
            tvDept.setVisibility(View.VISIBLE);
            tvDept.setText(data.userInfo.deptcName);
            if (SEX.getSexByString(data.userInfo.gender) == SEX.MALE) {
                tvDept.setSelected(false);
            } else {
                tvDept.setSelected(true);
            }
            line = 100;
            tvContent.setMaxLines(100);
        } else {
            line = 4;
            tvContent.setMaxLines(4);
            tvDept.setVisibility(View.GONE);
        }
        tvContent.setText(data.title);
        tvCommentCount.setOnClickListener(mClickListener);

        String dis = "未知";
        // A distance is shown only when lat and lng are both non-empty. A non-numeric value makes
        // parseDouble throw NumberFormatException, which is not caught here.
        if (!TextUtils.isEmpty(data.lat) && !TextUtils.isEmpty(data.lng)) {
            dis = CommonUtil.getDistanceString(Double.parseDouble(data.lat), Double.parseDouble(data.lng), true);
        }
        String time = "";
        try {
            time = TimeFormatter.formatChatTime(mContext, mFormat.parse(data.cTime).getTime(), true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a parse failure time stays empty, so the text ends with the separator.
        tvTime.setText(dis + "·" + time);
        tvReplyCount.setTextColor(mContext.getResources().getColor(com.lorvelix.components.bbs.R.color.cff5b5b));
        tvReplyCount.setText(data.replyCount + "条回复");

        btnPrise.setOnClickListener(mClickListener);
        btnCritistic.setOnClickListener(mClickListener);

        // isHead holds this user's vote. 1 selects btnPrise; -1 selects btnCritistic and selects
        // the score only when headCount is negative; 0 clears all three. Any other value leaves
        // the selection from the previous bind.
        switch (data.isHead) {
            case -1:
                if (data.headCount >= 0) {
                    tvCommentCount.setSelected(false);
                } else {
                    tvCommentCount.setSelected(true);
                }
                btnPrise.setSelected(false);
                btnCritistic.setSelected(true);
                break;
            case 0:
                btnPrise.setSelected(false);
                btnCritistic.setSelected(false);
                tvCommentCount.setSelected(false);
                break;
            case 1:
                tvCommentCount.setSelected(false);
                btnPrise.setSelected(true);
                btnCritistic.setSelected(false);
                break;
        }
        tvCommentCount.setOrignalCount(data.headCount);

        // The subclass hook runs before the measurement below, so its content counts toward the
        // measured row height.
        onHandleData(data, pos);

        CommonUtil.setSpannable(mContext, tvContent);

        // The container params are reset on each bind to 30 px high, with no margins and vertical
        // centering. The medal logic below then recomputes them from the measured height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentContioner.getLayoutParams();
        layoutParams.height = 30;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        commentContioner.setClickable(true);
        // Events go to the container's own onTouchEvent and are always reported as handled, so
        // they are not passed up to the parent.
        commentContioner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentContioner.onTouchEvent(event);
                return true;
            }
        });
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The title returns to wrap_content so an earlier bind's fixed height does not limit the
        // measurement. Under UNSPECIFIED the 1000 is only a hint.
        tvContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int specWidth = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED);

        rootView.measure(specWidth, specHeight);

        Layout layout = tvContent.getLayout();
        int count = layout.getEllipsisCount(tvContent.getLayout().getLineCount() - 1);
        if (count >= 0) {
            Log.w("ssddaa", tvContent.getLayout().getText().toString() + ":::" + count + "linecount" + tvContent.getLayout().getLineCount() + "start:" + tvContent.getLayout().getEllipsisStart(tvContent.getLayout().getLineCount() - 1) + "linestart:" + tvContent.getLayout().getLineStart(
                    tvContent.getLayout().getLineCount() - 1));
            // Runs only when the text fills every allowed line and the last line is cut past its
            // start. end is the cut's offset in the whole text. For example, a last line starting
            // at 80, cut at 12 with count 5, gives end 92, so characters 92 to 96 are recoloured.
            if (layout.getLineCount() == line && layout.getEllipsisStart(layout.getLineCount() - 1) > 0) {
                int end = layout.getEllipsisStart(layout.getLineCount() - 1) + layout.getLineStart(layout.getLineCount() - 1);
                SpannableString span = new SpannableString(tvContent.getText());
                span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.lorvelix.components.bbs.R.color.ccdcdcd)), end, end + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(span);
            }
        }
        int height = rootView.getMeasuredHeight();

        // With a medal, 54dp above and 15dp below the container are reserved, and the container
        // gets the rest of the row, clamped to 70–111dp. At one pixel per dp, a 120 px row gives
        // 51, raised to 70. Since 70+69=139 exceeds 120, the title grows by 19 px and the
        // container is top-aligned with those margins.
        if (data.medal_type == 1) {
            ivMedal.setVisibility(View.VISIBLE);
            ivMedal.setImageResource(Util.getMedalDrawIdByType(data.medal_id));
            int padding1 = SystemTool.dip2px(mContext, 54);
            int padding2 = SystemTool.dip2px(mContext, 15);
            int newHeight1 = height - padding1 - padding2;
            if (newHeight1 > mMaxHeight) {
                newHeight1 = mMaxHeight;
            } else if (newHeight1 < mMinHeight) {
                newHeight1 = mMinHeight;
            }
            layoutParams.height = newHeight1;
            if ((newHeight1 + padding1 + padding2) > height) {
                tvContent.getLayoutParams().height = newHeight1 + padding1 + padding2 - height + tvContent.getMeasuredHeight();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.topMargin = padding1;
                layoutParams.bottomMargin = padding2;
            } else if (height > (newHeight1 + padding1 * 2)){
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.topMargin = padding1;
                layoutParams.bottomMargin = padding2;
            }
        } else {
            ivMedal.setVisibility(View.GONE);
            int padding = SystemTool.dip2px(mContext, 15);
            // Without a medal the container takes three fifths of the row, clamped to 70–111dp,
            // and stays centred. At one pixel per dp, a 90 px row gives 54, raised to 70. Since 70
            // exceeds 90-30, the title grows by 10 px to leave 15dp above and below.
            int newHeight = (int) (height / 5f * 3);
            if (newHeight > mMaxHeight) {
                newHeight = mMaxHeight;
            } else if (newHeight < mMinHeight) {
                newHeight = mMinHeight;
            }
            layoutParams.height = newHeight;
            if (newHeight > (height - padding - padding)) {
                tvContent.getLayoutParams().height = newHeight + padding + padding - height + tvContent.getMeasuredHeight();
            } else {
                tvContent.getLayoutParams().height = tvContent.getMeasuredHeight();
            }
        }
    }

    /**
     * Hook for subclasses to bind their own views; empty by default.
     */
    protected void onHandleData(Subject data, int pos) {

    }

    /**
     * The result is not read. The click listener has already updated the buttons, the counter and
     * mSubject before sending the request.
     */
    UICallBack<Boolean> mCallback = new UICallBack<Boolean>() {
        @Override
        public void onUICallBack(Boolean aBoolean) {
        }
    };

    /**
     * headCount is the score including this user's vote, and isHead is that vote. Undoing
     * subtracts isHead, and a new vote also adds or removes one. For example, with headCount 3 and
     * isHead -1, tapping btnPrise gives 3-(-1)=4, then 5, with isHead 1, and the counter moves up
     * twice. If an undone btnPrise or a new btnCritistic vote brings the score to -6 or lower, the
     * post is removed and the adapter refreshed, and the request is still sent. Without a network
     * only a toast appears.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnPrise) {
                if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                    Toast.makeText(mContext, "当前没有网络", 3000).show();
                } else {
                    if (btnPrise.isSelected()) {
                        tvCommentCount.setChangeColor(false);
                        btnPrise.setSelected(false);
                        mSubject.headCount -= mSubject.isHead;
                        mSubject.isHead = 0;
                        if (mSubject.headCount <= -6) {
                            mAdapter.get().removeItem(mSubject);
                            mAdapter.get().notifyDataSetChanged();
                        }
                        new RequestData().commentSubject(mSubject.orgId, mSubject.channelId, mSubject.id, 0, mCallback);
                        tvCommentCount.reduceOne();
                    } else {
                        tvCommentCount.setChangeColor(false);
                        btnPrise.setSelected(true);
                        if (btnCritistic.isSelected()) {
                            tvCommentCount.plusOne();
                        }
                        tvCommentCount.plusOne();
                        btnCritistic.setSelected(false);
                        mSubject.headCount -= mSubject.isHead;
                        mSubject.headCount++;
                        mSubject.isHead = 1;
                        new RequestData().commentSubject(mSubject.orgId, mSubject.channelId, mSubject.id, 1, mCallback);
                    }
                }
            } else if (v == btnCritistic) {
                if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                    Toast.makeText(mContext, "当前没有网络", 3000).show();
                } else {
                    if (btnCritistic.isSelected()) {
                        tvCommentCount.setChangeColor(false);
                        btnCritistic.setSelected(false);
                        mSubject.headCount -= mSubject.isHead;
                        mSubject.isHead = 0;
                        tvCommentCount.plusOne();
                        new RequestData().commentSubject(mSubject.orgId, mSubject.channelId, mSubject.id, 0, mCallback);
                    } else {
                        tvCommentCount.setChangeColor(true);
                        if (btnPrise.isSelected()) {
                            tvCommentCount.reduceOne();
                        }
                        tvCommentCount.reduceOne();
                        btnPrise.setSelected(false);
                        btnCritistic.setSelected(true);
                        mSubject.headCount -= mSubject.isHead;
                        mSubject.isHead = -1;
                        mSubject.headCount--;
                        if (mSubject.headCount <= -6) {
                            mAdapter.get().removeItem(mSubject);
                            mAdapter.get().notifyDataSetChanged();
                        }
                        new RequestData().commentSubject(mSubject.orgId, mSubject.channelId, mSubject.id, -1, mCallback);
                    }
                }
            } else if (v == tvCommentCount) {
                // 评论次数不可点击
            } else {
                // Any other view, such as those subclasses attach through getClickListener, goes
                // to onClick.
                BaseBBSItemViewHolder.this.onClick(v);
            }
        }
    };

    protected void onClick(View v) {

    }

    /**
     * Lets subclasses attach this shared listener, so their clicks reach onClick after the button
     * checks.
     */
    protected View.OnClickListener getClickListener() {
        return mClickListener;
    }

}
