/*
 * Shows a static image; startAnim plays a one-shot frame animation, then 1600 ms later restores
 * the static image and rocks it endlessly around its centre.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;

public class MailMaskView extends ImageView {

	public MailMaskView(Context context) {
		this(context, null);
	}

	public MailMaskView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MailMaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setImageResource(R.drawable.chat_cue_lights_b);
	}

	public void startAnim() {
		// 显示信封帧动画
		this.clearAnimation();
		setImageResource(R.anim.mail_mask_first_anim);
		// The resource set above is an animation list, so the drawable is an AnimationDrawable;
		// one-shot makes it stop on its last frame instead of looping.
		AnimationDrawable anim = (AnimationDrawable) getDrawable();
		setImageDrawable(anim);
		anim.setOneShot(true);
		setImageDrawable(anim);
		anim.start();
		// 开启重复的旋转动画
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setImageResource(R.drawable.chat_cue_lights_b);
				rotateAnim();
			}
		}, 1600);
	}

	// 旋转开头显示第二个图片
	final void rotateAnim() {
		// Both rotations pivot on the centre and start together, as neither has a start offset: a
		// 600 ms turn to 4 degrees kept by fillAfter, combined with an endless 1200 ms swing from
		// 4 to -4 degrees that reverses on each repeat.
		AnimationSet animationSet = new AnimationSet(false);
		RotateAnimation array = new RotateAnimation(0, 4,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		array.setFillAfter(true);
		array.setDuration(600);
		animationSet.addAnimation(array);

		RotateAnimation anim = new RotateAnimation(4, -4,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);
		anim.setDuration(1200);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		animationSet.addAnimation(anim);
		startAnimation(animationSet);
	}
}
