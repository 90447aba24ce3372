/*
 * Bottom-anchored full-screen dialog that lets the user pick a self-destruct time from a rotated
 * VerticalGallery and reports the choice through OnDragListener. The type given at construction
 * picks the title and a pair of index-aligned value and picture arrays. Type 0 uses the long
 * picture list, and types 1 and 2 use the three-entry forever/60/once list. The incoming value is
 * mapped to a gallery index, and the gallery's selection callback keeps the adapter's selectItem
 * current. finishSelect is reached from an item tap, the back button or the back key; it dismisses
 * the dialog and turns that index back into a value for the listener.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

/**
 * 选择随手拍自毁时间的对话框
 * <p/>
 * 修改PIC_VALUES或者PIC_ITEMS时，两者需要一一对应（会影响position的位置）
 */

public class UGCSelectTimeDialog extends Dialog {
    //实际UI里的值，比如15
    private static final int[] PIC_VALUES = new int[]{-1, 60, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
    //UI里对应数字的值的图片，-1表示永远（会影响position的位置）
    private static final int[] PIC_ITEMS = new int[]{-1, R.drawable.destruct_btn_sixty, R.drawable.destruct_btn_fifteen,
            R.drawable.destruct_btn_fourteen, R.drawable.destruct_btn_thirteen, R.drawable.destruct_btn_twelve, R.drawable.destruct_btn_eleven,
            R.drawable.destruct_btn_ten, R.drawable.destruct_btn_nine, R.drawable.destruct_btn_eight, R.drawable.destruct_btn_seven,
            R.drawable.destruct_btn_six, R.drawable.destruct_btn_five, R.drawable.destruct_btn_four, R.drawable.destruct_btn_three,
            R.drawable.destruct_btn_two, R.drawable.destruct_btn_one};

    //用于gif和video
    private static final int[] GIF_VIDEO_VALUES = new int[]{-1, 60, -2};
    //UI里对应数字的值的图片，只有三项（会影响position的位置）
    private static final int[] GIF_VIDEO_ITEMS = new int[]{-1, R.drawable.destruct_btn_sixty, -2};

    /**
     * Gallery drawn rotated by -90 degrees; the constructor widens it with negative side margins.
     */
    private VerticalGallery mGallery;
    /**
     * Its selectItem is the index that finishSelect maps back to a value; it is created only for
     * types 0, 1 and 2.
     */
    GalleryVetolAdapter mAdapter;
    /**
     * Number whose picture the adapter shows on the once (-2) entry while that entry is selected;
     * getResidByNum has pictures only for 1 to 15 and 60.
     */
    private int mVglen;

    /**
     * Value reported for the once entry, index 2 of GIF_VIDEO_VALUES; FOREVER matches index 0 of
     * both value arrays.
     */
    public static final int ONCE = -2;
    public static final int FOREVER = -1;

    private OnDragListener mListener; //设置拖动监听

    /**
     * 0 selects the picture list and plain title; 1 and 2 select the video and GIF titles, both
     * with the three-entry list; other values set no title and create no adapter.
     */
    private int mType;
    /**
     * Last position from onItemSelected; in this class it is only read by the click log, while
     * finishSelect reads the adapter's index instead.
     */
    int pos = 0;

    public static interface OnDragListener {
        /**
         * 选择结束时进行调用
         *
         * @param dragValue 选中的值，-1表示永久，-2表示一次
         */
        void onDrag(int dragValue);
    }

    /**
     * Picture variant with type 0 and mVglen 0; its list has no once entry.
     */
    public UGCSelectTimeDialog(Context context, int selectedValue, OnDragListener listener) {
        this(context, 0, 0, selectedValue, listener);
    }

    public UGCSelectTimeDialog(Context context, int type, int vglen, int selectedValue, OnDragListener listener) {
        super(context, R.style.GalleryDialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_gallery_view);
        setBottomDialogStyle();
        this.mType = type;
        this.mListener = listener;
        this.mVglen = vglen;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = getDisplayHeight(wm);
        // Height minus width of the display, the amount the gallery is widened by below. For
        // example, getDisplayHeight gives 1280 for density 2, and on a 720-pixel-wide display this
        // is 560.
        int leftMenuHeight = screenHeight - wm.getDefaultDisplay().getWidth();
        mGallery = (VerticalGallery) findViewById(R.id.gallery);
        TextView title = (TextView)findViewById(R.id.title);
        // Only types 0, 1 and 2 set a title; any other type keeps the layout's text.
        if (mType == 1) {
            title.setText("随手拍视频的自毁时间");
        } else if(mType == 2){
            title.setText("随手拍GIF的自毁时间");
        } else if (mType == 0) {
            title.setText("随手拍的自毁时间");
        }

        // The back button ends selection the same way an item tap does, reporting the current
        // index.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelect();
            }
        });

        mGallery.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        RelativeLayout.LayoutParams specs = (RelativeLayout.LayoutParams) mGallery.getLayoutParams();
        // Half of leftMenuHeight goes on each side: with 560, each margin is -280 and the gallery
        // is 560 pixels wider than its parent.
        specs.leftMargin = -leftMenuHeight / 2;
        specs.rightMargin = -leftMenuHeight / 2;
        mGallery.setLayoutParams(specs);

        // A type's picture array and value array must stay index-aligned, because finishSelect
        // uses the adapter position directly as an index into the value array.
        if ((mType == 1) || (mType == 2)) {
            mAdapter = new GalleryVetolAdapter(getContext(), GIF_VIDEO_ITEMS);
        } else if (mType == 0) {
            mAdapter = new GalleryVetolAdapter(getContext(), PIC_ITEMS);
        }
        mGallery.setAdapter(mAdapter);
        // Starts on the index of the incoming value; the adapter's selectItem stays 0 until
        // onItemSelected reports a position.
        mGallery.setSelection(setSelectedValue(selectedValue));
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                pos = position;
                // Rebinds the items so the selected one gets the larger size and the highlighted
                // picture.
                mAdapter.setSelectItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                LogUtil.verbose("WLTest", "onNothingSelected");
            }
        });
        // A tap on any item finishes with the adapter's selected index, which need not be the
        // tapped position.
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtil.verbose("WLTest", "postion:" + position + ", pos:" + pos);
                finishSelect();
            }
        });
    }

    /**
     * Returns the index of selectedValue in the value array for mType, and the first match wins.
     * For example, type 0 with 15 gives 2, and type 1 with ONCE (-2) gives 2.
     */
    private int setSelectedValue(int selectedValue) {
        if ((mType == 1) || (mType == 2)) {
            for (int i = 0; i < GIF_VIDEO_VALUES.length; i++) {
                if (selectedValue == GIF_VIDEO_VALUES[i]) {
                    return i;
                }
            }
        } else if (mType == 0) {
            for (int i = 0; i < PIC_VALUES.length; i++) {
                if (selectedValue == PIC_VALUES[i]) {
                    return i;
                }
            }
        }

        // A value not in the array (say 30), or an unknown type, falls back to index 0, the
        // forever entry.
        return 0;
    }

    /**
     * 当退出时开始回调
     */
    final void finishSelect() {
        // Dismisses first, then maps the adapter's index through the value array of the same type;
        // the index stays in range because the picture and value arrays of a type have the same
        // length.
        this.dismiss();
        int pos = mAdapter.getSelectedItem();
        int time = 0;
        if (mType == 0) {
            time = PIC_VALUES[pos];
        } else if ((mType == 1) || (mType == 2)) {
            time = GIF_VIDEO_VALUES[pos];
        }
        // Every array value is non-zero, so time stays 0 only when mType matched neither branch,
        // and then no callback is made.
        if (time != 0 && mListener != null)
            mListener.onDrag(time);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the current selection instead of cancelling, and returns false
        // without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelect();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Anchors the window at the bottom with match-parent width and height, and removes the decor
     * view's padding so the content reaches the edges.
     */
    private void setBottomDialogStyle() {
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;                               //这里可以控制动画运动的方向
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;        //设置window布满屏幕
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Maps 1 to 15 and 60 to their button pictures and returns -1 for anything else; getView
     * checks for a value above 0 before using it.
     */
    private int getResidByNum(int num) {
        int imgResource = -1;

        switch (num) {
            case 60:
                imgResource = R.drawable.destruct_btn_sixty;
                break;
            case 15:
                imgResource = R.drawable.destruct_btn_fifteen;
                break;
            case 14:
                imgResource = R.drawable.destruct_btn_fourteen;
                break;
            case 13:
                imgResource = R.drawable.destruct_btn_thirteen;
                break;
            case 12:
                imgResource = R.drawable.destruct_btn_twelve;
                break;
            case 11:
                imgResource = R.drawable.destruct_btn_eleven;
                break;
            case 10:
                imgResource = R.drawable.destruct_btn_ten;
                break;
            case 9:
                imgResource = R.drawable.destruct_btn_nine;
                break;
            case 8:
                imgResource = R.drawable.destruct_btn_eight;
                break;
            case 7:
                imgResource = R.drawable.destruct_btn_seven;
                break;
            case 6:
                imgResource = R.drawable.destruct_btn_six;
                break;
            case 5:
                imgResource = R.drawable.destruct_btn_five;
                break;
            case 4:
                imgResource = R.drawable.destruct_btn_four;
                break;
            case 3:
                imgResource = R.drawable.destruct_btn_three;
                break;
            case 2:
                imgResource = R.drawable.destruct_btn_two;
                break;
            case 1:
                imgResource = R.drawable.destruct_btn_one;
                break;
        }
        return imgResource;
    }

    /**
     * 获取屏幕高度
     */
    private int getDisplayHeight(WindowManager wm) {
        // getDensityInt results 1, 2 and 3 give fixed heights of 800, 1280 and 1920; any other
        // result reads the real display height.
        int screenHeight;
        switch (SystemUtils.getDensityInt(getContext().getApplicationContext())) {
            case 2:
                screenHeight = 1280;
                break;
            case 3:
                screenHeight = 1920;
                break;
            case 1:
                screenHeight = 800;
                break;
            default:
                screenHeight = wm.getDefaultDisplay().getHeight();

        }
        return screenHeight;
    }

    /**
     * Adapter over one picture array that tracks the selected position itself, so getView can
     * enlarge and highlight that single item.
     */
    class GalleryVetolAdapter extends BaseAdapter {
        Context mContext;
        private int[] items;
        private int selectItem;

        public GalleryVetolAdapter(Context context, int[] items) {
            this.mContext = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by position; the picture array is read in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only a real change calls notifyDataSetChanged, so reporting the same position again does
         * not rebind the views.
         */
        public void setSelectItem(int selectItem) {
            if (this.selectItem != selectItem) {
                this.selectItem = selectItem;
                notifyDataSetChanged();
            }
        }

        public int getSelectedItem() {
            return selectItem;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ugc_select_time_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.select_time_iv);
            // Rotated 90 degrees to cancel the gallery's -90 degree canvas rotation, so the
            // pictures appear upright.
            convertView.setRotation(90);
            // -1 is forever, with a separate picture when selected; -2 is once, which shows
            // mVglen's number while selected; any other entry is a drawable id used directly.
            if (items[position] == -1) {
                if (selectItem == position) {
                    imageView.setImageResource(R.drawable.destruct_btn_forever_t);
                } else {
                    imageView.setImageResource(R.drawable.destruct_btn_forever);
                }
            } else if (items[position] == -2) {
                if (selectItem == position) {
                    // When mVglen has no picture (for example 0), the image view keeps whatever
                    // resource it already had.
                    if (getResidByNum(mVglen) > 0) {
                        imageView.setImageResource(getResidByNum(mVglen));
                    }
                } else {
                    imageView.setImageResource(R.drawable.destruct_btn_once);
                }
            } else {
                imageView.setImageResource(items[position]);
            }

            RelativeLayout.LayoutParams specs = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // The selected item is 107x45 dp and the others are 75x32 dp; the existing params
            // object is changed in place.
            if (selectItem == position) {
                specs.width = SystemUtils.dpToPx(mContext, 107);
                specs.height = SystemUtils.dpToPx(mContext, 45);
            } else {
                specs.width = SystemUtils.dpToPx(mContext, 75);
                specs.height = SystemUtils.dpToPx(mContext, 32);
            }
            return convertView;
        }
    }
}
