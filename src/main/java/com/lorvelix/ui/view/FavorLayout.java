/*
 * Spawns heart ImageViews at a bottom corner of this layout and sends each one up along a random
 * curve to the top edge while it grows and fades, then removes it. Each heart runs two animations
 * in sequence: a 50 ms entry animation sets its alpha, shrinks it to 0.1 scale and gives it a
 * random tilt, and then a curve animation moves it. BezierListenr updates the position, scale and
 * alpha on every frame of the curve animation. All hearts share the layout params, the random
 * source, the measured size and the corner held in mPosition. Hearts are only added once onMeasure
 * has stored a positive size.
 */
package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.BezierEvaluator;
import com.lorvelix.utils.LogUtil;

import java.util.Random;

import org.json.JSONArray;

/**
 * 爱心动画
 */
public class FavorLayout extends RelativeLayout {
    private static final String TAG = "FavorLayout";

    /**
     * Values for mPosition: they choose both the corner where hearts start and the range of x
     * values the curve uses.
     */
    public static final int POS_RIGHT_BOTTOM = 0;
    public static final int POS_LEFT_BOTTOM = 1;

    /**
     * Shared by every spawned heart. The rules pin the heart to the bottom-left or bottom-right
     * corner of the parent.
     */
    private RelativeLayout.LayoutParams lp;
    /**
     * Every heart view uses this size, taken from the intrinsic size of drawables[0].
     */
    private int dHeight;
    private int dWidth;

    private Interpolator line = new LinearInterpolator();

    private Interpolator[] interpolators;

    private Random random = new Random();
    private Drawable[] drawables;
    private Drawable[] drawablesTV;
    /**
     * Measured size of this layout, stored by onMeasure; the curve points are computed from it.
     */
    private int mWidth;
    private int mHeight;
    private int mPosition = 0; //0：右下 ，1 ：左下

