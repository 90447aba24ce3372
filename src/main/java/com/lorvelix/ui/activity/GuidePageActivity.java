/*
 * Shows a four-page onboarding pager whose pages run frame, rotation and fade animations, with an
 * image indicator for the current page. onCreate inflates the layout and attaches
 * GuidePagerAdapter. It then uses reflection to swap the pager's internal scroller for one with a
 * fixed 500 ms duration. The adapter keeps the animated views of the latest instance of each page
 * in fields, so startPageAnimations, showFinalFrame and releaseViews act on whichever pages were
 * built last. The start button on the last page calls showFinalFrame and then posts a
 * GuideFinishRunnable, and onDestroy releases the adapter's views before detaching it.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Scroller;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.FrameAnimView;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.LogUtil;

import java.lang.reflect.Field;

public class GuidePageActivity extends QDActivity implements View.OnClickListener {

    public static final String TAG = GuidePageActivity.class.getSimpleName();

    ViewPager viewPager;
    private ImageView pageIndexView;

    GuidePagerAdapter adapter;

    /**
     * Both listeners are created at field initialisation, before onCreate, so initViews and the
     * adapter can attach them; each receives this activity.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);
    View.OnClickListener pageClickListener = new GuideNextClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        initViews();
        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Set explicitly here because the pager opens at position 0.
        pageIndexView.setImageResource(R.drawable.guide_page_select_1);

        // The same next-page listener is also set on every page view in instantiateItem.
        viewPager.setOnClickListener(pageClickListener);

        try {
            Field mScroller;
            // "mScroller" is ViewPager's private Scroller field; replacing it with SlowScroller
            // makes each page change take 500 ms. If the field is missing or inaccessible, the
            // exception is printed and the pager keeps its default scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SlowScroller scroller = new SlowScroller(viewPager.getContext(), new LinearInterpolator());
            mScroller.set(viewPager, scroller);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    private void initViews() {
        pageIndexView = (ImageView) findViewById(R.id.page_index_iv);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With four pages and a limit of 3 on each side, every page is instantiated and kept once
        // the pager lays out, so the adapter's fields for all four pages get filled.
        // startPageAnimations relies on this, since it stops the second, third and fourth page
        // views without null checks.
        viewPager.setOffscreenPageLimit(3);//预加载个数3个页面
    }

    @Override
    public void onClick(View arg0) {
        // Only the start button on the fourth page registers this activity as its click listener,
        // in createFourthPage.
        switch (arg0.getId()) {
            case R.id.btn_red_start:
                // Freezes the fourth page on its final frames before the GuideFinishRunnable is
                // posted to mHandler.
                adapter.showFinalFrame();
                mHandler.postDelayed(new GuideFinishRunnable(this), 0);
                break;
        }
    }

    /**
     * Maps pager positions 0 to 3 onto the matching indicator drawable; any other value, including
     * a negative one, keeps the first-page image.
     */
    protected void setPageIndicator(int position) {
        int imageId = R.drawable.guide_page_select_1;
        switch (position) {
            case 0:
                break;
            case 1:
                imageId = R.drawable.guide_page_select_2;
                break;
            case 2:
                imageId = R.drawable.guide_page_select_3;
                break;
            case 3:
                imageId = R.drawable.guide_page_select_4;
                break;
        }

        pageIndexView.setImageResource(imageId);

    }

    /**
     * Both startScroll overloads discard the caller's duration and use the fixed field. A page
     * scroll of any distance therefore animates for 500 ms, using the linear interpolator passed
     * in from onCreate.
     */
    private class SlowScroller extends Scroller {

        private int duration = 500;

        public SlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

    }

    /**
     * Builds four fixed pages on demand and keeps the last built view of each page, plus its
     * animated children, in fields so that other methods can start, stop or clear their
     * animations.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private View firstPageView;
        private FrameAnimView firstPageLeftView, firstPageBottomView;
        private View secondPageView;
        private FrameAnimView secondPageBottomView;
        private View thirdPageView;
        private FrameAnimView thirdPageBottomView;
        private View fourthPageView;
        private FrameAnimView fourthPageBottomView, fourthPageFireView;

        private Context context;

        public GuidePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed whenever
            // notifyDataSetChanged is called, so all pages are rebuilt through instantiateItem and
            // the stored fields are replaced.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        /**
         * Only the view is removed from the pager; the field that holds it stays set, so
         * releaseViews can still reach a detached page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }


        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No adapter state is saved or restored; pages are always rebuilt from their layouts.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        /**
         * 在activity destroy的时候调用
         */
        public void releaseViews() {
            // Stops each animated child that was created and clears its drawable, then empties
            // each page layout. Every reference is null-checked because a page may never have been
            // instantiated.
            if (firstPageLeftView != null) {
                firstPageLeftView.clearAnimation();
                firstPageLeftView.setImageDrawable(null);
            }
            if (firstPageBottomView != null) {
                firstPageBottomView.clearAnimation();
                firstPageBottomView.setImageDrawable(null);
            }
            if (secondPageBottomView != null) {
                secondPageBottomView.clearAnimation();
                secondPageBottomView.setImageDrawable(null);
            }

            if (thirdPageBottomView != null) {
                thirdPageBottomView.clearAnimation();
                thirdPageBottomView.setImageDrawable(null);
            }

            if (fourthPageBottomView != null) {
                fourthPageBottomView.clearAnimation();
                fourthPageBottomView.setImageDrawable(null);

            }

            if (fourthPageFireView != null) {
                fourthPageFireView.clearAnimation();
                fourthPageFireView.setImageDrawable(null);
            }

            // The casts require each inflated page root to be a ViewGroup.
            if(firstPageView != null){
                ((ViewGroup) firstPageView).removeAllViews();
            }

            if(secondPageView != null){
                 ((ViewGroup) secondPageView).removeAllViews();
            }

            if(thirdPageView != null){
                ((ViewGroup) thirdPageView).removeAllViews();
            }

            if(fourthPageView != null){
                ((ViewGroup) fourthPageView).removeAllViews();
            }


        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call inflates a fresh page and overwrites the matching field, so after a
            // rebuild the fields point to the newest instance, and every page root gets the
            // next-page listener. A position outside 0 to 3 would add nothing and return null,
            // which a getCount of 4 prevents.
            View contentView = null;
            switch (position) {
                case 0:
                    firstPageView = createFirstPage();
                    firstPageView.setOnClickListener(pageClickListener);
                    container.addView(firstPageView);
                    contentView = firstPageView;
                    break;
                case 1:
                    secondPageView = createSecondPage();
                    secondPageView.setOnClickListener(pageClickListener);
                    container.addView(secondPageView);
                    contentView = secondPageView;
                    break;
                case 2:
                    thirdPageView = createThirdPage();
                    thirdPageView.setOnClickListener(pageClickListener);
                    container.addView(thirdPageView);
                    contentView = thirdPageView;
                    break;
                case 3:
                    fourthPageView = createFourthPage();
                    fourthPageView.setOnClickListener(pageClickListener);
                    container.addView(fourthPageView);
                    contentView = fourthPageView;
                    break;
            }
            return contentView;
        }

        /**
         * The first page animates as soon as it is built. The bottom sequence runs with the
         * one-shot flag true and the left sequence with it false, both with a delay argument of
         * 30.
         */
        private View createFirstPage() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_guid_page_first, null);
            firstPageLeftView = (FrameAnimView) view.findViewById(R.id.guide_page_first_left_iv);
            firstPageBottomView = (FrameAnimView) view.findViewById(R.id.guide_page_first_bottom_iv);
            startFrameAnim(firstPageBottomView, QDAnimUtils.GUID_FIST_PAGE_BOTTOM_ANIM, 30, true);
            startFrameAnim(firstPageLeftView, QDAnimUtils.GUID_FIST_PAGE_TOP_ANIM, 30, false);

            return view;
        }

        /**
         * The three circle images start rotating at once, while the bottom view only shows a fixed
         * image; its frame sequence starts from startPageAnimations(1).
         */
        public View createSecondPage() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_guid_page_second, null);
            ImageView bigCircleIv = (ImageView) view.findViewById(R.id.second_circle_big_iv);
            ImageView middleCircleIv = (ImageView) view.findViewById(R.id.second_circle_middle_iv);
            ImageView smallCircleIv = (ImageView) view.findViewById(R.id.second_circle_small_iv);
            secondPageBottomView = (FrameAnimView) view.findViewById(R.id.guide_page_second_bottom_iv);
            secondPageBottomView.setImageResource(R.drawable.guide_second_tortoise10020);
            startRotateAnim(bigCircleIv);
            startRotateAnim(middleCircleIv);
            startRotateAnim(smallCircleIv);
            return view;
        }

        /**
         * The four coloured images fade with start offsets of 100, 200, 300 and 400 ms, so they
         * pulse out of step. The bottom view gets its frames only from startPageAnimations(2).
         */
        public View createThirdPage() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_guid_page_third, null);
            ImageView iv1 = (ImageView) view.findViewById(R.id.guide_page_third_blue);
            ImageView iv2 = (ImageView) view.findViewById(R.id.guide_page_third_yellow);
            ImageView iv3 = (ImageView) view.findViewById(R.id.guide_page_third_orange);
            ImageView iv4 = (ImageView) view.findViewById(R.id.guide_page_third_green);
            thirdPageBottomView = (FrameAnimView) view.findViewById(R.id.guide_page_third_bottom_iv);
            startAlphaAnim(iv1, 100);
            startAlphaAnim(iv2, 200);
            startAlphaAnim(iv3, 300);
            startAlphaAnim(iv4, 400);
            return view;
        }

        /**
         * Neither frame view is started here; both start only in startPageAnimations(3).
         */
        public View createFourthPage() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_guid_page_fourth, null);
            Button startNewPageBtn = (Button) view.findViewById(R.id.btn_red_start);
            fourthPageBottomView = (FrameAnimView) view.findViewById(R.id.guide_page_fourth_bottom_iv);
            fourthPageFireView = (FrameAnimView) view.findViewById(R.id.guide_page_fourth_fire_iv);
            startNewPageBtn.setOnClickListener(GuidePageActivity.this);
            return view;
        }

        /**
         * Sets the frame list, delay and one-shot flag on the view, then starts it. If loading the
         * frames throws OutOfMemoryError, the error is swallowed, and the third and fourth pages'
         * views, where already built, get a single static frame instead.
         */
        private void startFrameAnim(FrameAnimView animView, int[] animRes, int animDelay, boolean isShotOne) {
            try {
                animView.setResIds(animRes, animDelay);
                animView.setShotone(isShotOne);
                animView.startAnim();
            }catch(OutOfMemoryError e){
                LogUtil.verbose(TAG, "somewhere is wrong,you just ignore");
                //静态资源放到一半的时候OOM了，不管它,简单处理下
                if(thirdPageBottomView != null){
                    thirdPageBottomView.setImageResource(R.drawable.guide_third_jump10001);
                }

                if(fourthPageFireView != null){
                    fourthPageFireView.setImageResource(R.drawable.guide_fourth_firework10001);
                }

            }
        }

        /**
         * 开启页面的动画
         * @param position
         */
        public void startPageAnimations(int position){

            // The frame views of pages two to four are stopped first, so only the page being shown
            // runs their sequences; the first page's views are not stopped here. All four fields
            // must be non-null before the first call.
            secondPageBottomView.stopAnim();
            thirdPageBottomView.stopAnim();
            fourthPageBottomView.stopAnim();
            fourthPageFireView.stopAnim();


            switch(position){
                case 0:
                    startFrameAnim(firstPageBottomView, QDAnimUtils.GUID_FIST_PAGE_BOTTOM_ANIM, 30, true);
                    startFrameAnim(firstPageLeftView, QDAnimUtils.GUID_FIST_PAGE_TOP_ANIM, 30, false);
                    break;
                case 1:
                    startFrameAnim(secondPageBottomView, QDAnimUtils.GUID_SECOND_PAGE_BOTTOM_ANIM, 30, false);
                    break;
                case 2:

                    // The third page uses its own delay constant and calls FrameAnimView directly,
                    // so an OutOfMemoryError here is not caught by startFrameAnim.
                    thirdPageBottomView.setResIds(QDAnimUtils.GUID_THIRD_PAGE_BOTTOM_ANIM, QDAnimUtils.GUID_THIRD_PAGE_BOTTOM_DELAY);
                    thirdPageBottomView.setShotone(false);
                    thirdPageBottomView.startAnim();
                    break;
                case 3:
                    startFrameAnim(fourthPageBottomView, QDAnimUtils.GUID_FOURTH_PAGE_BOTTOM_ANIM, 30, false);
                    startFrameAnim(fourthPageFireView, QDAnimUtils.GUID_FOURTH_PAGE_ABOVE_ANIM, 30, false);
                    break;
            }
        }

        private void startRotateAnim(ImageView imageView) {
            // The loaded animation's duration is overridden to 4000 ms and its interpolator to
            // linear, so the rotation speed is constant; other settings come from rotate_anim.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            anim.setDuration(4000);
            anim.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(anim);
        }

        public void startAlphaAnim(ImageView imageView, long offsetTime) {
            // Fades from full opacity to 0.1 over 500 ms, then reverses, forever; after the start
            // offset, one bright-dim-bright cycle takes 1000 ms.
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.1f);
            anim.setDuration(500);
            anim.setStartOffset(offsetTime);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            imageView.setAnimation(anim);
        }

        public void showFinalFrame() {
            // Requires the fourth page to have been built; it is called from onClick before the
            // finish runnable is posted.
            fourthPageBottomView.stopAnim();
            fourthPageFireView.stopAnim();
            fourthPageBottomView.setImageResource(R.drawable.guide_fourth_together10001);
            fourthPageFireView.setImageResource(R.drawable.guide_fourth_firework10001);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released and detached once; nulling it makes any later pass skip this
        // block.
        if(adapter != null){
            adapter.releaseViews();
            adapter = null;
            viewPager.setAdapter(null);
        }

        // Only requests a garbage collection; the runtime may ignore it.
        System.gc();
    }

}
