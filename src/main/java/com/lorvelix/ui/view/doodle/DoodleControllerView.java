/*
 * Bottom panel of the doodle feature: it shows either a placeholder view or a grid of paint
 * colors, and drives the host activity's DoodlePaintViewController through null-checked helpers.
 * The controller is looked up from the hosting MsgBaseActivity on every call, so with any other
 * context type each helper does nothing. onShowBottomControllerView is the main entry: when the
 * keyboard is not shown, setOnLine(true) has been called and the doodle tab is checked, it reveals
 * the paint layer, builds the grid once, sizes the layer to half screen and enables drawing.
 * Hiding swaps the placeholder back and disables drawing, while color clicks in the grid feed the
 * paint view's pen color.
 */
package com.lorvelix.ui.view.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.view.CircleButton;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.HashMap;
import java.util.Iterator;

public class DoodleControllerView extends LinearLayout {
    private static final String TAG = DoodleControllerView.class.getSimpleName();

    /**
     * The color grid while it is shown, and null while the placeholder is shown; a null value
     * makes the next doodle show build a fresh grid and re-run the half-screen layout setup.
     */
    private View mControllerView;
    private boolean mIsOnline = false;
    /**
     * The isNotShowKeyboard value from the previous onShowBottomControllerView call. The hide
     * branch runs only when the value flips from true to false, so repeated false calls do not
     * tear the panel down again; it starts false, so a first call with false hides nothing.
     */
    private boolean lastIsNotShowKeyboard;

    public DoodleControllerView(Context context) {
        super(context);
        init();
    }