    /**
     * Builds a new params object rather than editing the old one, so hearts already on screen keep
     * their old rules. Only hearts added after this call use the new corner.
     */
    public void setPostion(int position) {
        mPosition = position;
        lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        if (mPosition == POS_LEFT_BOTTOM) {
            lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (mPosition == POS_RIGHT_BOTTOM) {
            lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads both sets of heart images and builds the params for the default corner,
     * POS_RIGHT_BOTTOM. drawables[0] and drawables[1] hold the same red heart, so a random pick
     * gives red with odds of 2 in 7.
     */
    private void init() {
        drawables = new Drawable[7];
        drawables[0] = getResources().getDrawable(R.drawable.praise_heart_r);
        drawables[1] = getResources().getDrawable(R.drawable.praise_heart_r);
        drawables[2] = getResources().getDrawable(R.drawable.praise_heart_g);
        drawables[3] = getResources().getDrawable(R.drawable.praise_heart_b);
        drawables[4] = getResources().getDrawable(R.drawable.praise_heart_o);
        drawables[5] = getResources().getDrawable(R.drawable.praise_heart_y);
        drawables[6] = getResources().getDrawable(R.drawable.praise_heart_v);


        drawablesTV = new Drawable[12];
        drawablesTV[0] = getResources().getDrawable(R.drawable.praise_heart_r_tv);
        drawablesTV[1] = getResources().getDrawable(R.drawable.praise_heart_g_tv);
        drawablesTV[2] = getResources().getDrawable(R.drawable.praise_heart_b_tv);
        drawablesTV[3] = getResources().getDrawable(R.drawable.praise_heart_o_tv);
        drawablesTV[4] = getResources().getDrawable(R.drawable.praise_heart_y_tv);
        drawablesTV[5] = getResources().getDrawable(R.drawable.praise_heart_v_tv);
        drawablesTV[6] = getResources().getDrawable(R.drawable.praise_heart_111_tv);
        drawablesTV[7] = getResources().getDrawable(R.drawable.praise_heart_222_tv);
        drawablesTV[8] = getResources().getDrawable(R.drawable.praise_heart_333_tv);
        drawablesTV[9] = getResources().getDrawable(R.drawable.praise_heart_444_tv);
        drawablesTV[10] = getResources().getDrawable(R.drawable.praise_heart_555_tv);
        drawablesTV[11] = getResources().getDrawable(R.drawable.praise_heart_666_tv);

        dHeight = drawables[0].getIntrinsicHeight();
        dWidth = drawables[0].getIntrinsicWidth();
        lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        if (mPosition == POS_LEFT_BOTTOM) {
            lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (mPosition == POS_RIGHT_BOTTOM) {
            lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        // Holds only the linear interpolator; getAnimator reads entry 0.
        interpolators = new Interpolator[1];
        interpolators[0] = line;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each heart's curve runs from the bottom corner (mHeight - dHeight) to y = 0, so the
        // measured size has to be known before any heart is spawned.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    public FavorLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Plain heart: it always uses drawables[0] and the fast timing.
     */
    public void addFavor() {
        addFavor(false);
    }

    /**
     * 添加favor
     *
     * @param isSlow
     */
    public void addFavor(boolean isSlow) {
    	addFavor(isSlow, false, false);
    }
    
    /**
     * 添加favor（随机TV样式，参数未使用）
     *
     * @param isSlow
     */
    public void addRandomFavor(boolean isSlow) {
    	// Always picks a random TV-style heart with the fast timing; the isSlow argument has no
    	// effect on it.
    	addFavor(false, true, true);
    }

    /**
     * When isRandom is false the heart is always drawables[0] and isTv has no effect. Otherwise
     * isTv chooses which of the two image arrays the random index is drawn from.
     */
    private void addFavor(boolean isSlow, boolean isRandom, boolean isTv) {
    	LogUtil.verbose(TAG, "slow:"+isSlow);
        // Before the first measure both sizes are 0, so the call only logs and no view is added.
        if (mWidth > 0 && mHeight > 0) {
            ImageView imageView = new ImageView(getContext());
            Random rand = new Random();
            if(isRandom) {
            	if(isTv){
            		imageView.setImageDrawable(drawablesTV[rand.nextInt(drawablesTV.length)]);
            	}else {
					imageView.setImageDrawable(drawables[rand.nextInt(drawables.length)]);
				}
            }else {
            	imageView.setImageDrawable(drawables[0]);
            }
            
            imageView.setLayoutParams(lp);
            addView(imageView);

            Animator set = getAnimator(isSlow, imageView);
            // The listener removes the view once the whole sequence ends, so children do not pile
            // up.
            set.addListener(new AnimEndListener(imageView));
            set.start();
        } else {
            LogUtil.info(TAG, "addFavor: mWidth："+mWidth+", mHeight:"+mHeight);
        }
    }

    public void addHighFavor(JSONArray favorInfo) {
        addHighFavor(false, favorInfo);
    }

    /**
     * Each entry of favorInfo is an index into drawables, and one heart is spawned per valid
     * entry, all in the same call. A repeated index gives several hearts of that colour.
     */
    public void addHighFavor(boolean isSlow, JSONArray favorInfo) {
        if (mWidth > 0 && mHeight > 0) {
        	
        	if(favorInfo != null){
            	for (int i = 0; i < favorInfo.length(); i++) {
            		// optInt returns 0 for an entry that is missing or not a number, so such an
            		// entry spawns the first red heart. The range check then drops negative
            		// indices and indices of 7 or more.
            		int index = favorInfo.optInt(i);
            		if (index < 0 || index >= drawables.length) {
            			continue;
            		}
            		ImageView imageView = new ImageView(getContext());
                	imageView.setImageDrawable(drawables[index]);
                    
                    imageView.setLayoutParams(lp);
                    addView(imageView);

                    Animator set = getAnimator(isSlow, imageView);
                    
                    set.addListener(new AnimEndListener(imageView));
                    set.start();
				}
            }
            
        } else {
            LogUtil.info(TAG, "addFavor: mWidth："+mWidth+", mHeight:"+mHeight);
        }
    }
    
    private Animator getAnimator(boolean isSlow, View target) {
        AnimatorSet enter = getEnterAnimtor(isSlow, target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(isSlow, target);
        AnimatorSet finalSet = new AnimatorSet();
        // The entry animation runs first (50 ms), then the curve animation (3000 ms when slow,
        // 2400 ms otherwise).
        finalSet.playSequentially(enter, bezierValueAnimator);
        // Setting an interpolator on an AnimatorSet passes it on to the child animations, so both
        // stages run linearly.
        finalSet.setInterpolator(interpolators[0]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private AnimatorSet getEnterAnimtor(boolean isSlow, View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;

        if (isSlow) {
            scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.1f, 0.1f);
            scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.1f, 0.1f);
        } else {
            scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.1f, 0.1f);
            scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.1f, 0.1f);

        }
        // Only one value is given, so the rotation animates from the view's current rotation to a
        // random angle from -45 to 44 degrees.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, View.ROTATION, random.nextInt(90) - 45);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(50);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY, rotation);
        set.setTarget(target);
        return set;
    }

    /**
     * 属性动画
     */
    private ValueAnimator getBezierValueAnimator(boolean isSlow, View target) {
        // point3 is the start at the bottom corner and point4 is the end on the top edge. point1
        // and point2 are the intermediate points given to BezierEvaluator.
        PointF point1 = null;
        PointF point2 = null;
        PointF point4 = null;
        PointF point3 = null;

        // bottom sets the range for the end x. With mWidth = 600 it is 240 when slow and 400
        // otherwise.
        int bottom = 0;
        if (isSlow)
            bottom = mWidth * 2 / 5;
        else
            bottom = mWidth * 2 / 3;

        // From the right corner the end x lies in [0, bottom). From the left corner it is shifted
        // by mWidth/3; with mWidth = 600 and the fast timing it lies in [200, 600).
        if (mPosition == POS_RIGHT_BOTTOM) {
            point4 = new PointF(random.nextInt(bottom), 0);
            point2 = getPointF(2, point4.x);
            point1 = getPointF(1, point4.x);
            point3 = new PointF(mWidth - dWidth, mHeight - dHeight);
        } else if (mPosition == POS_LEFT_BOTTOM) {
            int i = mWidth/3 ;
            point4 = new PointF(random.nextInt(bottom) + i, 0);
            point2 = getPointF(2, point4.x);
            point1 = getPointF(1, point4.x);
            point3 = new PointF(0, mHeight - dHeight);
        }


        Log.d(TAG, "startPoint x:" + point3.x + ", y:" + point3.y);
        Log.d(TAG, "point1 x:" + point1.x + ", y:" + point1.y);
        Log.d(TAG, "point2 x:" + point2.x + ", y:" + point2.y);
        Log.d(TAG, "endPoint x:" + point4.x + ", y:" + point4.y);


        //初始化一个BezierEvaluator
        BezierEvaluator evaluator = new BezierEvaluator(point2, point1);
        //这里最好画个图,显示一下这个坐标
        ValueAnimator anim = ValueAnimator.ofObject(evaluator, point3, point4);
        anim.addUpdateListener(new BezierListenr(isSlow, target));
        anim.setTarget(target);

        if (isSlow)
            anim.setDuration(3000);
        else
            anim.setDuration(2400);

        return anim;
    }

    /**
     * scale 2 gives the point nearer the end x and scale 1 the point nearer the starting edge.
     * From the right corner with mWidth = 600 and endx = 200, scale 2 picks x in [200, 400) and
     * scale 1 picks x in [400, 600).
     */
    private PointF getPointF(int scale, float endx) {
        PointF pointF = new PointF();
        if (scale > 1) {
            if (mPosition == POS_LEFT_BOTTOM) {
                pointF.x = random.nextInt((int) (endx / 2.0f));
            } else {
                pointF.x = endx + random.nextInt((int) ((mWidth - endx) / 2.0f));
            }
        } else {
            if (mPosition == POS_LEFT_BOTTOM) {
                pointF.x = endx / 2 + random.nextInt((int) (endx / 2.0f));
            } else {
                pointF.x = (mWidth - endx) / 2.0f + endx + random.nextInt((int) ((mWidth - endx) / 2.0f));
            }
        }
        // i is 0 or 2. At 0 the point sits at the start height. At 2 it is raised by twice the
        // squared distance to the starting edge, divided by mHeight. For example, mWidth 600,
        // mHeight 1000, dHeight 50 and x 500 from the right corner give 2*100*100/1000 = 20, so y
        // = 930.
        float i = random.nextInt(2) * 2;
        if (mPosition == POS_LEFT_BOTTOM)
            pointF.y = mHeight - dHeight - (i * pointF.x * pointF.x / mHeight);
        else
            pointF.y = mHeight - dHeight - (i * (mWidth - pointF.x) * (mWidth - pointF.x) / mHeight);
        return pointF;
    }

    /**
     * Receives the point computed by BezierEvaluator on each frame and also sets the heart's scale
     * and alpha from the animated fraction.
     */
    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        private boolean isSlow;

        public BezierListenr(boolean isSlow, View target) {
            this.target = target;
            this.isSlow = isSlow;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //这里获取到贝塞尔曲线计算出来的的x y值 赋值给view 这样就能让爱心随着曲线走啦
            PointF point = (PointF) animation.getAnimatedValue();
            // setX and setY place the view's top-left corner, which is why the start point
            // subtracts dWidth and dHeight.
            target.setX(point.x);
            target.setY(point.y);

            // Slow hearts grow to scale 1 by the end, and fast hearts to 2.8. A fast heart passes
            // 0.1 once the fraction exceeds about 0.036.
            float v = 0f;
            if (isSlow) {
                v = animation.getAnimatedFraction();
            } else {
                v = animation.getAnimatedFraction() * 2.8f;
            }

            // Until v exceeds 0.1 the scale is left at the 0.1 set by the entry animation, so the
            // heart never shrinks below that size.
            if (v > 0.1) {
                target.setScaleX(v);
                target.setScaleY(v);
            }

            // 透明度渐变
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Attached to the full sequence in getAnimator, so removal waits for both the entry and the
     * curve animation.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // Removing the view here is the only place a spawned heart leaves the layout.
            FavorLayout.this.removeView(target);
            Log.v(TAG, "removeView后子view数:" + FavorLayout.this.getChildCount());


        }
    }
}
