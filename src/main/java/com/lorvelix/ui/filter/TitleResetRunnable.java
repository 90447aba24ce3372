/*
 * Posted by showTitleHint to set the tip's text 300 ms after the tip starts widening.
 */
package com.lorvelix.ui.filter;

class TitleResetRunnable implements Runnable {

    final StoryUserInfoController owner;

    TitleResetRunnable(StoryUserInfoController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tipView.setText("点我头像可看更多故事");
    }
}
