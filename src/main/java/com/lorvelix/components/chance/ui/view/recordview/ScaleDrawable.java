/*
 * Recording indicator drawn in one pass: a fixed outline ring of 55 dp radius, optional centred
 * text, a translucent filled disc whose radius follows setScaleSize, and the recording icon in the
 * middle. The disc and icon are painted after the text, so they lie over it.
 */
package com.lorvelix.components.chance.ui.view.recordview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.lorvelix.components.chance.R;
import com.lorvelix.components.chance.util.SystemTool;

public class ScaleDrawable extends BitmapDrawable{

    /**
     * Base radius in dp, used both for the fixed ring and for the disc at scale 1.
     */
    public static final float SCALESIZE = 55;
    private Paint mPaint;
    private Paint mCirclePaint;
    private Paint mTextPaint;
    private Context mContext;
    float mScaleSize = SCALESIZE;
    private Bitmap mIcon;
    private String mText;

    public ScaleDrawable(Context mContext, Resources res){
        super();
        this.mContext = mContext;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#44FFFFFF"));
        mCirclePaint = new Paint();
        mCirclePaint.setColor(0xBBFFFFFF);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(10);
        mCirclePaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(0xBBFFFFFF);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(Typeface.SERIF);
        mTextPaint.setTextSize(SystemTool.sp2px(mContext, 46));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mIcon = BitmapFactory.decodeResource(res, R.drawable.chat_icon_recording);
    }

    public void setText(String text){
        mText = text;
    }

    public void setScaleSize(float size){
        // size is a multiplier on the base: 1.5 gives an 82.5 dp disc that spreads past the ring,
        // and 0 gives no visible disc.
        this.mScaleSize = SCALESIZE * size;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Rect rect = getBounds();
        int cx = rect.width()/2;
        int cy = rect.height()/2;
        canvas.drawCircle(cx, cy, SystemTool.dip2px(mContext, SCALESIZE), mCirclePaint);
        drawText(cx, cy, canvas);

        canvas.clipRect(rect);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawCircle(rect.width() / 2, rect.height() / 2, SystemTool.dip2px(mContext, mScaleSize), mPaint);
        // Centred by subtracting half the bitmap's pixel size; drawn with mPaint, whose 0x44 alpha
        // makes the icon translucent as well.
        canvas.drawBitmap(mIcon, cx - mIcon.getWidth()/2, cy - mIcon.getHeight()/2, mPaint);
    }

    private void drawText(int cx, int cy, Canvas canvas) {
        // Null or empty text draws nothing.
        if(!TextUtils.isEmpty(mText)){
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float baseY = cy - fontMetrics.descent;
            // With top −50, bottom 12 and descent 11, textY = cy − 11 + 31 = cy + 20, which lowers
            // the baseline so the glyphs sit around cy.
            float textY = baseY + (fontMetrics.bottom - fontMetrics.top)/2;
            canvas.drawText(mText, cx, textY, mTextPaint);
        }
    }
}
