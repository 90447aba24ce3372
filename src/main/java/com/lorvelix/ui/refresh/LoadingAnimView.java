/*
 * Paints a rectangle whose color fills in from the bottom: while drawing is on, the top height -
 * fillHeight pixels show one paint and the bottom fillHeight pixels the next, with colorState
 * choosing the pair. advanceState steps colorState through 1, 2 and 3, and setEndState switches to
 * one paint over the whole view. setDraw(true) sends message 1 to animHandler, and setDraw(false)
 * clears the fill and draws the first paint everywhere.
 */
package com.lorvelix.ui.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class LoadingAnimView extends View {

    private static final String logTag = LoadingAnimView.class.getSimpleName();

    public LoadingAnimView(Context context) {
        super(context);
        initPaints();
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Cycles the color state 1 -> 2 -> 3 -> 1.
     */
	final void advanceState() {
        switch (colorState) { 
        case 1:
            colorState = 2;
            break;
        case 2:
            colorState = 3;
            break;
        case 3:
            colorState = 1;
            break;
        // Any other value, including end state 4, is left unchanged, so the end state persists.
        default:
            break;
        }
	}


	int fillHeight = 0;
	private final int stateCount = 3;
	int colorState = 1; // 1 to 3 while cycling, 4 for the end state
	boolean drawing = false;
    public void setDraw(boolean drawing) {
    	this.drawing = drawing;
    	if (drawing) {
    		animHandler.sendEmptyMessage(1);
    	} else {
    		// Stopping returns to the first color pair with no fill, so the next start begins from
    		// an empty band.
    		colorState = 1;
    		fillHeight = 0;
    		invalidate();
    	}
    }
	public void setEndState() {
    	colorState = 4;
	}
    
    Handler animHandler = new LoadingAnimHandler(this);
	int cycleLength;

	
    private Paint redPaint;
    private Paint grayPaint;
    private Paint yellowPaint;
    private Paint orangePaint;
    
    private void initPaints() {
    	cycleLength = 123;
    	
        redPaint = new Paint();
        redPaint.setColor(0xffE2E2E2);
        redPaint.setAntiAlias(true);
        grayPaint = new Paint();
        grayPaint.setColor(0xffCCCCCC);
        grayPaint.setAntiAlias(true);
        yellowPaint = new Paint();
        yellowPaint.setColor(0xffFFCEC2);
        yellowPaint.setAntiAlias(true);
        orangePaint = new Paint();
        orangePaint.setColor(0xffFFAD99);
        orangePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        if (drawing) {
        	// Each cycling state uses the previous state's lower paint on top, e.g. height 100 and
        	// fillHeight 30 in state 2 give 70 px of grayPaint above 30 px of yellowPaint.
        	switch (colorState) {
    		case 1:
    			canvas.drawRect(0, 0, width, height - fillHeight, redPaint);
    			canvas.drawRect(0, height - fillHeight, width, height, grayPaint);
    			break;
    		case 2:
    			canvas.drawRect(0, 0, width, height - fillHeight, grayPaint);
    			canvas.drawRect(0, height - fillHeight, width, height, yellowPaint);
    			break;
    		case 3:
    			canvas.drawRect(0, 0, width, height - fillHeight, yellowPaint);
    			canvas.drawRect(0, height - fillHeight, width, height, orangePaint);
    			break;
    		case 4:
    			canvas.drawRect(0, 0, width, height, orangePaint);
    			break;
    		default:
    			break;
        	
        	}
        } else {
        	// Matches state 1 at fillHeight 0.
        	canvas.drawRect(0, 0, width, height, redPaint);
        }
        super.onDraw(canvas);
    }

}
