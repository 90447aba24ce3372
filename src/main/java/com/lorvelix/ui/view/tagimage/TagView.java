/*
 * Animates a tag marker by alternating whiteAnimation and blackAnimation1 on viewPointer, with
 * each end listener starting the next step while isShow is true. clearAnim clears the icons'
 * animations and drops the flag every listener checks before chaining. show restarts the loop from
 * the white step. setData stores a MomentTag, shows its name with the brand icon and restarts the
 * loop, and clicks hand the view and tag to an optional listener. Subclasses must assign the icon
 * and text fields before any of this runs.
 */
package com.lorvelix.ui.view.tagimage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.db.model.MomentTag;
import com.lorvelix.qdhuoxing.R;

public class TagView extends RelativeLayout implements View.OnClickListener {
    protected ImageView geoIcon;
    protected ImageView brandIcon;
    public ImageView blackIcon1;
    public ImageView blackIcon2;
    public ImageView viewPointer;
    public TextView textview;

    /**
     * Gates the loop: end listeners return without chaining when it is false, and show starts a
     * loop only from false, so repeated calls don't stack.
     */
    public boolean isShow = false;

    Handler handler = new Handler();
    /**
     * Loaded from the same resource but as separate instances, so each keeps its own listener,
     * since setAnimationListener replaces any previous one.
     */
    public Animation blackAnimation1;
    public Animation blackAnimation2;
    public Animation whiteAnimation;


    public TagView(Context context, AttributeSet attr) {
        super(context, attr);
        blackAnimation1 = AnimationUtils.loadAnimation(context, R.anim.black_anim);

        blackAnimation2 = AnimationUtils.loadAnimation(context, R.anim.black_anim);
        whiteAnimation = AnimationUtils.loadAnimation(context, R.anim.white_anim);
        setOnClickListener(this);
    }

    public TagView(Context context) {
        this(context, null);
        setOnClickListener(this);
    }

    public final void clearAnim() {
        blackIcon1.clearAnimation();
        blackIcon2.clearAnimation();
        viewPointer.clearAnimation();
        isShow = false;
    }

    /**
     * At the end, if still showing, a pointer equal to blackIcon1 reveals blackIcon2 and chains
     * into startBlackAnimation2. Any other pointer, such as the brand icon used by default, goes
     * straight back to the white step.
     */
    public final void startBlackAnimation1(final ImageView pointer) {
        blackAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    return;
                }
                if (pointer == blackIcon1) {
                    blackIcon2.setVisibility(VISIBLE);
                    startBlackAnimation2(viewPointer);
                } else {
                    startWhiteAnimation(viewPointer);
                }
            }
        });

        pointer.clearAnimation();
        pointer.startAnimation(blackAnimation1);
    }

    public final void startBlackAnimation2(final ImageView pointer) {

        blackAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the blackIcon2 path continues to the white step; any other pointer ends the
                // chain here.
                if (isShow && pointer == blackIcon2) {
                    startWhiteAnimation(viewPointer);
                }
            }
        });
        pointer.clearAnimation();
        pointer.startAnimation(blackAnimation2);
    }

    public final void startWhiteAnimation(final ImageView pointer) {
        whiteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShow) {
                    startBlackAnimation1(viewPointer);
                }
            }
        });

        pointer.clearAnimation();
        pointer.startAnimation(whiteAnimation);
    }

    private MomentTag taginfo;

    // 显示标签文字并重新开始动画
    protected final void setVisible() {
        if (textview != null && taginfo != null) {
            // Applied only when both the label and a tag exist; otherwise the pointer and icon
            // visibility stay as the subclass set them.
            viewPointer = brandIcon;
            geoIcon.setVisibility(View.GONE);
            brandIcon.setVisibility(View.VISIBLE);
            textview.setText(taginfo.tag_name);
            textview.setVisibility(View.VISIBLE);
        }

        // clearAnim resets isShow so that show restarts the loop even if one was already running.
        clearAnim();
        show();
    }

    public void show() {
        if (!isShow) {
            isShow = true;
            startWhiteAnimation(viewPointer);
        }
    }

    public void setData(MomentTag info) {
        taginfo = info;
        setVisible();
    }

    public MomentTag getData() {
        return taginfo;
    }

    public interface TagViewListener {
        void onTagViewClicked(View view, MomentTag tag);
    }

    private TagViewListener listener;

    public void setTagViewListener(TagViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTagViewClicked(v, taginfo);
        }

    }
}
