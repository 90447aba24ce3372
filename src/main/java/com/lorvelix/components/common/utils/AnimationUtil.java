/*
 * Shows, hides or shakes a view with an animation and leaves it in the matching visibility state.
 * Each in and out method builds or loads an animation and passes it to aniView, which sets
 * duration and start offset, disables the view while it runs, and sets the final visibility when
 * it ends. Left, right and scale animations get an overshoot curve; top, bottom, fade and shake
 * play without one. Hidden views end as GONE, so they free their layout space.
 */
package com.lorvelix.components.common.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.lorvelix.qdhuoxing.R;

public class AnimationUtil {

    public static void leftIn(View view, long duration, int offset){
        // In methods do nothing if the view is already visible and out methods do nothing unless
        // it is, so repeated calls do not restart a running transition.
        if(view.getVisibility() != View.VISIBLE){
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_left_in),view,duration,offset,View.VISIBLE,true);
        }
    }

    public static void leftOut(View view, long duration, int offset){
        if(view.getVisibility() == View.VISIBLE){
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_left_out),view,duration,offset,View.GONE,true);
        }
    }

    public static void rightIn(View view, long duration, int offset){
        if(view.getVisibility() != View.VISIBLE){
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_right_in),view,duration,offset,View.VISIBLE,true);
        }
    }

    public static void rightOut(View view, long duration, int offset){
        if(view.getVisibility() == View.VISIBLE){
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_right_out),view,duration,offset,View.GONE,true);
        }
    }

    public static void topIn(View view, long duration, int offset){
        if(view.getVisibility() != View.VISIBLE){
            // The last argument false leaves the animation's own interpolator in place, so top and
            // bottom slides have no overshoot.
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_top_in),view,duration,offset,View.VISIBLE,false);
        }
    }

    public static void topOut(View view, long duration, int offset){
        if(view.getVisibility() == View.VISIBLE){
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_top_out),view,duration,offset,View.GONE,false);
        }
    }

    public static void bottomIn(View view, long duration, int offset){
        if(view.getVisibility() != View.VISIBLE){
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_bottom_in),view,duration,offset,View.VISIBLE,false);
        }
    }

    public static void bottomOut(View view, long duration, int offset){
        if(view.getVisibility() == View.VISIBLE){
            aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_bottom_out),view,duration,offset,View.GONE,false);
        }
    }

    public static void scaleOut(float pX, float pY, View view, long duration, int offset){
        if(view.getVisibility() == View.VISIBLE){
            // Scales both axes from full size to zero around a pivot given as a fraction of the
            // view's own size, so pX 0.5 and pY 0.5 shrink toward the centre.
            Animation anim = new ScaleAnimation(
                    1f, 0f,1f, 0f,
                    Animation.RELATIVE_TO_SELF, pX,
                    Animation.RELATIVE_TO_SELF, pY
                    );
            aniView(anim,view,duration,offset,View.GONE,true);
        }
    }

    public static void scaleIn(float pX, float pY, View view, long duration, int offset){
        if(view.getVisibility() != View.VISIBLE){
            Animation anim = new ScaleAnimation(
                    0f, 1f,0f, 1f,
                    Animation.RELATIVE_TO_SELF, pX,
                    Animation.RELATIVE_TO_SELF, pY
            );
            aniView(anim,view,duration,offset,View.VISIBLE,true);
        }
    }

    public static void shake(View view, long duration, int offset){
        // Runs with no visibility guard and always ends with the view VISIBLE, so it can shake a
        // view that is already shown.
        aniView(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake),view,duration,offset,View.VISIBLE,false);
    }

    public static void fadeIn(View view, long duration, int offset){
        if(view.getVisibility() != View.VISIBLE){
            Animation anim = new AlphaAnimation(0, 1);
            aniView(anim,view,duration,offset,View.VISIBLE,false);
        }
    }

    public static void fadeOut(View view, long duration, int offset){
        if(view.getVisibility() == View.VISIBLE){
            Animation anim = new AlphaAnimation(1, 0);
            aniView(anim,view,duration,offset,View.GONE,false);
        }
    }

    public static void aniView(final Animation anim,final View view,long duration,int offset,final int visibility, boolean isOvs){
        anim.setDuration(duration);
        anim.setStartOffset(offset);
        // The view stays disabled until onAnimationEnd, so it ignores clicks while it is moving.
        view.setEnabled(false);
        if(isOvs){
            // Tension 2.0 makes the motion pass its end point and settle back.
            anim.setInterpolator(new OvershootInterpolator(2.0f));
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Making the view visible at start lets in animations appear at all; out
                // animations are already visible, and the final state is set only at the end.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Out animations reach GONE here rather than before they play, which would leave
                // nothing to see.
                view.setVisibility(visibility);
                view.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }
}
