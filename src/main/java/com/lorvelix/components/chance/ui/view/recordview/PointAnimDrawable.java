/*
 * Two-phase dot animation stepped from outside through updateStep. First two rows of 18 dots slide
 * in from the left and right edges toward the centre, then a ring of 36 dots turns around the
 * centre. draw only reads this state. After mCirclePointNum ring steps, updateStep clears anim and
 * notifies the PointAnimListener.
 */
package com.lorvelix.components.chance.ui.view.recordview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.lorvelix.components.chance.util.SystemTool;

public class PointAnimDrawable extends BitmapDrawable{
    private static final String TAG = "PointAnimDrawable";

    private Paint innerPaint;
    /**
     * 18 dots spaced 18 px apart span 306 px, so this start puts the leading dot at x = 0.
     */
    private int startX = -306;
    private boolean drawCircle = false;
    private int radius;
    private int step;
    private Context mContext;
    private static final int POINT_LINE_NUM = 18;
    private static final int POINT_CIRLE_NUM = 36;
    private boolean anim = false;
    private int mCirclePointNum = 10;

    public PointAnimDrawable(Context mContext, Resources res){
        this.mContext = mContext;
        innerPaint = new Paint();
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStrokeWidth(SystemTool.dip2px(mContext, 3));
        innerPaint.setAntiAlias(true);
        radius = SystemTool.dip2px(mContext, 55);
    }

    public void updateStep(){
        // With a width of 600 the leading dot (startX + 306) moves 0, 25, … 300 over 12 calls. The
        // 13th call switches to the ring with step 1, and the 23rd call finds step at 10 and ends,
        // about 575 ms at 25 ms per call.
        if(startX + 306 < getBounds().width() / 2){
            drawCircle = false;
            startX += 25;
        }else{
            drawCircle =true;
            if(step < mCirclePointNum){
                step++;
            }else{
                // Clearing anim is what stops AnimationView's update chain and makes it fall back
                // to its scale indicator.
                anim = false;
                if(mListener != null){
                    mListener.onPointAnimationEnd();
                }
            }
        }
    }

    public void startAnim(){
        anim = true;
    }

    public void endAnim() {
        anim = false;
        reset();
    }

    public boolean isAnimStart() {
        return anim;
    }

    /**
     * Only endAnim calls this; startAnim sets the flag without touching positions.
     */
    private void reset() {
        startX = -306;
        drawCircle = false;
        step = 0;

    }

    private PointAnimListener mListener;
    public void setListener(PointAnimListener listener){
        mListener = listener;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect rect = getBounds();
        int cy =rect.height();
        int cx = rect.width();
        Log.d("AudioPreView", "onDraw..");
        if(anim){
            if(!drawCircle){
                for (int i = 0; i < POINT_LINE_NUM; i++) {
                    canvas.drawPoint(startX + i * 18, cy / 2, innerPaint);
                    // Mirrors each dot across the vertical centre line (x becomes width minus x),
                    // so the right-hand row moves leftward.
                    canvas.drawPoint(cx - startX - i * 18, cy / 2, innerPaint);
                }
            }else{
                int dx, dy;
                for (int i = 0; i < POINT_CIRLE_NUM; i++) {
                    if(step > 0){
                        // cy and cx hold the full height and width, so the halves give the centre.
                        // Dot i sits at 10·i degrees (10 × 36 = a full circle) at the 55 dp
                        // radius, and adding step in radians turns the ring one radian per update.
                        dy = (int) (cy / 2 + radius * Math.sin(mCirclePointNum * i * (Math.PI/180) + step));
                        dx = (int) (cx / 2 - radius * Math.cos(mCirclePointNum * i * (Math.PI/180) + step));
                        Log.d("AudioPreView", "dx:" + dx + ", dy:" + dy);
                        canvas.drawPoint(dx, dy, innerPaint);
                    }
                }
            }
        }
    }


    public interface PointAnimListener{
        public void onPointAnimationEnd();
    }
}
