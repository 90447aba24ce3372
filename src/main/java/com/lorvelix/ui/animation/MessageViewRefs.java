package com.lorvelix.ui.animation;

import android.view.View;

import com.lorvelix.chat.msgitem.TextMsgHolder;

/**
 * The views of a text message that a bubble animation works on: the bubble itself (the message
 * text, which carries the bubble background) and the interaction button beside it, which is hidden
 * while the animation plays. The button is absent from some layouts, so it may be null.
 */
public class MessageViewRefs {

    public View messageContent;
    public View bubble;
    public View fadeView;
    public View arrow;

    public MessageViewRefs(TextMsgHolder holder) {
        messageContent = holder.textContent;
        bubble = holder.textContent;
        fadeView = holder.interactionLayout;
        arrow = holder.interactionLayout;
    }
}
