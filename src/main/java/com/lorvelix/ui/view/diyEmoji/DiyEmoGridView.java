/*
 * Paged grid of user-made emoticons with a row of dots beneath it. Each page holds six cells in
 * three columns. The first cell of the first page is an add button; the others show images loaded
 * from paths kept by EmoticonFileManager. updateAdapter, run through MainThreadPoster, reloads the
 * paths, drops files that fail to decode, rebuilds the dots and pages, and restores the current
 * page. Tapping an image reports its path, and tapping or long-pressing the add cell calls
 * onAddClick. Long-pressing an image asks for confirmation before deleting it and reloading.
 */
package com.lorvelix.ui.view.diyEmoji;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.emo.EmojiStateManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.EmojiGridAdapter;
import com.lorvelix.ui.adapter.ViewPageAdapter;
import com.lorvelix.ui.tools.EmoticonFileManager;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DiyEmoGridView extends LinearLayout {
    /**
     * Cells per page. The long-press code below uses a literal 6, which must stay equal to this
     * value.
     */
    private static final int COUNT_PER_PAGE = 6;
    private static final String TAG = "DiyEmoGridView";
    ViewPager mViewPager;
    Context mContext;
    OnDiyEmoGridViewItemClick onEmoGridViewItemClick;
    List<View> mListGradViews;
    int mViewPagerSize;

    private LinearLayout mDotLinear;
    private ImageView[] mDots;
    /**
     * Drawables shown in the grid: index 0 is the add icon, and index k+1 is the image for
     * mDiyEmoList entry k.
     */
    private ArrayList<Drawable> DiyEmoDraList = new ArrayList<Drawable>();

    private EmoticonFileManager mDiyEmoUtil;

    ArrayList<String> mDiyEmoList;

    public interface OnDiyEmoGridViewItemClick {
        void onAddClick();

        void onItemClick(String item);
    }

    public DiyEmoGridView(Context context) {
        super(context);
        mContext = context;
        initViewPage();
    }

    public DiyEmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViewPage();
    }

    /**
     * Counts only emoticon paths, not the add cell, and is 0 until updateAdapter has loaded them.
     */
    public int getDiyEmojiCount() {
        return mDiyEmoList == null ? 0 : mDiyEmoList.size();
    }

    /**
     * Needs the mDiyEmoUtil created by the first run of updateAdapter, and does not refresh the
     * pages itself.
     */
    public void addDiyEmo(String emo) {
        mDiyEmoUtil.addEmoticon(emo);
    }
    /**
     * position indexes mDiyEmoList. The reload happens later, when the posted task runs.
     */
    public void DeleteEmoji(int position) {
        mDiyEmoUtil.removeEmoticon(position);
        updateAdapter();
    }

    private EmojiGridAdapter.OnItemActionListener mDiyCallBack = new EmojiGridAdapter.OnItemActionListener() {
        @Override
        public void onClickItem(int pagePosition, int position) {
            // The overall cell index is pagePosition * COUNT_PER_PAGE + position, and subtracting
            // 1 skips the add cell. Example: page 1, cell 2 gives 6 + 2 - 1 = 7, the eighth path.
            if (pagePosition == 0 && position == 0) {
                if (onEmoGridViewItemClick != null) {
                    onEmoGridViewItemClick.onAddClick();
                }
            } else {
                int count = pagePosition * COUNT_PER_PAGE;
                if (onEmoGridViewItemClick != null) {
                    onEmoGridViewItemClick.onItemClick(mDiyEmoList.get(count + position - 1));
                }
            }
        }

        @Override
        public void onLongClickItem(int index, int position) {
            // Kept in fields because the reused dialog's OK handler reads them when it is pressed,
            // so deletion targets the most recent long press.
            mReturnIndex = index;
            mReturnPosition = position;
            if (mReturnIndex == 0 && mReturnPosition == 0) {
                if (onEmoGridViewItemClick != null) {
                    onEmoGridViewItemClick.onAddClick();
                }
            } else {
                // Uses the same index arithmetic as taps. The dialog appears only when that index
                // is below mDiyEmoList.size() - 2; otherwise the long press does nothing.
                if (((mReturnIndex * 6) + (mReturnPosition - 1)) < mDiyEmoList
                        .size() - 2) {
                    // Built once and shown again on later long presses.
                    if (mAlertDialog == null) {
                        mAlertDialog = DialogUtils
                                .generateDialog(
                                        mContext,
                                        R.string.del_diy_emo,
                                        com.lorvelix.qdhuoxing.R.string.ok, new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                mAlertDialog.dismiss();
                                                int position = ((mReturnIndex * 6) + (mReturnPosition - 1));
                                                // The state manager is flagged not ready before the
                                                // list changes; onDestroy sets the same flag.
                                                EmojiStateManager.getInstance().setEmojiReady(false);
                                                DeleteEmoji(position);
                                            }
                                        },
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                mAlertDialog.dismiss();
                                            }
                                        });
                    }
                    mAlertDialog.show();
                }
            }
        }
    };
    Dialog mAlertDialog;
    int mReturnIndex;
    int mReturnPosition;

    /**
     * 初始化viewpage
     */
    private void initViewPage() {
        setOrientation(LinearLayout.VERTICAL);
        mViewPager = new ViewPager(mContext);
        mDotLinear = new LinearLayout(mContext);
        LayoutParams pLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        pLayoutParams.weight = 1;
        mViewPager.setLayoutParams(pLayoutParams);
        LayoutParams layoutParamsDot = new LayoutParams(LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(mContext, 10.0F));
        layoutParamsDot.setMargins(0, 0, 0, SystemUtils.dpToPx(getContext(), 12.0F));
        mDotLinear.setLayoutParams(layoutParamsDot);
        mDotLinear.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        mDotLinear.setOrientation(LinearLayout.HORIZONTAL);
        addView(mViewPager);
        addView(mDotLinear);

    }

    int mCurVPIndex;

    /**
     * Rebuilds the data as well as the dots: a fresh EmoticonFileManager, the path list and the
     * drawable list. It then sizes the pager and the dot row.
     */
    final void initFootDots() {
        LogUtil.verbose(TAG, "initFootDots");
        if (mDiyEmoUtil != null) {
            mDiyEmoUtil = null;
        }
        mDiyEmoUtil = new EmoticonFileManager(mContext);
        if (DiyEmoDraList != null) {
            DiyEmoDraList.clear();
        }
        DiyEmoDraList.add(mContext.getResources().getDrawable(
                R.drawable.diy_face_add));
        mDiyEmoList = mDiyEmoUtil.getEmoticonPaths();
        // Walks backwards so that removing an entry does not shift indices still to be visited.
        // Inserting each drawable at index 1 leaves them in path order after the add icon.
        for (int i = mDiyEmoList.size() - 1; i >= 0; i--) {
            Drawable item = null;
            item = Drawable.createFromPath(mDiyEmoList.get(i));
            if(item != null){
                DiyEmoDraList.add(1, item);
            }
            else{
                // A path whose file does not decode is removed from both the manager and the local
                // list, keeping mDiyEmoList and DiyEmoDraList aligned.
                mDiyEmoUtil.removeEmoticon(i);
                mDiyEmoList.remove(i);
            }
        }

        // The add icon is always counted, so there is at least one page. Example: 10 images plus
        // the add icon make 11 drawables, and ceil(11/6) gives 2 pages.
        mViewPagerSize = (int) Math.ceil(DiyEmoDraList.size() / ((double) COUNT_PER_PAGE));
        if (mViewPagerSize == 1) {
            mDotLinear.setVisibility(View.GONE);
        }else if(mViewPagerSize>1){
            mDotLinear.setVisibility(View.VISIBLE);
            mDotLinear.removeAllViews();
            mDots = new ImageView[mViewPagerSize];
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    setCurDot(arg0);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            for (int i = 0; i < mViewPagerSize; i++) {
                ImageView iv = new ImageView(mContext);
                LayoutParams parm = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int human = SystemUtils.dpToPx(mContext, 3.0F);
                parm.setMargins(human, 0, human, 0);
                // The dot for the current page is marked with setEnabled(false); every other dot
                // stays enabled.
                iv.setBackgroundResource(R.drawable.qd_default_emo_dots); // 通过改变背景图片来表示点
                mDots[i] = iv;
                mDots[i].setEnabled(true);
                mDots[i].setTag(Integer.valueOf(i));
                mDotLinear.addView(iv, parm);
            }
            // Keeps the saved page in range when deletions reduce the page count.
            if (mCurVPIndex >= mDots.length) {
                mCurVPIndex = mDots.length - 1;
            }
            mDots[mCurVPIndex].setEnabled(false);
        }
    }

    /**
     * Ignores pages out of range and the page already current. Otherwise it moves the disabled
     * marker from the old dot to the new one.
     */
    final void setCurDot(int selectItems) {
        if (selectItems < 0 || selectItems > mViewPagerSize - 1
                || mCurVPIndex == selectItems) {
            return;
        }
        mDots[selectItems].setEnabled(false);
        mDots[mCurVPIndex].setEnabled(true);
        mCurVPIndex = selectItems;
    }

    public void updateAdapter() {

        // The rebuild runs as a posted task, so callers see the new pages only after it has
        // executed.
        MainThreadPoster.post(new Runnable() {

            @Override
            public void run() {
                initFootDots();
                if(mListGradViews==null){
                    mListGradViews = new ArrayList<View>();
                }else{
                    mListGradViews.clear();
                }
                for (int i = 0; i < mViewPagerSize; i++) {
                    mListGradViews.add(getViewPagerItem(i));
                }
                mViewPager.setAdapter(new ViewPageAdapter(mListGradViews));
                // Reopens the page saved in mCurVPIndex, which initFootDots has already clamped.
                mViewPager.setCurrentItem(mCurVPIndex);
            }
        });
    }

    /**
     * Only clears the ready flag of EmojiStateManager.
     */
    public void onDestroy() {
        EmojiStateManager.getInstance().setEmojiReady(false);
    }

    /**
     * Returns DiyEmoDraList entries curr_index*6 through min((curr_index+1)*6, size) - 1. Example:
     * with 11 drawables, page 1 gets indices 6..10.
     */
    private ArrayList<Drawable> getGridViewData(int curr_index) {
        int start = curr_index * COUNT_PER_PAGE + 1;
        int end = (curr_index + 1) * COUNT_PER_PAGE;
        if (end > DiyEmoDraList.size()) {
            end = DiyEmoDraList.size();
        }
        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        for (int i = start - 1; i < end; i++) {
            drawables.add(DiyEmoDraList.get(i));
        }

        return drawables;
    }

    /**
     * Each page is a centered LinearLayout holding a three-column grid. The adapter receives the
     * page's drawables, the page index and mDiyCallBack, whose arithmetic turns that page index
     * and a cell position into a list index.
     */
    final View getViewPagerItem(int position) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);
        GridView gridView = new GridView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(3);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setScrollbarFadingEnabled(false);
        int human = SystemUtils.dpToPx(mContext, 8.0F);
        gridView.setPadding(human, SystemUtils.dpToPx(mContext, 12.0F), human, SystemUtils.dpToPx(mContext, 12.0F));
        gridView.setVerticalSpacing(SystemUtils.dpToPx(mContext, 10.0F));
        gridView.setHorizontalSpacing(SystemUtils.dpToPx(mContext, 10.0F));
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setColumnWidth(SystemUtils.dpToPx(mContext, 43.0F));
        gridView.setSelector(R.color.transparent);
        EmojiGridAdapter adapter = new EmojiGridAdapter(mContext,
                getGridViewData(position), position, mDiyCallBack);
        gridView.setAdapter(adapter);

        layout.addView(gridView);
        return layout;
    }

    public void setOnEmoGridViewItemClick(OnDiyEmoGridViewItemClick onEmoGridViewItemClick) {
        this.onEmoGridViewItemClick = onEmoGridViewItemClick;
    }

}
