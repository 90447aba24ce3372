/*
 * Binds one-to-one and group text messages to a left or right bubble layout. bindContent fills the
 * avatar, the sending state and emoticon text, then sets an alpha from an index the adapter
 * reports for the message id. It also wires link taps and long presses and decides whether the
 * interaction button shows. The listener classes call back into this holder to open the
 * interaction and menu dialogs; the dialogs are kept in fields so later taps can dismiss them or
 * check whether one is showing.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.chat.menu.MessageMenuManager;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.ChatMessageAdapter2;
import com.lorvelix.ui.adapter.ClickableLinkMethod;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.Arrays;
import java.util.List;

@ViewHolder(type = {10001, 10002})
public class TextMsgHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.msg_content)
    public TextView textContent;
    @AndroidView(value = R.id.interaction, required = false)
    public RelativeLayout interactionLayout;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater layoutInflater, QdBaseMsg item) {
        // direct 0 selects the right-side layout; any other value selects the left.
        int layoutId = item.direct == 0 ? R.layout.msg_text_item_right : R.layout.msg_text_item_left;
        return layoutInflater.inflate(layoutId, null);
    }

    @Override
    protected void bindContent() {
        if (msg == null)
            return;
        bindAvatar(msg);
        updateSendingState(msg);
        String msgContent = msg.content;
        // Emoticon images are sized to the text size plus 4 dp.
        CharSequence temp = EmoticonManager.getInstance(context).toSpannableScaled(msgContent, SystemUtils.dpToPx(context, 4.0f) + textContent.getTextSize());
        SpannableString spannableString = new SpannableString(temp);
        textContent.setText(spannableString);
        // Hidden by default; the interaction block below may show it again.
        if (interactionLayout != null) {
            interactionLayout.setVisibility(View.INVISIBLE);
        }
        // Index that the adapter reports for this msgid, or 0 when there is no adapter. Indexes 0,
        // 1 and 2 give alpha 1.0, 0.9 and 0.8. Any other index gives 0.7 when direct is 0 and full
        // opacity otherwise.
        int status = 0;
        if (activityRef != null && activityRef.get() != null) {
            status = activityRef.get().indexOfMsgId(msg.msgid);
        }
        if (status == 0) {
            textContent.setAlpha(1.0f);
        } else if (status == 1) {
            textContent.setAlpha(0.9f);
        } else if (status == 2) {
            textContent.setAlpha(0.8f);
        } else {
            if (msg.direct == 0) {
                textContent.setAlpha(0.7f);
            } else {
                textContent.setAlpha(1.0f);
            }
        }
        // A new movement method is created on each bind and sends link taps to UrlClickListener.
        // The same instance goes to the long-press listener so that listener can set its moved
        // flag.
        ClickableLinkMethod linkMethod = new ClickableLinkMethod(context, new UrlClickListener(this));
        textContent.setMovementMethod(linkMethod);
        // Right-side bubbles get their own background, padding of 12 dp left, 20 dp right and 8 dp
        // top and bottom, and white text and links.
        if (msg.direct == 0) {
            textContent.setBackgroundResource(R.drawable.msg_item_bg_me);
            int left = SystemUtils.dpToPx(context, 12.0f);
            int right = SystemUtils.dpToPx(context, 20.0f);
            int topBottom = SystemUtils.dpToPx(context, 8.0f);
            textContent.setPadding(left, topBottom, right, topBottom);
            textContent.setTextColor(context.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
            textContent.setLinkTextColor(context.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        }

        textContent.setOnLongClickListener(new TextLongClickListener(this,linkMethod,msg));

        // The interaction button is considered only for direct 1 messages for which
        // isAdapterEnabled, given whether this is a one-to-one message, returns true.
        if (isAdapterEnabled(msg instanceof QdOneMsg) && msg.direct == 1) {
            if (interactionLayout != null) {
                // The tag holds the position last bound; -2 means there is no tag yet. The first
                // bind at a new position only stores the tag and leaves the button hidden. A
                // repeat bind at the same position, or a stored -1, attaches the listener and
                // shows the button once the text has a width. Example: with no tag, position 5
                // stores 5, and the next bind at 5 shows it.
                int lastPosition = -2;
                if (interactionLayout.getTag() != null) {
                    lastPosition = Integer.parseInt(interactionLayout.getTag().toString());
                }
                if ((lastPosition != position) && lastPosition != -1) {
                    interactionLayout.setTag(position);
                } else {
                    interactionLayout.setVisibility(View.INVISIBLE);
                    interactionLayout.setOnClickListener(new InteractClickListener(this,msg));
                    if (textContent.getWidth() > 0) {
                        interactionLayout.setVisibility(View.VISIBLE);
                    }
                    interactionLayout.setTag(position);
                }
            }
        } else {
            if (interactionLayout != null) {
                interactionLayout.setVisibility(View.GONE);
            }
        }
    }

    // Returns the adapter's favorHelper when the referenced object is a ChatMessageAdapter2, and
    // null otherwise.
    private MessageMenuManager getMenuManager() {
        if (activityRef == null || activityRef.get() == null
                || !(activityRef.get() instanceof ChatMessageAdapter2))
            return null;

        ChatMessageAdapter2 adapter = (ChatMessageAdapter2) activityRef.get();
        return adapter.favorHelper;
    }

    Dialog interactDialog;

    protected void showInteractDialog(QdOneMsg msg) {
        // Cancels a dialog left from an earlier tap so only one is open.
        if (interactDialog != null) {
            interactDialog.cancel();
            interactDialog = null;
        }
        MessageMenuManager menuManager = getMenuManager();
        interactDialog = DialogUtils.generateInterActDialog(context, new InteractionItemClickListener(this,menuManager,msg));
        Window dialogWindow = interactDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is anchored to the top at full width and placed 80 dp above the avatar's
        // on-screen y. If 80 dp converts to 240 px, an avatar at y 900 puts the dialog at y 660.
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int[] location = new int[2];
        avatarView.getLocationOnScreen(location);
        lp.y = location[1] - SystemUtils.dpToPx(context, 80.0f);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        interactDialog.setCanceledOnTouchOutside(true);
        interactDialog.show();
    }

    // The latest text menu. UrlClickListener ignores link taps while it is showing, and
    // MenuItemClickListener closes it.
    Dialog menuDialog;

    void showMenuDialog(QdBaseMsg msg, int position, boolean isYourSelf) {
        String name = getDisplayName(msg);
        // isYourSelf picks between two item arrays; MenuItemClickListener still acts on row
        // indexes 0 to 2.
        int resId = isYourSelf ? R.array.msg_menus_text2 : R.array.msg_menus_text;
        List<String> items = Arrays.asList(context.getResources().getStringArray(resId));
        menuDialog = DialogUtils.generateListDialog(context, items, name, new MenuItemClickListener(this,msg,position));
        menuDialog.show();
    }

    @Override
    protected void onResend(QdBaseMsg msg) {
        if (msg instanceof QdOneMsg) {
            MessageManager.getInstance().sendTextMsg((QdOneMsg) msg, true, null);
        } else if (msg instanceof QdGroupMsg) {
            GroupMessageEngine.getInstance().sendGroupMsg((QdGroupMsg) msg, true, (ResultCallback) null);
        }
    }

    // Only direct 0 messages animate: stat 0 starts the pulse, and any other stat stops it.
    private void updateSendingState(QdBaseMsg msg) {
        bindStatus(msg);
        if (msg.direct == 0) {
            if (msg.stat == 0) {
                startSendingAnimation();
            } else {
                stopSendingAnimation();
            }
        }
    }

    private void startSendingAnimation() {
        // Fades between full and half opacity over 2.5 s each way, reversing indefinitely until
        // stopSendingAnimation runs.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
        anim.setDuration(2500L);
        anim.setFillAfter(false);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        textContent.setAnimation(anim);
    }

    private void stopSendingAnimation() {
        // Cancels and clears the animation so a reused view stops pulsing once the message leaves
        // stat 0.
        if (textContent.getAnimation() != null) {
            textContent.getAnimation().cancel();
            textContent.clearAnimation();
        }
    }
}
