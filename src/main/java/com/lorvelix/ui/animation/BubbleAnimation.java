/*
 * Plays a frame-by-frame image animation beside a chat message bubble and changes that bubble's
 * background partway through. The constructor puts a single ImageView into the host
 * SingleMsgActivity's interactFrame and positions that frame next to the bubble. start hides the
 * fade view and queues the first handler message. nextFrame decodes one frame per call and queues
 * the next. release restores the alpha, background and padding and stops pending messages. The
 * handler, context, refs and isOther come from BaseMessageItem.
 */
package com.lorvelix.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.chat.msgitem.TextMsgHolder;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;

public class BubbleAnimation extends BaseMessageItem {

    private final static String TAG = BubbleAnimation.class.getSimpleName();

    private ImageView frameView;
    private RelativeLayout container;
    private Bitmap currentBitmap;

    /**
     * 75 frames. The first and last images repeat, so the sequence holds on its opening and
     * closing pose; from index 23 on, index i shows image number i+1 until 0059.
     */
    public int[] frameResIds = {R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,
            R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,
            R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0001,R.drawable.hx_haixiu_0024,R.drawable.hx_haixiu_0025,R.drawable.hx_haixiu_0026,R.drawable.hx_haixiu_0027,R.drawable.hx_haixiu_0028,R.drawable.hx_haixiu_0029,R.drawable.hx_haixiu_0030,
            R.drawable.hx_haixiu_0031,R.drawable.hx_haixiu_0032,R.drawable.hx_haixiu_0033,R.drawable.hx_haixiu_0034,R.drawable.hx_haixiu_0035,R.drawable.hx_haixiu_0036,R.drawable.hx_haixiu_0037,R.drawable.hx_haixiu_0038,R.drawable.hx_haixiu_0039,R.drawable.hx_haixiu_0040,
            R.drawable.hx_haixiu_0041,R.drawable.hx_haixiu_0042,R.drawable.hx_haixiu_0043,R.drawable.hx_haixiu_0044,R.drawable.hx_haixiu_0045,R.drawable.hx_haixiu_0046,R.drawable.hx_haixiu_0047,R.drawable.hx_haixiu_0048,R.drawable.hx_haixiu_0049,R.drawable.hx_haixiu_0050,
            R.drawable.hx_haixiu_0051,R.drawable.hx_haixiu_0052,R.drawable.hx_haixiu_0053,R.drawable.hx_haixiu_0054,R.drawable.hx_haixiu_0055,R.drawable.hx_haixiu_0056,R.drawable.hx_haixiu_0057,R.drawable.hx_haixiu_0058,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,
            R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,
            R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059,R.drawable.hx_haixiu_0059
    };
    private int frameIndex = 0;

    /**
     * Alpha of refs.fadeView captured at construction, so release can restore it after start set
     * it to 0.
     */
    private float savedAlpha;


    public BubbleAnimation(Context context, TextMsgHolder refs, boolean isOther) {
        super(context, refs, isOther);
        if (this.refs.fadeView!= null)
            savedAlpha = this.refs.fadeView.getAlpha();

        // The context must be a SingleMsgActivity; removing existing children leaves only this
        // animation's frame view in interactFrame.
        container = ((SingleMsgActivity)context).interactFrame;
        container.removeAllViews();
        container.addView(createView());

        // Relies on messageContent already having been measured; with zero measured size the frame
        // would sit at the bubble's top-left offsets.
        updatePosition();
    }

    public void start() {
        if (this.refs.fadeView!= null)
            this.refs.fadeView.setAlpha(0);

        container.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void release() {
        if (this.refs.fadeView!= null)
            this.refs.fadeView.setAlpha(savedAlpha);

        // Setting a background resource can replace the view's padding, so the side-dependent
        // padding is applied again right after: 20dp on the tail side, 12dp on the other, 8dp top
        // and bottom.
        this.refs.messageContent.setBackgroundResource(isOther?R.drawable.msg_item_bg_other:R.drawable.msg_item_bg_me);
        int padding20 = SystemUtils.dpToPx(context, 20);
        int padding12 = SystemUtils.dpToPx(context, 12);
        int padding8 = SystemUtils.dpToPx(context, 8);
        if (isOther)
        {
            this.refs.messageContent.setPadding(padding20, padding8, padding12, padding8);
        }
        else
        {
            this.refs.messageContent.setPadding(padding12, padding8, padding20, padding8);
        }
        // Resets frameIndex so a later start replays from the first frame, and removing all
        // handler messages stops any queued frame from firing after release.
        frameIndex = 0;
        container.setVisibility(View.GONE);
        if (currentBitmap!=null && !currentBitmap.isRecycled())
        {
            currentBitmap.recycle();
        }
        if (handler!=null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void nextFrame() {
        // Each call shows frame frameIndex and queues message 1 after 30 ms. Once all 75 frames
        // are shown, it queues message 2 with no delay instead. 75 frames at 30 ms give at least
        // about 2.25 s.
        if (frameIndex<frameResIds.length)
        {
            currentBitmap = BitmapFactory.decodeResource(context.getResources(),frameResIds[frameIndex]);
            // Frames for the user's own messages are passed through BitmapUtils.flipBitmap,
            // matching the bubble being on the opposite side.
            if (!isOther)
                currentBitmap = BitmapUtils.flipBitmap(currentBitmap,0);

            frameView.setImageBitmap(currentBitmap);
            // At index 40, the 41st frame, the bubble switches to the alternate dialog backgrounds
            // for the rest of the animation, until release restores the normal ones.
            if (frameIndex==40)
            {
                this.refs.messageContent.setBackgroundResource(isOther?R.drawable.global_dialog_others_p:R.drawable.global_dialog_me_p);
                int padding20 = SystemUtils.dpToPx(context, 20);
                int padding12 = SystemUtils.dpToPx(context, 12);
                int padding8 = SystemUtils.dpToPx(context, 8);
                if (isOther)
                {
                    this.refs.messageContent.setPadding(padding20, padding8, padding12, padding8);
                }
                else
                {
                    this.refs.messageContent.setPadding(padding12, padding8, padding20, padding8);
                }
            }
            frameIndex++;
            handler.sendEmptyMessageDelayed(1,30);
        }
        else
        {
            handler.sendEmptyMessageDelayed(2,0);
        }

    }

    protected View createView() {
        frameView = new ImageView(context);
        frameView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frameView;
    }

    /**
     * Places the frame view by setting top and left margins from the bubble's on-screen location.
     * For others' messages x is the bubble's right edge minus 20dp; for one's own, its left edge
     * minus 65dp. With left 100px, width 300px and density 2, that is 360 or -30; y is the bottom
     * edge minus 109dp.
     */
    protected void updatePosition() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        int[] l = new int[2];
        this.refs.messageContent.getLocationOnScreen(l);
        int x,y;

        LogUtil.verbose(TAG, "message_content width >>> " + this.refs.messageContent.getMeasuredWidth());
        LogUtil.verbose(TAG, "message_content height >>> " + this.refs.messageContent.getMeasuredHeight());

        if(isOther) {
            x = l[0] + refs.messageContent.getMeasuredWidth() -  SystemUtils.dpToPx(context, 20);
        } else {
            x = l[0]  - SystemUtils.dpToPx(context, 85) + SystemUtils.dpToPx(context, 20) ;
        }
        y = l[1] + refs.messageContent.getMeasuredHeight() -  SystemUtils.dpToPx(context, 109);

        LogUtil.verbose(TAG, "location >>> x:" + x + ";y:" + y);

        lp.setMargins(x, y, 0, 0);
    }
}
