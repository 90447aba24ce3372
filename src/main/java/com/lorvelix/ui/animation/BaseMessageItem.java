package com.lorvelix.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvelix.chat.msgitem.TextMsgHolder;

/**
 * Base of the frame animations played beside a text message's bubble. The handler drives them:
 * message 0 (start) and 1 (next step) call nextFrame(), message 2 (finished) calls release().
 */
public abstract class BaseMessageItem {

    protected Context context;
    protected MessageViewRefs refs;
    /** Both names say the message came from the other side; subclasses read either. */
    protected boolean isOther;
    protected boolean fromOther;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    nextFrame();
                    break;
                case 2:
                    release();
                    break;
            }
        }
    };

    public BaseMessageItem(Context context, TextMsgHolder holder, boolean isOther) {
        this.context = context;
        this.refs = new MessageViewRefs(holder);
        this.isOther = isOther;
        this.fromOther = isOther;
    }

    /** One step of the animation; by default it draws the next frame. */
    protected void nextFrame() {
        updateFrame();
    }

    protected void updateFrame() {
    }

    /** Ends the animation and puts the bubble back; by default that is reset(). */
    public void release() {
        reset();
    }

    public void reset() {
    }

    /** Stops the animation before its end. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        release();
    }
}
