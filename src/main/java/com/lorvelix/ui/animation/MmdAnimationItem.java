/*
 * Plays a frame-by-frame animation over one chat bubble: a sender sprite, a receiver sprite and a
 * heart overlay, drawn in the interact frame of the hosting SingleMsgActivity. The constructor
 * replaces that frame's contents with the inflated overlay and positions it against the bubble.
 * start() shows the overlay and posts message 1 to the inherited handler. Each updateFrame call
 * picks images for the current frame, changes the bubble's background, padding and alpha, advances
 * the counter and schedules the next step every 50 ms until frame 86, then posts message 2.
 * reset() recycles the last bitmaps and restores the bubble and arrow.
 */
package com.lorvelix.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvelix.chat.msgitem.TextMsgHolder;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.utils.DensityUtils;
import com.lorvelix.utils.image.BitmapUtils;

public class MmdAnimationItem extends BaseMessageItem {

    private static final String TAG = MmdAnimationItem.class.getSimpleName();
    private View animationView;
    private ImageView sendImage;
    private ImageView heartImage;
    private ImageView receiveImage;

    private Bitmap sendBitmap;
    private Bitmap receiveBitmap;
    private Bitmap heartBitmap;

    private int[] lightFrameIds = {};
    private int[] darkFrameIds = {};
    private int[] lightAltFrameIds = {};
    private int[] darkAltFrameIds = {};

    private int[] heartFrameIds = {};

    /**
     * Frame counter, incremented once per updateFrame call; every image and bubble change is keyed
     * to its value.
     */
    protected int frame = 0;

    private RelativeLayout containerLayout;
    /**
     * Bubble alpha captured in the constructor before any fading, restored at frame 68 and in
     * reset.
     */
    private float baseAlpha = 1.0f;

    protected boolean running = false;

    /**
     * outgoing chooses between the main and Alt arrays for the sender sprite, incoming does the
     * same for the receiver sprite.
     */
    boolean outgoing;
    boolean incoming;

    public MmdAnimationItem(Context context, TextMsgHolder refs, boolean outgoing, boolean incoming, boolean fromOther) {
        super(context, refs, fromOther);
        baseAlpha = this.refs.bubble.getAlpha();
        this.outgoing = outgoing;
        this.incoming = incoming;

        // The cast throws unless the context is a SingleMsgActivity; clearing the frame first
        // leaves this overlay as its only child.
        containerLayout = ((SingleMsgActivity)context).interactFrame;
        containerLayout.removeAllViews();
        containerLayout.addView(inflateView());
        // Must follow addView: the view inflated with a null parent only gets layout params once
        // it is added, and layoutView reads them.
        layoutView();
    }

