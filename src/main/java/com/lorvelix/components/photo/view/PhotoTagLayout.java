/*
 * Lays out tags left to right and wraps them onto new rows. Each child's position is worked out
 * while measuring, stored as a Rect in the child's view tag, and applied by onLayout. setData,
 * addSingleTag and removeTag change mTags and set isNeedFresh, so the next onMeasure runs
 * runOnMeasure, which reuses or creates one TagView per tag, binds it through handleTagView, and
 * drops tags beyond the row limit held in line. The click listeners assume child index i shows
 * mTags.get(i). In TYPE_DISPLAY_NUM mode a prise button, and on overflow a 查看全部 view, are appended
 * after the tag views.
 */
package com.lorvelix.components.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.photo.model.net.data.PhotoTags;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.QdWrapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Layout。
 * 1.可紧凑地显示输入标签。
 * 2.支持标签的选中和取消，响应相关显示。
 */
public class PhotoTagLayout extends QdWrapView {

    /**
     * Type values choose the background and text color each new TagView gets in intialTagView;
     * only TYPE_DISPLAY_NUM adds click handling, selection styling and the prise button.
     */
    public static final int TYPE_SIMPLE_LIGHT = 0; //Simple模式  浅色背景

    public static final int TYPE_SIMPLE_WHITE = 1; //Simple模式  白色背景

    public static final int TYPE_SIMPLE_DARK = 2; //Simple模式  深色背景

    public static final int TYPE_DISPLAY_NUM = 3; //显示点赞数的模式

    private int mType = TYPE_SIMPLE_LIGHT;

    /**
     * Row height in pixels: 22dp rounded, e.g. (int)(22 * 2 + 0.5) = 44 at density 2.
     */
    private int mItemHeight;

    /**
     * Holds the same list reference passed to setData, so addSingleTag and removeTag change the
     * caller's list in place.
     */
    List<PhotoTags> mTags = new ArrayList<PhotoTags>(1);

    boolean isRefresh = false;

    OnItemClickListener mOnItemClickListener;

    OnItemLongClickListener mOnItemLongClickListener;

    private OnAddTagListener mAddTagListener;

    OnBtnClickListener mOnBtnClickListener;


    /**
     * Created on first need in runOnMeasure and kept; each display-mode pass removes them first
     * and re-adds them last, so tag views stay at child indexes 0..n-1.
     */
    private View mPriseView;
    private View mMoreView;
    /**
     * Text color of unselected tags; colorWhite is used for selected ones.
     */
    private int colorRed;
    private int colorWhite;

    /**
     * Count backgrounds for selected (red) and unselected (white) tags, chosen in handleTagView.
     */
    private Bitmap mBitmapRed;
    private Bitmap mBitmapWhite;

    /**
     * One shared animation, built on the first toggleTagState call.
     */
    private Animation mToggleAni;

    private ViewCache<TagView> mViewCache;

    public PhotoTagLayout(Context context) {
        super(context);
        init();
    }

