/*
 * Second half of the label flip started by ChatTopView.openNewLableWithAni. When the first half
 * ends, the label is still edge-on and faded, so its enabled text and colour are swapped in
 * unseen. It is then turned back from -90 to 0 degrees and faded in over 300 ms.
 */
package com.lorvelix.components.chance.ui.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.lorvelix.components.chance.entity.Lable;
import com.lorvelix.components.common.animation.Rotate3dAnimation;

class ChatTopViewAnimationListener implements Animation.AnimationListener {
    final ChatTopView chatTopView;
    final TextView lableView;
    final Lable lable;

    ChatTopViewAnimationListener(ChatTopView chatTopView, TextView lableView, Lable lable) {
        this.chatTopView = chatTopView;
        this.lableView = lableView;
        this.lable = lable;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        lableView.setEnabled(true);
        lableView.setText(lable.lableContent);
        lableView.setTextColor(chatTopView.getResources().getColor(lable.color));
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation aa2 = new AlphaAnimation(0.1f, 1.0f);
        animationSet.addAnimation(new Rotate3dAnimation(-90, 0, lableView.getWidth() / 2f,
                lableView.getHeight() / 2f, 1, true, false));//Y轴旋转
        animationSet.addAnimation(aa2);
        animationSet.setDuration(300);
        // With fillAfter false, the view returns to its normal transform once the flip completes,
        // 600 ms after it began.
        animationSet.setFillAfter(false);
        lableView.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
