/*
 * Bottom-in dialog for picking one sticker icon from sections shown in a grid with section
 * headers, next to a column of tab icons, one per section. The sections live in iconLists, which
 * the grid adapter shares by reference, so filling that list and calling notifyDataSetChanged
 * grows the grid. onScreenOn fills the list from cache and asks the server for a fresh copy.
 * onScreenOff rebuilds the tab column from the same list. dismissWithResult reports RESULT_OK with
 * the chosen icon to PasterCallback; dismiss reports RESULT_CANCELED with null.
 */
package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryIconInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材库
 */
public class UGCPasterListFragment extends BaseDialogFragment {

    StickyGridHeadersGridView gridView;
    PasterAdapter pasterAdapter;
    LinearLayout indexLayout;
    /**
     * The same list instance PasterAdapter holds as its sections; change it in place rather than
     * replacing it.
     */
    public List<StoryIconInfo.IconList> iconLists = new ArrayList<>();
    /**
     * -1 means no tab is selected; otherwise it is the child index of the highlighted tab in
     * indexLayout.
     */
    int selectedIndex = -1;
    private int iconSize;

    private PasterCallback callback;

    public interface PasterCallback {
        void onResult(int resultCode, String icon);
    }

    public UGCPasterListFragment(PasterCallback callback) {
        this.callback = callback;

        // The load task starts in the constructor, before onCreate, so loading can begin before
        // any view exists.
        LogUtil.debug("exe-adapter", "UGCPasterListFragment");
        // 现在开始加载
        new UGCPasterListLoadTask(this).start();
    }