    public void start() {
        // The arrow stays hidden for the whole animation; reset sets it back to opaque.
        if (refs.arrow != null)
            refs.arrow.setAlpha(0.0f);
        containerLayout.setVisibility(View.VISIBLE);
        running = true;
        // message 1: draw the next frame
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void updateFrame() {
        // The sender sprite shows its resting image at frame 0 and again from 59 on; frames 1 and
        // 2 match no branch, so the resting image stays on screen.
        if (frame == 0) {
            if (!fromOther) {
                // Own messages (not fromOther) use the dark set, flipped with
                // BitmapUtils.flipBitmap; messages from others use the light set unflipped.
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? darkFrameIds[0] : darkAltFrameIds[0]);
                sendBitmap = BitmapUtils.flipBitmap(sendBitmap, 0);
            } else {
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? lightFrameIds[0] : lightAltFrameIds[0]);
            }
            sendImage.setImageBitmap(sendBitmap);
        } else if (frame < 6 && frame >= 3) {
            if (!fromOther) {
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? darkFrameIds[frame- 2] : darkAltFrameIds[frame-2]);
                sendBitmap = BitmapUtils.flipBitmap(sendBitmap, 0);
            } else {
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? lightFrameIds[frame- 2] : lightAltFrameIds[frame-2]);
            }
            sendImage.setImageBitmap(sendBitmap);
        } else if (frame < 59 && frame >= 6) {
            if (!fromOther) {
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? darkFrameIds[frame- 2] : darkAltFrameIds[frame-2]);
                sendBitmap = BitmapUtils.flipBitmap(sendBitmap, 0);
            } else {
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? lightFrameIds[frame- 2] : lightAltFrameIds[frame-2]);
            }
            sendImage.setImageBitmap(sendBitmap);
        } else if (frame == 59) {
            if (!fromOther) {
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? darkFrameIds[0] : darkAltFrameIds[0]);
                sendBitmap = BitmapUtils.flipBitmap(sendBitmap, 0);
            } else {
                sendBitmap = BitmapFactory.decodeResource(context.getResources(), outgoing ? lightFrameIds[0] : lightAltFrameIds[0]);
            }
            sendImage.setImageBitmap(sendBitmap);
        }

        // The receiver sprite uses the opposite colour set to the sender: light and flipped for
        // own messages, dark for others.
        if (frame == 0) {
            if (!fromOther) {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? lightFrameIds[0] : lightAltFrameIds[0]);
                receiveBitmap = BitmapUtils.flipBitmap(receiveBitmap, 0);
            } else {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? darkFrameIds[0] : darkAltFrameIds[0]);
            }
            receiveImage.setImageBitmap(receiveBitmap);
        } else if (frame < 23 && frame >= 20) {
            if (!fromOther) {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? lightFrameIds[frame - 19] : lightAltFrameIds[frame - 19]);
                receiveBitmap = BitmapUtils.flipBitmap(receiveBitmap, 0);
            } else {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? darkFrameIds[frame - 19] : darkAltFrameIds[frame - 19]);
            }
            receiveImage.setImageBitmap(receiveBitmap);
        } else if (frame == 23) {
            if (!fromOther) {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? lightFrameIds[0] : lightAltFrameIds[0]);
                receiveBitmap = BitmapUtils.flipBitmap(receiveBitmap, 0);
            } else {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? darkFrameIds[0] : darkAltFrameIds[0]);
            }
            receiveImage.setImageBitmap(receiveBitmap);
        } else if (frame < 80 && frame >= 42) {
            if (!fromOther) {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? lightFrameIds[frame - 38] : lightAltFrameIds[frame - 38]);
                receiveBitmap = BitmapUtils.flipBitmap(receiveBitmap, 0);
            } else {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? darkFrameIds[frame - 38] : darkAltFrameIds[frame - 38]);
            }
            receiveImage.setImageBitmap(receiveBitmap);
        } else if (frame == 80) {
            if (!fromOther) {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? lightFrameIds[0] : lightAltFrameIds[0]);
                receiveBitmap = BitmapUtils.flipBitmap(receiveBitmap, 0);
            } else {
                receiveBitmap = BitmapFactory.decodeResource(context.getResources(), incoming ? darkFrameIds[0] : darkAltFrameIds[0]);
            }
            receiveImage.setImageBitmap(receiveBitmap);
        }

        // The heart is empty until frame 19, then steps through indices 0 to 48 for frames 19 to
        // 67 and is cleared at 68.
        if (frame == 0) {
            heartImage.setImageDrawable(null);
        } else if (frame < 68 && frame >= 19) {
            heartBitmap = BitmapFactory.decodeResource(context.getResources(), heartFrameIds[frame-19]);
            if (!fromOther) {
                heartBitmap = BitmapUtils.flipBitmap(heartBitmap, 0);
            }
            heartImage.setImageBitmap(heartBitmap);
        } else if (frame == 68) {
            heartImage.setImageDrawable(null);
        }

        // The pressed background and padding put the 20 dp side left for others' bubbles and right
        // for own bubbles.
        if (frame == 20) {  //change bubble when the receive animation starts
            refs.bubble.setBackgroundResource(fromOther ? R.drawable.global_dialog_others_p : R.drawable.global_dialog_me_p);
            int bigSize = DensityUtils.dipToPx(context, 20f);
            int smallSize = DensityUtils.dipToPx(context, 12f);
            int tinySize = DensityUtils.dipToPx(context, 8f);
            if (fromOther) {
                refs.bubble.setPadding(bigSize, tinySize, smallSize, tinySize);
            } else {
                refs.bubble.setPadding(smallSize, tinySize, bigSize, tinySize);
            }
        }
        // Here padding is always wide on the left whatever the side; reset later applies the
        // per-side rule.
        if (frame == 68) {  //change bubble back when the heart animation finishes
            refs.bubble.setBackgroundResource(fromOther ? R.drawable.msg_item_bg_other : R.drawable.msg_item_bg_me);
            int bigSize = DensityUtils.dipToPx(context, 20f);
            int smallSize = DensityUtils.dipToPx(context, 12f);
            int tinySize = DensityUtils.dipToPx(context, 8f);
            refs.bubble.setPadding(bigSize, tinySize, smallSize, tinySize);
            refs.bubble.setAlpha(baseAlpha);
        }
        // Linear fade over frames 20 to 67: frame 20 gives 1.0, frame 45 gives 0.5, frame 67 gives
        // 0.06; frame 19 is excluded by the strict comparison.
        if (frame > 19 && frame < 68) {
            float alpha = 1f - (frame - 20) / 50.0f;
            refs.bubble.setAlpha(alpha);
        } else if (frame == 0 || frame == 68) {
            refs.bubble.setAlpha(baseAlpha);
        }

        frame++;
        // message 1: next frame, message 2: animation finished
        if (frame < 86) {
            handler.sendEmptyMessageDelayed(1, 50L);
        } else {
            handler.sendEmptyMessageDelayed(2, 0L);
        }
    }

    @Override
    public void reset() {
        running = false;

        // Only the bitmaps currently held in the fields are recycled; the isRecycled checks let
        // reset run more than once.
        if (sendBitmap != null && !sendBitmap.isRecycled()) {
            sendBitmap.recycle();
        }
        if (receiveBitmap != null && !receiveBitmap.isRecycled()) {
            receiveBitmap.recycle();
        }
        if (heartBitmap != null && !heartBitmap.isRecycled()) {
            heartBitmap.recycle();
        }
        containerLayout.setVisibility(View.GONE);
        if (refs.arrow != null)
            refs.arrow.setAlpha(1.0f);

        // Same per-side padding as frame 20, with the normal background and the saved alpha.
        refs.bubble.setBackgroundResource(fromOther ? R.drawable.msg_item_bg_other : R.drawable.msg_item_bg_me);
        int bigSize = DensityUtils.dipToPx(context, 20f);
        int smallSize = DensityUtils.dipToPx(context, 12f);
        int tinySize = DensityUtils.dipToPx(context, 8f);
        if (fromOther) {
            refs.bubble.setPadding(bigSize, tinySize, smallSize, tinySize);
        } else {
            refs.bubble.setPadding(smallSize, tinySize, bigSize, tinySize);
        }
        refs.bubble.setAlpha(baseAlpha);
    }

    protected View inflateView() {
        // Inflated with a null parent, so the root has no layout params until the constructor adds
        // it to the container.
        animationView = LinearLayout.inflate(context, R.layout.mmd_animation_layout, null);
        sendImage = (ImageView) animationView.findViewById(R.id.send);
        heartImage = (ImageView) animationView.findViewById(R.id.heart);
        receiveImage = (ImageView) animationView.findViewById(R.id.receive);
        return animationView;
    }

    protected void layoutView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)containerLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = animationView.getLayoutParams();
        // The cast requires the send image's parent in the layout to be a RelativeLayout; own
        // messages get a 54 dp right margin.
        RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams)sendImage.getLayoutParams();
        if (!fromOther) {
            sendParams.setMargins(0, 0, DensityUtils.dipToPx(context, 54f), 0);
        }
        // Uses the bubble's measured height, clamped to 100..200 px: an unmeasured bubble
        // reporting 0 gives 100, a 250 px bubble gives 200.
        layoutParams1.height = refs.bubble.getHeight();
        if (layoutParams1.height < 100) {
            layoutParams1.height = 100;
        } else if (layoutParams1.height > 200) {
            layoutParams1.height = 200;
        }
        layoutParams1.width = refs.bubble.getWidth();
        // Width is at least 500 px and has no upper bound.
        if (layoutParams1.width < 500) {
            layoutParams1.width = 500;
        }
        animationView.setLayoutParams(layoutParams1);


        int[] location = new int[2];
        // Screen coordinates of the bubble are used directly as the container's margins below.
        refs.bubble.getLocationOnScreen(location);

        int left = 0;
        int top = 0;

        // align the animation's bottom edge with the bubble's bottom edge
        if (fromOther) {
            left = location[0];
            // Bottom-aligns overlay and bubble: bubble at y 600 and 80 px high with a 100 px
            // overlay gives top 600 + 80 - 100 = 580.
            top = refs.bubble.getHeight() + location[1] - layoutParams1.height;
        }    else    {
            left = location[0];
            top = refs.bubble.getHeight() + location[1] - layoutParams1.height;
        }

        // The margins are written into the container's params, which the cast requires to be
        // FrameLayout.LayoutParams.
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
    }
}
