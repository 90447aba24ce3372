/*
 * Draws a pull-to-refresh header animation made of one centered logo bitmap, four more logo
 * bitmaps that spread out around it, a bubble bitmap and a caption. setPullOffset maps the drag
 * distance to the spread offsets and the center logo's alpha, then invalidates so onDraw repaints.
 * After release, startAnimation runs animateStep, which pushes the spread out and pulls it back to
 * zero, enlarges the bubble and fades in the bubble and text. Each next frame is scheduled as a
 * Handler message 15 ms later. reset clears the bubble, text and spread so the next drag starts
 * from the collapsed logo.
 */
package com.lorvelix.ui.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

public class CGAnimView extends View {

    private static final String logTag = CGAnimView.class.getSimpleName();

    private Paint bitmapPaint;
    private Paint bubblePaint;
    private Paint textPaint;

    private int pullOffset = 0;

    private boolean bubbleVisible = false;
    private float bubbleScale = 0.75f;

    private boolean textVisible = false;

    private int stepCount = 0;
    private int unit = 3;

    private int spreadX = 0;
    private int spreadY = 0;

    private float alphaRatio = -1;

    /**
     * This constructor also runs initResources, which creates the paints and bitmaps that onDraw
     * and setPullOffset use.
     */
    public CGAnimView(Context context) {
        super(context);
        initResources();
    }

    public CGAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CGAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void createHandler() {
        animHandler = new CGAnimViewHandler(this);
    }

    private void initResources() {
        unit = SystemUtils.getDensityInt(getContext());

        pullOffset = 0;
        alphaRatio = -1;

        bubbleVisible = false;
        bubbleScale = 0.75f;

        bitmapPaint = new Paint();
        bubblePaint = new Paint();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xffB6B6B6);
        textPaint.setTextSize(unit*11);

        logoGBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_g)).getBitmap();
        logoOBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_o)).getBitmap();
        logoRBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_r)).getBitmap();
        logoPBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_p)).getBitmap();
        logoYBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_logo_y)).getBitmap();
        bubbleBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.group_chat_bubble_g)).getBitmap();
    }

    private Bitmap logoRBitmap;
    private Bitmap logoGBitmap;
    private Bitmap logoYBitmap;
    private Bitmap logoOBitmap;
    private Bitmap logoPBitmap;
    private Bitmap bubbleBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Top-left corner of G, centered horizontally and vertically on height - pullOffset/2, so
        // everything rises by half of each pixel pulled; the outer logos are offset from this same
        // corner.
        int xLogo = (width - logoGBitmap.getWidth())/2;
        int yLogo = height - pullOffset/2 - logoGBitmap.getHeight()/2;

        // Each outer logo gets (spreadX, spreadY) turned by a further quarter turn: with spreadY 0
        // they sit left of, above, right of and below G; with equal spreads they sit on the four
        // diagonals.
        if (spreadX > 0) {
            canvas.drawBitmap(logoOBitmap, xLogo - spreadX, yLogo -spreadY, null);
            canvas.drawBitmap(logoRBitmap, xLogo + spreadY, yLogo -spreadX, null);
            canvas.drawBitmap(logoPBitmap, xLogo + spreadX, yLogo +spreadY, null);
            canvas.drawBitmap(logoYBitmap, xLogo - spreadY, yLogo +spreadX, null);
        }

        // G alone uses bitmapPaint, whose alpha setPullOffset fades and animateStep sets to 0; the
        // outer logos are always drawn opaque.
        canvas.drawBitmap(logoGBitmap, xLogo, yLogo, bitmapPaint);

        Bitmap tempBubbleBitmap = bubbleBitmap;
        // Below scale 1 a scaled copy is built on every draw, e.g. a 100 px bubble at 0.75 becomes
        // 75 px.
        if(bubbleScale < 1) {
            Matrix matrix = new Matrix();
            matrix.postScale(bubbleScale, bubbleScale);
            tempBubbleBitmap = Bitmap.createBitmap(bubbleBitmap, 0, 0, bubbleBitmap.getWidth(), bubbleBitmap.getHeight(), matrix, false);
        }
        if(bubbleVisible) {
            int x = (width - tempBubbleBitmap.getWidth())/2;
            int y = height - pullOffset/2 - tempBubbleBitmap.getHeight()/2;
            canvas.drawBitmap(tempBubbleBitmap, x, y, bubblePaint);
        }
        if(textVisible) {
            // The caption is centered as if it were unit*44 wide, with its baseline one (possibly
            // scaled) bubble height below the center line.
            float x = (width - unit*44)/2;
            int y = height - pullOffset/2;
            canvas.drawText("创建群聊", x, y + tempBubbleBitmap.getHeight(), textPaint);
        }
        super.onDraw(canvas);
    }

    public void startAnimation() {
        animateStep(true);
    }

    public void reset() {
        bubbleVisible = false;
        textVisible = false;
        bubbleScale = 0.75f;
        spreadX = 0;
        spreadY = 0;
        stepCount = 0;
        invalidate();
    }

    private Handler animHandler;

    int startSpread = 0;
    int frameCounter = 0;// frames left in the fade-in of the bubble and the text
    /**
     * One animation frame. With fromStart the current largest spread becomes both startSpread and
     * frameCounter, so the fade begins at alpha 0; calls with false continue from those values.
     */
    public void animateStep(boolean fromStart) {
        bitmapPaint.setAlpha(0);
        boolean nextStep = false;

        if (fromStart) {
            startSpread = Math.max(spreadX, spreadY);
            frameCounter = Math.max(spreadX, spreadY);
        }

        boolean doSpreadLogo = false;
        bubbleVisible = true;
        // The bubble grows 0.03 per frame from 0.75, reaching 1 after about nine frames; an
        // overshoot is clamped to exactly 1 on the next call.
        if(bubbleScale < 1.0f) {
            bubbleScale += 0.03f;
        } else if (bubbleScale > 1.0f){
            bubbleScale = 1.0f;
        }
        // Outward phase: stepCount grows by unit until it reaches unit*4, so with unit 3 the
        // spreads gain 3+6+9+12 = 30 px over four frames.
        if (stepCount < unit*4) {
            stepCount += unit;
            spreadX += stepCount;
            spreadY += stepCount;
            nextStep = true;
        } else {
            // Inward phase: both spreads shrink by unit*2 and clamp at 0, and frames continue
            // while either was still positive, e.g. 87 px at 6 px per frame reaches 0 on the
            // fifteenth frame and the sequence ends on the next.
            if (spreadX > 0) {
                spreadX -= unit*2;
                doSpreadLogo = true;
            }
            if (spreadY > 0) {
                spreadY -= unit*2;
                doSpreadLogo = true;
            }

            if (spreadX < 0)
                spreadX = 0;
            if (spreadY < 0)
                spreadY = 0;

            if (doSpreadLogo) {
                nextStep = true;
            } else {
                nextStep = false;
            }

        }

        textVisible = true;

        // With startSpread 57 the first frame gives (1 - 57/57)*255 = 0 and the next (1 -
        // 56/57)*255 = 4, because frameCounter drops once per scheduled frame.
        int a = (int)((1 - frameCounter*1.0f/startSpread) * 255);
        Log.i(logTag, "alpha:"+a);
        bubblePaint.setAlpha(a);
        textPaint.setAlpha(a);

        // The final frame drops the handler and forces bubble and text fully opaque, so a later
        // startAnimation creates a new handler.
        if (nextStep) {
            frameCounter--;
            if (animHandler == null) {
                createHandler();
            }
            animHandler.sendEmptyMessageDelayed(1, 15);
        } else {
            bubbleVisible = true;
            textVisible = true;
            animHandler = null;
            bubblePaint.setAlpha(255);
            textPaint.setAlpha(255);
        }
    }

    /**
     * Maps drag distance to the logo layout in bands of unit multiples; with unit 3 they end at
     * 156, 195, 234, 294, 312 and 372 px. G fades out as spreadX grows, spreadX grows to 69,
     * holds, shrinks to 57, then spreadY grows to 57.
     */
    public void setPullOffset(int pullOffset) {
        this.pullOffset = pullOffset;

        if(pullOffset <= unit*52) {
            alphaRatio = 1;
            spreadX = 0;
            spreadY = 0;
            bitmapPaint.setAlpha(255);
        } else if (pullOffset <= unit*65) {
            spreadY = 0;
            spreadX = pullOffset - unit*52;
            // from unit*52 to unit*65 alpha change from 1 to 0;
            alphaRatio = 1.0f - ((pullOffset - unit*52)*1.0f/(unit*13));
            if (alphaRatio < 0) alphaRatio = 0;
            if (alphaRatio > 1) alphaRatio = 1;
            bitmapPaint.setAlpha((int) (alphaRatio*255));
        } else if(pullOffset <= unit*78) {
            spreadY = 0;
            bitmapPaint.setAlpha(0);
            spreadX = Math.min(unit*23, pullOffset - unit*52);
        } else if(pullOffset <= unit*98) {
            spreadY = 0;
            bitmapPaint.setAlpha(0);
            spreadX = unit*23;
        } else if(pullOffset <= unit*104) {
            spreadY = 0;
            bitmapPaint.setAlpha(0);
            spreadX = Math.max(unit*19, unit*23 - (pullOffset - unit*98));
        } else if (pullOffset <= unit*124) {
            bitmapPaint.setAlpha(0);
            spreadX = unit*19;
            spreadY = Math.min(unit*19, pullOffset - unit*104);
        } else {
            bitmapPaint.setAlpha(0);
            spreadX = unit*19;
            spreadY = unit*19;
        }
        invalidate();
    }

}
