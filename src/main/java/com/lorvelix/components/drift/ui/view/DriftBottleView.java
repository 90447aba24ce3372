/*
 * Animates a single drift bottle: it grows in while sliding to a point near the centre of a host
 * view and then shakes, shows its picture or a placeholder, and on opening tilts and splits into a
 * cap and a body that slide apart. initView inflates the layout lazily, guarded by mRootView,
 * since the constructors only store the context. The animation entry points and setBottle call
 * initView themselves, but showThumbImage and clear do nothing until something has inflated.
 * Opening runs rotateBottleViews, then transOpenBottle, then the listener.
 */
package com.lorvelix.components.drift.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 瓶子动画
 */
public class DriftBottleView extends RelativeLayout {
    Context mContext;

    private DriftBottle mBottle;

    //正面
    View mRootView; //根布局
    ImageView mThumbNailView;
    ImageView mBottleView;
    private TextView mCityView;

    //背面
    ImageView mBottleCapView;
    ImageView mBottleBodyView;

    /***********************************初始化相关*************************************/

    public DriftBottleView(Context context) {
        super(context);
        mContext = context;
    }



    public DriftBottleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DriftBottleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }



    /**
     * Inflates only once; later calls keep the existing child views and their current state.
     */
    private void initView(Context context){
        if (mRootView == null){
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_bottle_animation,this,true);

            mThumbNailView= (ImageView) mRootView.findViewById(R.id.drift_home_bottle_content_iv);
            mCityView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_hometown);
            mBottleView = (ImageView) mRootView.findViewById(R.id.drift_bottel_default_bg_iv);
            mBottleCapView = (ImageView) mRootView.findViewById(R.id.drift_bottel_cap_iv);
            mBottleBodyView = (ImageView) mRootView.findViewById(R.id.drift_bottel_body_iv);

        }
    }


    /**
     * 抽取了瓶子
     */
    public void setBottle(DriftBottle bottle) {
        // A null bottle is ignored and leaves any earlier bottle in place.
        if (bottle!=null){
            mBottle = bottle;
            initView(mContext);
            // Rewrites city on the passed bottle object itself: blank becomes the default city
            // string, anything else goes through DriftUtil.getCity, and the result is what the
            // label shows.
            if (StringCheckUtils.isNullOrEmptyText(mBottle.city)){
                mBottle.city = mContext.getString(R.string.drift_default_city_name);
            } else {
                mBottle.city = DriftUtil.getCity(mBottle.city);
            }
            mCityView.setText(mBottle.city);
        }
    }


    /**
     * 获得图片，做动画
     */
    public ImageView getThumbView(){
        return mThumbNailView;
    }


    public void showDriftBottleAnim(final View view){
        initView(mContext);
        // Stays invisible during the 300 ms delay, which is posted on the host view, so the bottle
        // does not show at its resting spot before showAnimation scales it from zero using the
        // host's measured size.
        this.setVisibility(INVISIBLE);
        // 延迟300ms后再开始动画
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimation(view);
            }
        },300);
    }

    /**
     * 显示Iv内容
     */
    public void showThumbImage(){
        // Needs both an inflated layout and a bottle; otherwise nothing changes.
        if (mThumbNailView!=null&&mBottle!=null){
            mThumbNailView.setVisibility(VISIBLE);
            // An existing local image file is loaded through ImageLoader and stretched to fill;
            // otherwise a placeholder background and head icon are shown centred, scaled down only
            // if too large.
            if (DriftUtil.fileExists(mBottle.imagefilename)){
                ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(mBottle.imagefilename),mThumbNailView);
                // Removes any placeholder background left from a previous bottle.
                mThumbNailView.setBackgroundResource(0);
                mThumbNailView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                mThumbNailView.setBackgroundResource(R.drawable.home_empty_card);
                mThumbNailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mThumbNailView.setImageResource(R.drawable.home_empty_card_head);
            }
        }
    }


    public void hideThumbImage(){
        if (mThumbNailView!=null){
            mThumbNailView.setImageBitmap(null);
            mThumbNailView.setBackgroundResource(0);
        }
    }


    public interface BottleOpenedListener{
        void onOpened();
    }

    /**
     * 显示打开的动画
     */
    public void showOpenBottleAnim(final View view, final BottleOpenedListener listener){
        initView(mContext);
        Animation openAnim = AnimationUtils.loadAnimation(mContext, R.anim.home_bottle_rotate);
        openAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                transOpenBottle(view,listener);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Stops the shake that showAnimation started on the root before the tilt begins.
        mRootView.clearAnimation();
        rotateBottleViews(view, listener);
    }

    private void rotateBottleViews(final View view, final BottleOpenedListener listener){
        mCityView.setVisibility(GONE);
        // Picture and bottle tilt 0 to 30 degrees together over 200 ms; the city label is hidden
        // first.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mThumbNailView, "rotation", new float[]{0, 30});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBottleView, "rotation", new float[]{0, 30});
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(200);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.playTogether(animator1,animator2);
        animSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // The split stage starts only when the tilt finishes.
                transOpenBottle(view,listener);
            }

        });
        animSet.start();
    }


    final void transOpenBottle(final View view, final BottleOpenedListener listener){
        // Cap moves 500 px up and body 1500 px down over 500 ms; translation is in pixels, so
        // these distances do not scale with screen density.
        ObjectAnimator animatorCap = ObjectAnimator.ofFloat(mBottleCapView, "translationY", new float[]{0,-500});
        ObjectAnimator animatorBody =ObjectAnimator.ofFloat(mBottleBodyView, "translationY", new float[]{0,1500});
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(500);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.playTogether(animatorCap, animatorBody);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the whole bottle and the picture are swapped for the separate cap
                // and body images, which then slide apart.
                mBottleView.setVisibility(GONE);
                mThumbNailView.setVisibility(GONE);
                mBottleCapView.setVisibility(View.VISIBLE);
                mBottleBodyView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // A null listener is allowed; the callback comes once both slides are over.
                if (listener!=null){
                    listener.onOpened();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.start();
    }



    final void showAnimation(View view){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(DriftBottleView.this, "scaleX", new float[]{0F, 1.0f});
        animator1.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(DriftBottleView.this, "scaleY", new float[]{0F, 1.0f});
        animator2.setInterpolator(new AccelerateInterpolator());

        // The target translation centres this view in the host and lifts it 50 px, using integer
        // division: a 1080x1920 host and a 400x600 bottle give fromX 540 - 200 = 340 and fromY 960
        // - 300 - 50 = 610.
        float fromX = view.getMeasuredWidth() / 2 - getMeasuredWidth() / 2;
        float fromY = view.getMeasuredHeight() / 2 - getMeasuredHeight() / 2-50;
        // Start values are getX() and getY() minus 160, with X decelerating and Y accelerating
        // toward the target over 1500 ms while the scale grows from 0 to 1.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(DriftBottleView.this, "translationX", new float[]{getX() - 160, fromX});
        animator3.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(DriftBottleView.this, "translationY", new float[]{getY() - 160, fromY});
        animator4.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(1500);
        animSet.playTogether(animator1, animator2, animator3, animator4);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fly-in ends the shake starts on the root layout; showOpenBottleAnim
                // and clear stop it.
                Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.home_bottle_shake);
                mRootView.startAnimation(shakeAnim);
            }
        });
        // Made visible only after the scale animators have been started from 0.
        DriftBottleView.this.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the root shake and any view animation on this view, then drops all four images; does
     * nothing before the layout is inflated.
     */
    public void clear(){
        if (mRootView!=null){
            mRootView.clearAnimation();
            clearAnimation();
            mThumbNailView.setImageDrawable(null);
            mBottleView.setImageDrawable(null);
            mBottleCapView.setImageDrawable(null);
            mBottleBodyView.setImageDrawable(null);
        }
    }

}