    public PhotoTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PhotoTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Converts dp to pixels with +0.5 rounding: at density 2, 8dp gives (int)16.5 = 16, used
        // for both the horizontal and the vertical gap.
        float density = getContext().getResources().getDisplayMetrics().density;
        PADDING_HOR = (int) (8 * density + 0.5f);
        PADDING_VERTICAL = PADDING_HOR;
        mItemHeight = (int) (22 * density + 0.5f);
        colorRed = getResources().getColor(R.color.color_8a8a8a);
        colorWhite = getResources().getColor(com.lorvelix.qdhuoxing.R.color.white);
        //获取背景
        mBitmapRed = ((BitmapDrawable) getResources().getDrawable(
                com.lorvelix.components.photo.R.drawable.tag_count_bg_red)).getBitmap();
        mBitmapWhite = ((BitmapDrawable) getResources().getDrawable(
                com.lorvelix.components.photo.R.drawable.tag_count_bg_white)).getBitmap();
    }

    public List<PhotoTags> getData() {
        return mTags;
    }

    public List<PhotoTags> getStringData() {
        return mTags;
    }

    /**
     * @param type 标签类型： Simple模式  , Display模式
     */
    @SuppressWarnings("unchecked")
    public void setData(List<PhotoTags> tags, int type) {
        // Compares list references, not contents, so passing the same list again with the same
        // type after editing it does not relayout.
        if (tags != mTags || type != mType) {
            if (type != mType) {
                // Existing views carry type-specific backgrounds and listeners from intialTagView,
                // so a type change discards them all and runOnMeasure recreates them.
                removeAllViewsInLayout();
            }
            mTags = tags;
            mType = type;
            // Forces onMeasure to recompute even when the width spec is unchanged.
            isNeedFresh = true;
            requestLayout();
        }
    }


    private boolean isNeedFresh;

    private int mLastWidthSpec;

    //自定义的测量过程
    public void runOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row n (from 1) ends at n * viewHeight - PADDING_VERTICAL; at density 2 viewHeight is 60,
        // so row 1 ends at 44 and row 2 at 104.
        final int size = mTags == null ? 0 : mTags.size();
        int viewHeight = mItemHeight + PADDING_VERTICAL;
        // childRight tracks the right edge of the last placed view; each view starts PADDING_HOR
        // after it.
        int childLeft = 0, childRight = 0, childBottom = viewHeight - PADDING_VERTICAL, currentLine = 1;
        //计算测量的宽高
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec) - PADDING_HOR * 2;
        // Usable width is the spec size minus PADDING_HOR on both sides, e.g. 332 - 32 = 300; tags
        // are measured exactly one row high and at most that wide.
        int measureHeight = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
        int tagWidthSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST);
        if (mType == TYPE_DISPLAY_NUM) {
            // Removing the prise and More views first leaves only tag views among the children, so
            // indexes below match mTags.
            if (mMoreView != null && this == mMoreView.getParent()) {
                removeViewInLayout(mMoreView);
            }
            if (mPriseView != null) {
                removeViewInLayout(mPriseView);
            }
        }

        int viewCount = getChildCount();

        if (size == 0) {
            // Also removes the prise and More views; display mode adds the prise view back below.
            removeAllViewsInLayout();
            currentLine = 1;
        } else {
            //移除多余的View
            if (viewCount > size) {
                // Drops trailing views beyond the tag count so the reuse loop never reads a
                // missing tag.
                removeViewsInLayout(size, viewCount - size);
                viewCount = size;
            }

            //复用已有的TagView，并调用其测量尺寸
            for (int i = 0; i < viewCount; i++) {
                View v = getChildAt(i);
                // Rebinds the reused view to the tag at its index, so views shifted by
                // addSingleTag or setData show the right tag.
                handleTagView(mTags.get(i), v);
                v.measure(tagWidthSpec, measureHeight);
                int cWidth = v.getMeasuredWidth();
                childRight += (PADDING_HOR + cWidth);
                // Wrap example with three 100px tags in 300px: right edges 116, 232, then 348 >
                // 300, so the third starts row 2 with childRight 116 and left 16.
                if (childRight > measureWidth) {
                    childRight = PADDING_HOR + cWidth;
                    currentLine++;
                    // When wrapping exceeds a positive line limit, this view and all later ones
                    // are removed; currentLine stays above line, which skips creation and shows
                    // More.
                    if (line > 0 && currentLine > line) {
                        removeViewsInLayout(i, viewCount - i);
                        break;
                    }
                    childBottom = currentLine * viewHeight - PADDING_VERTICAL;
                }
                childLeft = childRight - cWidth;
                setLayoutParam(childLeft, childBottom - mItemHeight, childRight, childBottom, v);
            }

            //未超出行数限制时，为剩余的标签创建TagView
            if (!(currentLine > line && line != 0)) {
                for (; viewCount < size; viewCount++) {
                    View v = intialTagView(mType);
                    handleTagView(mTags.get(viewCount), v);
                    v.measure(tagWidthSpec, measureHeight);
                    int cWidth = v.getMeasuredWidth();
                    childRight += (PADDING_HOR + cWidth);
                    if (childRight > measureWidth) {
                        childRight = PADDING_HOR + cWidth;
                        currentLine++;
                        if (line > 0 && currentLine > line) {
                            // Breaks before addViewInLayout, so the overflowing view is never
                            // attached.
                            break;
                        }
                        childBottom = currentLine * viewHeight - PADDING_VERTICAL;
                    }
                    // -1 appends after the existing tag views; true avoids a new layout request
                    // from inside measuring.
                    addViewInLayout(v, -1, null, true);
                    childLeft = childRight - cWidth;
                    setLayoutParam(childLeft, childBottom - mItemHeight, childRight, childBottom, v);
                }
            }
        }

        //更多和赞按钮
        if (mType == TYPE_DISPLAY_NUM) {
            if (mPriseView == null) {
                addPriseView();
            } else {
                addViewInLayout(mPriseView, -1, mPriseView.getLayoutParams(), true);
            }
            // Measured once at the exact size in its LayoutParams; later passes reuse that
            // measurement.
            if (mPriseView.getMeasuredWidth() == 0) {
                mPriseView.measure(MeasureSpec.makeMeasureSpec(mPriseView.getLayoutParams().width, MeasureSpec.EXACTLY)
                        , MeasureSpec.makeMeasureSpec(mPriseView.getLayoutParams().height, MeasureSpec.EXACTLY));
            }

            if (line > 0 && currentLine > line) {
                childBottom = currentLine * viewHeight - PADDING_VERTICAL;
                //需要添加更多按钮
                if (mMoreView == null) {
                    addMoreView();
                } else {
                    addViewInLayout(mMoreView, -1, mMoreView.getLayoutParams(), true);
                }
                if (mMoreView.getMeasuredWidth() == 0) {
                    mMoreView.measure(MeasureSpec.makeMeasureSpec(mMoreView.getLayoutParams().width, MeasureSpec.EXACTLY)
                            , MeasureSpec.makeMeasureSpec(mMoreView.getLayoutParams().height, MeasureSpec.EXACTLY));
                }
                childLeft = PADDING_HOR;
                childRight = childLeft + mMoreView.getMeasuredWidth();
                setLayoutParam(childLeft, childBottom - mItemHeight, childRight,
                        childBottom, mMoreView);

            } else {

                // Without overflow the prise view goes after the last tag, or one row lower when
                // that passes measureWidth.
                childRight += (PADDING_HOR + mPriseView.getMeasuredWidth());
                if (childRight > measureWidth) {
                    childLeft = 0;
                    childRight = PADDING_HOR + mPriseView.getMeasuredWidth();
                    childBottom += viewHeight;
                }
            }
            // The prise button is always right-aligned: it spans from measureWidth minus its width
            // to measureWidth.
            childLeft = measureWidth - mPriseView.getMeasuredWidth();
            //赞按钮
            setLayoutParam(childLeft, childBottom - mItemHeight, measureWidth, childBottom,
                    mPriseView);
        }


        // Fires at the end of every full measure pass, not only after addSingleTag.
        if (mAddTagListener != null) {
            mAddTagListener.onAddTagFinish();
        }

        // Height ends at the last used row's bottom with no gap below; width excludes the side
        // padding.
        this.setMeasuredDimension(measureWidth, childBottom);
    }

    private View intialTagView(int type) {
        TagView tagView = null;
        // A new view on each call; setDrawCount(false) hides the count in the three simple types.
        tagView = new TagView(getContext());
        switch (type) {
            case TYPE_SIMPLE_LIGHT:
                tagView.setDrawCount(false);
                tagView.setBackgroundResource(com.lorvelix.components.photo.R.drawable.tag_bg_light);
                tagView.setTextColor(colorRed);
                break;
            case TYPE_SIMPLE_WHITE:
                tagView.setDrawCount(false);
                tagView.setBackgroundResource(com.lorvelix.components.photo.R.drawable.tag_bg_white);
                tagView.setTextColor(colorRed);
                break;
            case TYPE_SIMPLE_DARK:
                tagView.setDrawCount(false);
                tagView.setBackgroundResource(com.lorvelix.components.photo.R.drawable.tag_bg_dark);
                tagView.setTextColor(getResources().getColor(R.color.color_alpha_80_ffffff));
                break;
            case TYPE_DISPLAY_NUM:
                tagView.setBackgroundResource(com.lorvelix.components.photo.R.drawable.tag_bg_selector);
                // Only display-mode tags respond to taps; both listeners map the view to its tag
                // by child index.
                tagView.setOnClickListener(mClickListener);
                tagView.setOnLongClickListener(mLongClickListener);
                break;
            default:
                break;
        }
        return tagView;
    }

    /**
     * Reuses the Rect already stored in the view tag; onLayout casts every child's tag to Rect, so
     * a child's tag must hold nothing else.
     */
    private void setLayoutParam(int left, int top, int right, int bottom, View v) {
        Rect r = null;
        if (v.getTag() != null) {
            r = (Rect) v.getTag();
        } else {
            r = new Rect();
            v.setTag(r);
        }
        r.top = top;
        r.left = left;
        r.right = right;
        r.bottom = bottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long t1 = System.currentTimeMillis();
        final int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View v = getChildAt(i);
            Rect rect = (Rect) v.getTag();
            // Children are placed at the Rects from the last runOnMeasure; l and t are not added,
            // since the Rects are in this view's own coordinates.
            v.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
        Log.i("exe-time-onLayout", (System.currentTimeMillis() - t1) + "");
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepts any params, including null, so added children keep them; positions come from the
        // Rect tags, not from params.
        return true;
    }


    private void handleTagView(PhotoTags photoTags, View parentView) {
        TagView tagView = (TagView) parentView;
        // Counts above 99 show as "99", e.g. 150 displays "99".
        tagView.setText(photoTags.tag, photoTags.goodnum > 99 ? "99" : String.valueOf(photoTags.goodnum));
        switch (mType) {
            case TYPE_DISPLAY_NUM:
                //判断对该作品是否选择过
                if (photoTags.myAdmire == 1) {
                    tagView.setSelected(true);
                    tagView.setCountBG(mBitmapRed);
                    tagView.setTextColor(colorWhite);
                } else {
                    tagView.setSelected(false);
                    tagView.setCountBG(mBitmapWhite);
                    tagView.setTextColor(colorRed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 外部API，添加一个标签
     */
    @SuppressWarnings("unchecked")
    public void addSingleTag(PhotoTags tags, int type) {
        // mType is updated even when the tag is a duplicate and the method returns early.
        mType = type;
        //是否存在
        if (mTags.contains(tags)) {
            Toast.makeText(getContext(), "该标签已经存在", Toast.LENGTH_SHORT).show();
            return;
        }
        //添加到首位
        mTags.add(0, tags);
        // Inserting a fresh view at index 0 keeps child i aligned with mTags.get(i); runOnMeasure
        // then rebinds every view.
        addViewInLayout(intialTagView(type), 0, null, true);
        isNeedFresh = true;
        requestLayout();
        return;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long t = System.currentTimeMillis();
        // Without isNeedFresh or a new width spec the previous size is kept.
        if (isNeedFresh || widthMeasureSpec != mLastWidthSpec) {
            mLastWidthSpec = widthMeasureSpec;
            runOnMeasure(widthMeasureSpec, heightMeasureSpec);
            isNeedFresh = false;
        } else {
            this.setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
        Log.i("exe-time-moMeasure", "" + (System.currentTimeMillis() - t));
    }

    private void addPriseView() {
        // The inflated layout is attached to this view at once, then the prise view is found by
        // its id.
        LayoutInflater.from(getContext()).inflate(R.layout.item_photo_tag_prise, this, true);
        mPriseView = findViewById(R.id.prise_tag);
        mPriseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onPriseClick();
                }
            }
        });
    }

    /**
     * 查看全部 link sized three rows wide and one row high, e.g. 132 x 44 at density 2; runOnMeasure
     * measures it from those params.
     */
    private void addMoreView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(getResources().getColor(R.color.color_c7c7cd));
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.setText("查看全部");
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        this.addViewInLayout(textView, -1, new ViewGroup.LayoutParams(mItemHeight * 3, mItemHeight), true);
        mMoreView = textView;
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onMoreClick();
                }
            }
        });
    }


    /**
     * 外部API，删除某个标签
     */
    @SuppressWarnings("unchecked")
    public void removeTag(View v, PhotoTags tag) {
        // The caller must pass the view that shows this tag, or later views stop matching their
        // tags by index.
        mTags.remove(tag);
        removeViewInLayout(v);
        isNeedFresh = true;
        requestLayout();
    }

    public void removeAllTag(){
        // Swaps in a new empty list, so the caller's list from setData is no longer changed by
        // this view.
        mTags = new ArrayList<PhotoTags>(1);
        removeAllViewsInLayout();
    }


    /**
     * 外部API，切换标签的选中状态
     */
    public void toggleTagState(View v, PhotoTags tag) {
        // 1 - x flips 0 to 1 and 1 to 0; the count goes up on select and down on unselect.
        tag.myAdmire = 1 - tag.myAdmire;
        if (tag.myAdmire == 1) {
            tag.goodnum++;
        } else {
            tag.goodnum--;
        }
        handleTagView(tag, (TagView) v);

        if (mToggleAni == null) {
            // Grows to 111% around the center in 50ms, then reverses once, for 100ms in all.
            mToggleAni = new ScaleAnimation(1.0f, 1.11f, 1.0f, 1.11f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mToggleAni.setRepeatMode(Animation.REVERSE);
            mToggleAni.setRepeatCount(1);
            mToggleAni.setDuration(50);
        }
        v.startAnimation(mToggleAni);
    }

    //标签的点击事件
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The child index is the tag's position in mTags.
                mOnItemClickListener.onItemClick(v, mTags.get(indexOfChild(v)));
            }
        }
    };

    //标签的长按事件
    private OnLongClickListener mLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, mTags.get(indexOfChild(v)));
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    };


    class ViewHolder {
        TextView mTagView;
        TextView mTagNum;
        View mTagLayout;
        TagView mNewTagView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnAddTagListener(OnAddTagListener addTagListener) {
        mAddTagListener = addTagListener;
    }

    /**
     * One listener gets both the prise and the More clicks.
     */
    public void setOnPriseClickListener(OnBtnClickListener onPriseClickListener) {
        mOnBtnClickListener = onPriseClickListener;
    }

    public void setTagViewCache(ViewCache<TagView> cache){
        mViewCache = cache;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, PhotoTags obj);
    }

    public static interface OnItemLongClickListener {
        public void onItemLongClick(View view, PhotoTags obj);
    }

    public static interface OnAddTagListener {
        public void onAddTagFinish();
    }

    public static interface OnBtnClickListener {
        void onPriseClick();

        void onMoreClick();
    }
}
