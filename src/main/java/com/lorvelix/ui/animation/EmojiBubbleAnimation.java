package com.lorvelix.ui.animation;

import android.content.Context;

import com.lorvelix.chat.msgitem.TextMsgHolder;

/**
 * The message menu's bubble animation of this kind: the frame sequence of BubbleAnimation played
 * beside the bubble; stop() ends it early.
 */
public class EmojiBubbleAnimation extends BubbleAnimation {

    public EmojiBubbleAnimation(Context context, TextMsgHolder refs, boolean isOther) {
        super(context, refs, isOther);
    }
}
