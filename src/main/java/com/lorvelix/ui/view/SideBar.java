/*
 * Draws a vertical index of 29 symbols and, while it is touched, scrolls an attached ListView to
 * the section of the symbol under the finger. Each symbol has a fixed 15dp row, so dividing the
 * touch y by the row height gives the symbol index, which is clamped to the array. Positions are
 * looked up in the map of whichever of four adapter types is attached, keyed by the symbol as a
 * string. An optional TextView shows the current symbol while the finger is down. setListView must
 * be called before any touch arrives, because the handler calls list.setSelection.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.BuddyListAdapter;
import com.lorvelix.ui.adapter.CountryCodeAdapter;
import com.lorvelix.ui.adapter.InviteContactAdapter;
import com.lorvelix.ui.adapter.SectionIndexAdapter;
import com.lorvelix.utils.SystemUtils;

public class SideBar extends View {

    private static final String TAG = "SideBar";

    /**
     * Rows run top to bottom in this order; indices 0 and 1 are the two symbols that jump to the
     * top of the list.
     */
    char[] letters;

    private TextView mDialogText;

    private BaseAdapter mAdapter;

    private ListView list;

    private Paint paint;

    private SectionIndexer sectionIndexter = null;

    /**
     * Row height in pixels, set in init and used both to draw and to hit-test.
     */
    int m_nItemHeight = 0;

    int m_nTextSize;

    private Context mContext;

    public SideBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0xff8a8a8a);
        paint.setTextSize(m_nTextSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        letters = new char[]{'↑', '☆', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
                'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

        // The row height and text size are converted from dp to pixels, at 15dp and 12dp.
        m_nItemHeight = SystemUtils.dpToPx(mContext, 15.0F);
        m_nTextSize = SystemUtils.dpToPx(mContext, 12.0F);
    }

    /**
     * The runtime type of the adapter decides which position map onTouchEvent reads.
     */
    public void setListView(ListView _list, BaseAdapter adapter) {
        list = _list;
        mAdapter = adapter;
    }

    public void setTextView(TextView mDialogText) {
        this.mDialogText = mDialogText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int i = (int) event.getY();
        // At a row height of 45 pixels, y 100 gives index 2, which is 'A'; y -50 gives -1, which
        // is clamped to 0, and anything below the last row is clamped to 28, the '#'.
        i = i / m_nItemHeight;
        if(i>=letters.length){
            i=letters.length-1;
        }else if(i<0){
            i=0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The highlight background shows while the finger is down or moving and is removed on
            // any other action.
            setBackgroundResource(R.drawable.friend_abcd_bg);
            if (mDialogText != null) {
                mDialogText.setVisibility(View.VISIBLE);
                mDialogText.setText("" + letters[i]);
            }
            // The first two symbols scroll straight to position 0 and skip the BuddyListAdapter
            // lookup.
            if(i<=1){
                list.setSelection(0);
            }else {
                if (mAdapter instanceof BuddyListAdapter) {
                    Integer pos = ((BuddyListAdapter) mAdapter).getLetterPositions().get(String.valueOf(letters[i]));
                    // A symbol with no entry in the map leaves the list where it is.
                    if (pos != null) {
                        list.setSelection(pos);
                    }
                }
            }
            // The next three adapter checks run for every index, including 0 and 1, so a matching
            // key there can replace the position 0 set above.
            if (mAdapter instanceof InviteContactAdapter) {
                Integer pos = ((InviteContactAdapter)mAdapter).getSectionPositions().get(String.valueOf(letters[i]));
                if (pos != null) {
                    list.setSelection(pos);
                }
            }
            if(mAdapter instanceof CountryCodeAdapter) {
                Integer pos = ((CountryCodeAdapter) mAdapter).getLetterIndex().get(String.valueOf(letters[i]));
                if (pos != null) {
                    list.setSelection(pos);
                }
            }
            if(mAdapter instanceof SectionIndexAdapter) {
                Integer pos = ((SectionIndexAdapter) mAdapter).getSectionMap().get(String.valueOf(letters[i]));
                if (pos != null) {
                    list.setSelection(pos);
                }
            }
        } else {
            // Up, cancel and other actions remove the background and hide the symbol display.
            setBackgroundDrawable(null);
            if (mDialogText != null) {
                mDialogText.setVisibility(View.INVISIBLE);
            }
        }
        // Returning true consumes the down event, so the view keeps receiving the move and up
        // events of the same gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();
        paint.setColor(0xff8a8a8a);
        paint.setTextSize(m_nTextSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Integer division happens before the result becomes a float, so an odd width centres half
        // a pixel to the left.
        float widthCenter = getMeasuredWidth() / 2;// 获取中心位置的x坐标
        for (int i = 0; i < letters.length; i++) {
            // Row i's baseline is at (i + 1) * m_nItemHeight, the bottom of the band that a touch
            // maps to index i.
            canvas.drawText(String.valueOf(letters[i]), widthCenter, m_nItemHeight + (i * m_nItemHeight), paint);
        }
        super.onDraw(canvas);
    }

}