    public DoodleControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoodleControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the view starts with the placeholder rather than the grid.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        addView(initEmptyView());
    }

    /**
     * Builds the color grid inside a full-size LinearLayout: eight columns of 32dp cells with 10dp
     * row spacing, no scrollbars or overscroll glow, and a transparent selector so that only the
     * CircleButton selection marks the chosen color.
     */
    private View initControllerView() {
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);

        GridView gridView = new GridView(getContext());
        LinearLayout.LayoutParams params2 =
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        gridView.setLayoutParams(params2);
        gridView.setNumColumns(8);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setPadding(0, SystemUtils.dpToPx(getContext(), 15), SystemUtils.dpToPx(getContext(), 13), 0);
        gridView.setVerticalSpacing(SystemUtils.dpToPx(getContext(), 10));
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setColumnWidth(SystemUtils.dpToPx(getContext(), 32));
        gridView.setSelector(R.color.transparent);
        PaintColorAdapter adapter = new PaintColorAdapter();
        gridView.setAdapter(adapter);
        linearLayout.addView(gridView);
        return linearLayout;
    }

    /**
     * Binds the paint_colors array to CircleButtons and records the selection in mSelectMap, keyed
     * by position, so a recycled view is marked correctly when its position is bound again.
     */
    class PaintColorAdapter extends BaseAdapter {
        /**
         * Empty until a cell is bound with the default color or a cell is clicked; after a click
         * it holds exactly one entry.
         */
        HashMap<Integer, CircleButton> mSelectMap = new HashMap<Integer, CircleButton>();
        private int defaultPaintColor;
        int[] colors;

        public PaintColorAdapter() {
            // Compared against each array entry to pick the cell that is selected before any
            // click.
            defaultPaintColor = getResources().getColor(R.color.paint_default_color);
            colors = getContext().getResources().getIntArray(R.array.paint_colors);
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColorHolder holder;
            // Copied to a final local so the click listener created below captures the position
            // this view is bound to now.
            final int i = position;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.doodle_paint_color_item, null);
                holder = new ColorHolder();
                holder.mColorButton = (CircleButton) convertView.findViewById(R.id.btn_paint_color);
                convertView.setTag(holder);
            } else {
                holder = (ColorHolder) convertView.getTag();
            }
            holder.mColorButton.setColor(colors[i]);
            // Until a cell is clicked the default-color cell binds as selected; afterwards the
            // recorded position does. A selected default-color cell pushes its color to the pen.
            if (mSelectMap.isEmpty() ? colors[i] == defaultPaintColor : mSelectMap.containsKey(i)) {
                holder.mColorButton.setSelected(true);
                // Stores the button from the current binding and replaces any older one for this
                // position, so a later click deselects the view that is actually on screen.
                mSelectMap.put(i, holder.mColorButton);
                if (colors[i] == defaultPaintColor) {
                    updateDoodlePaintViewPenColor(colors[i]);
                }
            } else {
                holder.mColorButton.setSelected(false);
            }

            holder.mColorButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the position that is already selected finds an entry and does
                    // nothing, so the pen color is not sent again.
                    if (mSelectMap.get(i) == null) {
                        Iterator<CircleButton> it = mSelectMap.values().iterator();
                        while (it.hasNext()) {
                            CircleButton child = it.next();
                            child.setSelected(false);
                        }
                        // Every stored button is deselected before the map is cleared, so only the
                        // clicked cell stays highlighted.
                        mSelectMap.clear();
                        ((CircleButton) v).setSelected(true);
                        mSelectMap.put(i, ((CircleButton) v));
                        // Position 0 sends paint_sx_black_color to the pen instead of its array
                        // value; every other position sends its own array color.
                        if (i == 0) {
                            updateDoodlePaintViewPenColor(getResources().getColor(R.color.paint_sx_black_color));
                        } else {
                            updateDoodlePaintViewPenColor(colors[i]);
                        }
                    }
                }
            });
            return convertView;
        }

        class ColorHolder {
            public CircleButton mColorButton;
        }
    }

    /**
     * Inflated with no parent, so layout params from the layout's root element are dropped and
     * this LinearLayout supplies default ones.
     */
    private View initEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.doodle_empty_view, null);
    }

    /**
     * Fetches the controller from the hosting MsgBaseActivity on each call instead of caching it.
     * It returns null when the context is another type or when the activity has no controller, and
     * every caller checks for null.
     */
    private DoodlePaintViewController getDoodlePaintViewController() {
        if (getContext() instanceof MsgBaseActivity) {
            DoodlePaintViewController doodlePaintViewController = ((MsgBaseActivity) getContext()).getDoodleController();
            if (doodlePaintViewController != null) {
                return doodlePaintViewController;
            }
        }
        return null;
    }

    /**
     * Only records the flag; it takes effect on the next call to onShowBottomControllerView,
     * onInitDoodlePaintLayout or onResetDoodlePaintLayout.
     */
    public void setOnLine(boolean isOnLine) {
        LogUtil.verbose(TAG, "mIsOnline:" + mIsOnline + ",isOnLine:" + isOnLine);
        mIsOnline = isOnLine;
    }

    private boolean getOnline() {
        return mIsOnline;
    }

    /**
     * With isNotShowKeyboard true: when offline, the placeholder replaces whatever is shown; when
     * online, the doodle layer is shown, but only if checkId is R.id.emo_doodle. With it false,
     * the panel and the layer are hidden, but only on a true-to-false change. In every case the
     * flag is stored and passed to the controller's setIsKeyboardShowing, which receiveDoodleMsg
     * reads.
     */
    public void onShowBottomControllerView(int checkId, boolean isNotShowKeyboard) {
        LogUtil.verbose(TAG, "onShowPaintViewController->isNotShowKeyboard >>>" + isNotShowKeyboard);
        if (isNotShowKeyboard) {
            if (getOnline()) {
                if (checkId == R.id.emo_doodle) {
                    if (getContext() instanceof SingleMsgActivity
                            && ((SingleMsgActivity) getContext()).getBoardListener() != null) {
                        ((SingleMsgActivity) getContext()).getBoardListener().onDoodleStateChanged(1);
                    }
                    onShowDoodlePaintViewController();//显示paintViewController
                    onFloatTipsHideBuddyOffline();//隐藏提示layout
                    LogUtil.verbose(TAG, "mControllerView address:" + mControllerView);
                    // The grid is built and the layer sized to half screen only when no grid
                    // exists, so returning to the doodle tab keeps the current color selection.
                    if (mControllerView == null) {
                        removeAllViews();
                        mControllerView = initControllerView();
                        addView(mControllerView);

                        onInitDoodlePaintLayout();//初始化paintView,paintLayout
                        onDoodlePaintViewControllerMarginUpdate();//升起paintViewController
                    }

                    // Runs on every doodle show, even when the grid already existed, because
                    // onHideBottomControllerView turns drawing off.
                    setPaintViewCanDraw();
                }
            } else {//notice borad empty view
                removeAllViews();
                // Cleared so that coming back online rebuilds the grid and applies the layout
                // again.
                mControllerView = null;
                addView(initEmptyView());
            }
        } else {
            if (lastIsNotShowKeyboard != isNotShowKeyboard) {
                onHideBottomControllerView();//关闭表情列表
                onHideDoodlePaintViewController();//移除paintViewController的高度,隐藏paintViewController
            }
        }
        lastIsNotShowKeyboard = isNotShowKeyboard;
        DoodlePaintViewController doodlePaintViewController =
                getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            // The value passed is isNotShowKeyboard exactly as received, not its inverse.
            doodlePaintViewController.setIsKeyboardShowing(lastIsNotShowKeyboard);
        }
    }

    /**
     * 隐藏doodle表情列表
     */
    public void onHideBottomControllerView() {
        LogUtil.verbose(TAG, "onHidePaintViewController");
        // Acts only when no view with R.id.empty_view is found in this panel, so a repeated hide
        // neither rebuilds the placeholder nor sends state 2 again.
        if (findViewById(R.id.empty_view) == null) {
            removeAllViews();
            mControllerView = null;
            addView(initEmptyView());
            onHideDoodlePaintLayout();
            setPaintViewNotCanDraw();
            if (getContext() instanceof SingleMsgActivity
                    && ((SingleMsgActivity) getContext()).getBoardListener() != null) {
                ((SingleMsgActivity) getContext()).getBoardListener().onDoodleStateChanged(2);
            }
        }
    }

    /**
     * On the doodle tab this only shows the offline tip layer, and the log line reports the
     * controller's visibility without changing it. Any other tab closes the grid and hides the
     * paint controller.
     */
    public void onUpdatePaintViewControllerByCheckedId(int checkId) {
        LogUtil.verbose(TAG, "onHidePaintViewController");
        if (checkId == R.id.emo_doodle) {
            DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
            LogUtil.verbose(TAG, "getDoodlePaintViewController() visiable >>> "
                    + (doodlePaintViewController != null && doodlePaintViewController.isShown()));
            onFloatTipsShowBuddyOffline();
        } else {
            onHideBottomControllerView();//关闭表情列表
            onHideDoodlePaintViewController();//移除paintViewController的高度,隐藏paintViewController
        }
    }

    /**
     * init paintView,paintLayout,paintViewController
     */
    public void onInitDoodlePaintLayout() {
        LogUtil.verbose(TAG, "onInitDoodlePaintLayout");
        if (getOnline()) {
            DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
            if (doodlePaintViewController != null) {
                doodlePaintViewController.setPaintLayout(true, DoodlePaintViewController.ScreenMode.HALF_SCREEN);
            }
        }
    }

    /**
     * bring the doodle paint layer to the front
     */
    private void onDoodlePaintViewControllerMarginUpdate() {
        if (getOnline()) {
            DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
            if (doodlePaintViewController != null) {
                doodlePaintViewController.setDoodlePaintViewControllerMargin();
            }
        }
    }

    /**
     * Also marks doodle as checked, which makes the controller size half-screen layouts around
     * this panel and keeps the controller visible after playback ends.
     */
    public void onShowDoodlePaintViewController() {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.setVisibility(View.VISIBLE);
            doodlePaintViewController.setIsDoodleChecked(true);
        }
    }

    public void onHideDoodlePaintViewController() {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.setVisibility(View.GONE);
        }
    }

    private void onFloatTipsShowBuddyOffline() {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.showFloatOfflineLayout();
        }
    }

    private void onFloatTipsHideBuddyOffline() {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.hideFloatOfflineLayout();
        }
    }

    /**
     * set paintView can draw
     */
    private void setPaintViewCanDraw() {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.setCanDraw();
        }
    }

    /**
     * set paintView not can draw
     */
    private void setPaintViewNotCanDraw() {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.setNotCanDraw();
        }
    }

    /**
     * 隐藏paintLayout
     */
    private void onHideDoodlePaintLayout() {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.hidePaintLayout();
        }
    }

    /**
     * 回复初始的paintlayout大小
     */
    private void onResetDoodlePaintLayout() {
        if (getOnline()) {
            DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
            if (doodlePaintViewController != null) {
                doodlePaintViewController.setPaintLayout(true, DoodlePaintViewController.ScreenMode.FULL_SCREEN);
            }
        }
    }

    /**
     * Called from the adapter. It does nothing until the controller exists, and the controller in
     * turn ignores the color until its paint view has been created.
     */
    final void updateDoodlePaintViewPenColor(int color) {
        DoodlePaintViewController doodlePaintViewController = getDoodlePaintViewController();
        if (doodlePaintViewController != null) {
            doodlePaintViewController.setPaintViewPenColor(color);
        }
    }
}
