/*
 * Keeps at most one bubble-style message menu animation alive at a time. Each show method first
 * calls dismissMenus, which tears down any animation that is set and clears its field. It then
 * builds a new animation for the given TextMsgHolder, stores it in that kind's own field and
 * starts it. showMenu maps an integer type to one of these show methods with canUpDown false.
 * Because dismissal always comes before creation, callers need no separate hide call when
 * switching menus.
 */
package com.lorvelix.chat.menu;

import android.content.Context;

import com.lorvelix.chat.msgitem.TextMsgHolder;
import com.lorvelix.ui.animation.BubbleAnimation;
import com.lorvelix.ui.animation.CopyBubbleAnimation;
import com.lorvelix.ui.animation.DialogBubbleAnimation;
import com.lorvelix.ui.animation.EmojiBubbleAnimation;
import com.lorvelix.ui.animation.GunBubbleAnimation;
import com.lorvelix.ui.animation.HcBubbleAnimation;
import com.lorvelix.ui.animation.MmdAnimationItem;
import com.lorvelix.ui.animation.MtBubbleAnimation;

public class MessageMenuManager {
    /**
     * The Context passed to every animation constructor; it is held for the manager's whole
     * lifetime.
     */
    private Context context;

    /**
     * There is one slot per animation kind. dismissMenus leaves all of them null, and each show
     * method then fills exactly one.
     */
    private BubbleAnimation forwardMenu;
    private MmdAnimationItem voiceMenu;
    private CopyBubbleAnimation copyMenu;
    private GunBubbleAnimation textMenu;
    private DialogBubbleAnimation dialogBubbleAnimation;
    private MtBubbleAnimation imageMenu;
    private HcBubbleAnimation gifMenu;
    private EmojiBubbleAnimation emojiMenu;

    public MessageMenuManager(Context context) {
        this.context = context;
    }

    /**
     * Clears every live animation so the next show starts from a blank state. Most kinds are
     * stopped, but the forward menu is released and the voice menu is reset, each by its own
     * teardown call. Nulling each field after teardown keeps a later dismiss from tearing the same
     * animation down twice.
     */
    private void dismissMenus() {
        if (textMenu != null) {
            textMenu.stop();
            textMenu = null;
        }
        if (copyMenu != null) {
            copyMenu.stop();
            copyMenu = null;
        }
        if (forwardMenu != null) {
            forwardMenu.release();
            forwardMenu = null;
        }
        if (voiceMenu != null) {
            voiceMenu.reset();
            voiceMenu = null;
        }
        if (dialogBubbleAnimation != null) {
            dialogBubbleAnimation.stop();
            dialogBubbleAnimation = null;
        }
        if (imageMenu != null) {
            imageMenu.stop();
            imageMenu = null;
        }
        if (gifMenu != null) {
            gifMenu.stop();
            gifMenu = null;
        }
        if (emojiMenu != null) {
            emojiMenu.stop();
            emojiMenu = null;
        }
    }

    /**
     * Types map as 0 text, 1 forward, 2 voice, 3 copy, 4 dialog, 5 image, 6 gif and 7 emoji; for
     * example, type 6 runs showGifMenu(holder, false). Any other value does nothing and leaves the
     * current menu showing, because no case reaches dismissMenus.
     */
    public void showMenu(TextMsgHolder textMsgHolder, int type) {
        switch (type) {
            case 0:
                showTextMenu(textMsgHolder, false);
                break;
            case 1:
                showForwardMenu(textMsgHolder, false);
                break;
            case 2:
                showVoiceMenu(textMsgHolder, false);
                break;
            case 3:
                showCopyMenu(textMsgHolder, false);
                break;
            case 4:
                showDialogMenu(textMsgHolder, false);
                break;
            case 5:
                showImageMenu(textMsgHolder, false);
                break;
            case 6:
                showGifMenu(textMsgHolder, false);
                break;
            case 7:
                showEmojiMenu(textMsgHolder, false);
                break;
        }
    }

    /**
     * canUpDown goes straight to the animation. showMenu always passes false, so only direct
     * callers can pass true.
     */
    public void showTextMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        textMenu = new GunBubbleAnimation(context, textMsgHolder, canUpDown);
        textMenu.start();
    }

    public void showCopyMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        copyMenu = new CopyBubbleAnimation(context, textMsgHolder, canUpDown);
        copyMenu.start();
    }

    public void showForwardMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        forwardMenu = new BubbleAnimation(context, textMsgHolder, canUpDown);
        forwardMenu.start();
    }

    public void showVoiceMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        // Unlike the other kinds, the voice item takes two extra flags, passed here as true and
        // false ahead of canUpDown.
        voiceMenu = new MmdAnimationItem(context, textMsgHolder, true, false, canUpDown);
        voiceMenu.start();
    }

    public void showDialogMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        dialogBubbleAnimation = new DialogBubbleAnimation(context, textMsgHolder, canUpDown);
        dialogBubbleAnimation.start();
    }

    public void showImageMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        imageMenu = new MtBubbleAnimation(context, textMsgHolder, canUpDown);
        imageMenu.start();
    }

    public void showGifMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        gifMenu = new HcBubbleAnimation(context, textMsgHolder, canUpDown);
        gifMenu.start();
    }

    public void showEmojiMenu(TextMsgHolder textMsgHolder, boolean canUpDown) {
        dismissMenus();
        emojiMenu = new EmojiBubbleAnimation(context, textMsgHolder, canUpDown);
        emojiMenu.start();
    }
}