    public UGCPasterListFragment() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog_BottomIn);

        // Tab icon edge length in pixels for 47 dp; onScreenOff needs it and runs from
        // onCreateView, which comes after this.
        iconSize = SystemTool.dip2px(getContext(), 47f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_ugc_select_tag, container, false);
        gridView = (StickyGridHeadersGridView) root.findViewById(R.id.gv);
        gridView.setStickyHeaderIsTranscluent(true);
        gridView.setHeadersIgnorePadding(false);
        // Headers scroll away with their section instead of pinning to the top.
        gridView.setAreHeadersSticky(false);

        indexLayout = (LinearLayout) root.findViewById(R.id.ll_index);

        root.findViewById(R.id.iv_close).setOnClickListener(new UGCPasterListDismissListener(this));

        pasterAdapter = new PasterAdapter(iconLists);

        gridView.setOnScrollListener(new UGCPasterScrollListener(this));
        gridView.setOnItemClickListener(gridItemClickListener);

        gridView.setAdapter(pasterAdapter);

        // Builds the tab column from whatever iconLists already holds at this point.
        onScreenOff();
        Log.w("exe-adapter", "onCreat");
        return root;
    }

    final void onScreenOn() {
        try {
            StoryIconInfo iconInfo = CacheDAO.getInstance().getCache(StoryIconInfo.class.getSimpleName(), StoryIconInfo.class);
            if (iconInfo != null) {
                // Cached sections are appended to the shared list so the grid can show them before
                // the server replies.
                iconLists.addAll(iconInfo.list);
            }

            if (gridView != null) {
                // Posting to the grid queues the refresh on the UI thread; before onCreateView
                // there is no grid and no refresh is queued.
                gridView.post(new UGCPasterListRefreshRunnable(this));
            }

            StoryRequestData requestData = new StoryRequestData();
            // The server request follows the cache read; UGCPasterIconCallBack receives the fresh
            // list.
            requestData.getIconList(new UGCPasterIconCallBack(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onScreenOff() {
        // Clearing first keeps exactly one tab per section when the column is rebuilt more than
        // once.
        indexLayout.removeAllViews();
        if (iconLists != null && iconLists.size() > 0) {
            int size = iconLists.size();
            Context context = indexLayout.getContext();
            for (int i = 0; i < size; i++) {
                if (context == null)
                    return;
                StoryIconInfo.IconList iconList = iconLists.get(i);
                // 每个图标
                final ImageView iconIv = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                layoutParams.topMargin = SystemTool.dip2px(context, 10f);
                iconIv.setLayoutParams(layoutParams);
                indexLayout.addView(iconIv);

                iconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iconIv.setOnClickListener(iconClickListener);
                // Restores the highlight on rebuild, so a selected tab stays selected.
                iconIv.setSelected(i == selectedIndex);

                // run() starts the image load at once; PasterIconAware explains how both state
                // images arrive.
                new PasterIconAware(iconIv, iconList.btnDefault, iconList.btnPress).run();
            }
        }
    }

    private View.OnClickListener iconClickListener = new UGCPasterTabClickListener(this);

    private AdapterView.OnItemClickListener gridItemClickListener = new UGCPasterItemClickListener(this);

    @Override
    public void dismiss() {
        if (callback != null) {
            callback.onResult(Activity.RESULT_CANCELED, null);
        }
        super.dismiss();
    }

    /**
     * 更新选中的Tab
     *
     * @param index
     */
    void updateSelection(int index) {
        // With selectedIndex 1 and index 3, tab 1 is cleared, tab 3 is set and selectedIndex
        // becomes 3. Calling again with 3 does nothing, and an index with no tab leaves
        // selectedIndex unchanged.
        if (index != selectedIndex) {
            if (selectedIndex >= 0) {
                // 清除之前的选择
                indexLayout.getChildAt(selectedIndex).setSelected(false);
            }

            if (indexLayout.getChildAt(index) != null) {
                indexLayout.getChildAt(index).setSelected(true);
                selectedIndex = index;
            }
        }
    }

    void dismissWithResult(String icon) {
        if (callback != null) {
            callback.onResult(Activity.RESULT_OK, icon);
        }
        // Calls the superclass directly so the overridden dismiss does not also send
        // RESULT_CANCELED.
        super.dismiss();
    }

    /**
     * 用StateListDrawable组合pressed和default的图标
     */
    class PasterIconAware extends ImageViewAware implements Runnable {

        private StateListDrawable stateDrawable;
        private boolean stateBuilt;
        private String pressedUrl;

        String defaultUrl;

        public PasterIconAware(ImageView iconIv, String defaultUrl, String pressedUrl) {
            super(iconIv);
            this.defaultUrl = defaultUrl;
            this.pressedUrl = pressedUrl;
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            // Identical URLs need no state switching, so the bitmap is shown as is.
            if (defaultUrl.equals(pressedUrl)) {
                super.setImageBitmapInto(bitmap, view);
            } else {
                if (stateDrawable == null) {
                    stateDrawable = new StateListDrawable();
                }

                // The first bitmap delivered comes from run(), which loads pressedUrl, so it
                // becomes the selected and pressed image; PasterImageRunnable is then posted for
                // the next load.
                if (!stateBuilt) {
                    BitmapDrawable previous = new BitmapDrawable(bitmap);
                    stateDrawable.addState(new int[]{android.R.attr.state_selected}, previous);
                    stateDrawable.addState(new int[]{android.R.attr.state_pressed}, previous);
                    stateBuilt = true;
                    view.post(new PasterImageRunnable(this));
                } else {
                    BitmapDrawable normal = new BitmapDrawable(bitmap);
                    // The empty state set matches any state, and StateListDrawable uses the first
                    // match, so this default entry must be added after the selected and pressed
                    // ones.
                    stateDrawable.addState(new int[]{}, normal);
                    setImageDrawable(stateDrawable);
                }
            }
        }

        @Override
        public void run() {
            // Loads the pressed image first, which is what the first-delivery branch of
            // setImageBitmapInto expects.
            ImageLoader.getInstance().displayImage(pressedUrl, this);
        }
    }

    class PasterAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

        public List<StoryIconInfo.IconList> sections;
        public List<PasterGridItem> gridItems = new ArrayList<>();

        public PasterAdapter(List<StoryIconInfo.IconList> sections) {
            this.sections = sections;
            buildGridItems(sections);
        }

        /**
         * Flattens the sections into one cell per icon. Sections with 3 and 2 icons give 5 items:
         * items 0 to 2 belong to section 0 and items 3 to 4 to section 1, matching
         * getCountForHeader values of 3 and 2.
         */
        private void buildGridItems(List<StoryIconInfo.IconList> sections) {
            gridItems.clear();
            for (int i = 0; i < sections.size(); i++) {
                StoryIconInfo.IconList iconList = sections.get(i);
                List<String> icons = iconList.iconList;
                for (int j = 0; j < icons.size(); j++) {
                    PasterGridItem item = new PasterGridItem();
                    item.sectionIndex = i;
                    item.iconUrl = icons.get(j);
                    gridItems.add(item);
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilds from the shared sections list before notifying, so additions to iconLists
            // show up.
            buildGridItems(sections);
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return getGridItem(position);
        }

        @Override
        public int getCount() {
            return gridItems == null || gridItems.size() == 0 ? 0 : gridItems.size();
        }

        public PasterGridItem getGridItem(int position) {
            return gridItems == null || gridItems.size() == 0 ? null : gridItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.w("exe-gridview", "getView" + position);
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(getContext());
                int size = SystemTool.dip2px(getContext(), 60f);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size, size);
                imageView.setMaxHeight(size);
                imageView.setMaxWidth(size);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(layoutParams);
                convertView = imageView;
            } else {
                imageView = (ImageView) convertView;
            }
            // Clears a recycled cell so it does not show the previous icon while the new one
            // loads.
            imageView.setImageBitmap(null);

            PasterGridItem item = getGridItem(position);
            if (item != null) {
                // Each bound cell moves the tab highlight to its section, so the tab column
                // follows the cells bound most recently.
                updateSelection(item.sectionIndex);
                ImageLoader.getInstance().displayImage(item.iconUrl, imageView);
            }
            return convertView;
        }

        @Override
        public int getCountForHeader(int section) {
            // Must equal the number of flattened items for that section, since the grid places
            // headers using these counts.
            return sections == null ? 0 : sections.get(section).iconList.size();
        }

        @Override
        public int getNumHeaders() {
            return sections == null ? 0 : sections.size();
        }

        @Override
        public View getHeaderView(int section, View view, ViewGroup parent) {
            Log.w("exe-gridview", "getHeaderView" + section);
            TextView sectionTv;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_ugc_select_tag_section, parent, false);
                sectionTv = (TextView) view.findViewById(R.id.tv_section);
                // The TextView is kept in the tag so recycled header views skip findViewById.
                view.setTag(sectionTv);
            } else {
                sectionTv = (TextView) view.getTag();
            }

            if (sections != null) {
                sectionTv.setText(sections.get(section).text);
            }
            return view;
        }
    }

    /**
     * One grid cell: its icon URL and the index of its section in sections.
     */
    class PasterGridItem {
        String iconUrl; // 图标Url
        int sectionIndex; // 所在的Section索引，用于查找对应的IconList，从而获取text
    }
}
