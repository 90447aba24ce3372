/*
 * A panel of camera filters: a horizontal strip of category tabs above a ViewPager whose pages are
 * five-column grids of filter items. Categories come first from the CacheDAO cache. A network
 * request then runs, and its FilterCacheCallback replaces filterTabs and cache. Download flags are
 * recomputed from the filter directory, and the new-category badge from the isNew flags.
 * filterTabs, currentTab, selectedFilterIndex and gridViews are shared with package classes such
 * as FilterCacheCallback, CacheRefreshTask and FilterScrollListener. The root view is shown only
 * while some category is new, through PanelVisibilityTask.
 */
package com.lorvelix.ui.filter;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.network.resource.ResourceRequest;
import com.lorvelix.network.resource.data.ResourceCategory;
import com.lorvelix.network.resource.data.ResourceItem;
import com.lorvelix.network.resource.data.ResourceListResult;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.holder.MediaViewHolder;
import com.lorvelix.ui.adapter.holder.TipViewHolder;
import com.lorvelix.ui.tools.FilterDownloadManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterMenu2 extends AnimatedPanel {

    View rootView;

    ViewPager viewPager;
    RecyclerView tabRecyclerView;
    View indicatorBar;
    TabAdapter tabAdapter;
    FilterPagerAdapter filterPagerAdapter;
    /**
     * Grids built by FilterPagerAdapter, keyed by page position and reused when a page is
     * instantiated again, so each page is built only once.
     */
    SparseArray<GridView> gridViews = new SparseArray<>();
    TextView filterNameText;
    ViewGroup filterBarParent;//scrolled along with the tab list so the indicator follows it

    FilterDownloadManager fileStore=new FilterDownloadManager();


    /**
     * Categories shown as tabs and pages; null until the cache or a fetch supplies them, and both
     * adapters report zero items while it is null.
     */
    List<ResourceCategory> filterTabs;
    ResourceListResult cache;
    int currentTab;
    int lastTab;

    Dialog versionDialog;
    /**
     * Count of categories with isNew set, recomputed from zero by updateBadge.
     */
    int newFilterCount;

    /**
     * resId of the filter currently picked, or -1 for none; FilterAdapter compares each item's
     * resId with it.
     */
    int selectedFilterIndex;


    public FilterMenu2(View root){
        rootView = root;
        // Hidden from the start; PanelVisibilityTask shows it once updateBadge counts a new
        // category.
        rootView.setVisibility(View.GONE);
        loadFilters();
    }

    private void loadFilters() {
        selectedFilterIndex=-1;
        cache = CacheDAO.getInstance().getCache(ResourceListResult.class);
        if(cache!=null) {
            filterTabs = cache.categories;
            // Passing null only refreshes item flags from the filter directory: no keys are
            // collected and nothing is deleted.
            markDownloadedFilters(null);
            updateBadge();
        }
        // On Wi-Fi the list is always refetched; otherwise only when no tabs are cached or the
        // cache is older than 2592000000 ms (30 days).
        if(NetworkUtils.isWifi(QDApplication.getContext())){
            requestFilters();
        }else {
            if(filterTabs==null){
                requestFilters();
            }else if(System.currentTimeMillis()-cache.timestamp>2592000000L){
                requestFilters();
            }
        }
        if(tabAdapter!=null) tabAdapter.notifyDataSetChanged();
        if(filterPagerAdapter!=null) filterPagerAdapter.notifyDataSetChanged();
    }

    private void requestFilters() {
        // The callback holds this panel and writes its results back into the panel's fields.
        new ResourceRequest().fetchResources(new FilterCacheCallback(this));
    }

    void deleteUnusedFiles(ArrayList<String> useFilters) {
        File f = new File(FilterDownloadManager.filterDir);
        String[] names = f.list();
        // A missing or unreadable directory makes list() return null, which ends the method with
        // nothing removed.
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++){
                // Each directory entry not named in useFilters is deleted if it is a directory;
                // for example, with useFilters holding only "a", a folder "b" is removed.
                if (!useFilters.contains(names[i])){
                    String dir = f.getAbsolutePath() + File.separator + names[i];
                    File target = new File(dir);
                    if (target.isDirectory())
                        FileUtils.delete(target);
                    LogUtil.verbose("WLTest", dir + " deleted.");
                }
        }
    }

    final void updateBadge(){
        // Recounts from zero on every call and expects filterTabs to be non-null.
        newFilterCount=0;
        for (int i=0; i < filterTabs.size(); i++){
            if(filterTabs.get(i).isNew){
                newFilterCount++;
            }
        }
        // Visibility is set through a posted PanelVisibilityTask, so it runs on the UI thread
        // whichever thread calls this, and is skipped until the view exists.
        if (view!=null)view.post(new PanelVisibilityTask(this));
    }


    /**
     * check and display the downloaded flag in item and collect all files downloaded to list.
     *@param validfiles the list to collect names of file downloaded,pass null to disable it
     */
    final void markDownloadedFilters(ArrayList<String> validfiles) {
        File f = new File(FilterDownloadManager.filterDir);
        String[] names = f.list();
        if (names != null) {
            // Copies the names into a list so contains() can test each item's key.
            ArrayList<String> nameList = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                nameList.add(names[i]);
            }
            for(int i = 0; i < filterTabs.size(); i++) {
                ResourceCategory category = filterTabs.get(i);
                if(category.resList!=null)
                    for (int j = 0; j < category.resList.size(); j++) {
                        String filterKey = FilterDownloadManager.getFilterKey(category.resList.get(j));
                        // Example: if the directory holds a folder named by an item's key, that
                        // item gets musicFlag 2 and its key goes into validfiles; any other item
                        // gets 0.
                        if (nameList.contains(filterKey)) {
                            if(validfiles!=null)validfiles.add(filterKey);
                            category.resList.get(j).musicFlag= 2;
                        } else {
                            category.resList.get(j).musicFlag= 0;
                        }
                    }
            }
        } else {
            // With no readable directory, every item is reset to 0.
            for(int i = 0; i < filterTabs.size(); i++) {
                ResourceCategory category = filterTabs.get(i);
                if(category.resList!=null)
                    for (int j = 0; j < category.resList.size(); j++) {
                            category.resList.get(j).musicFlag = 0;
                    }
            }
        }
    }



    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_camera_filter_menu, parent, false);
        // Both the close button and a tap on the root background reach onClick; only the close
        // button goes through closePanel.
        root.findViewById(R.id.btn_close).setOnClickListener(this);
        root.setOnClickListener(this);
        viewPager = (ViewPager) root.findViewById(R.id.vp_filter);

        tabRecyclerView = (RecyclerView) root.findViewById(R.id.type_rv);
        // A one-row staggered grid scrolling horizontally serves as the tab strip.
        tabRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        indicatorBar = root.findViewById(R.id.iv_bar);
        // Kept invisible until bindTabHolder binds a real tab.
        indicatorBar.setVisibility(View.INVISIBLE);
        filterBarParent = (ViewGroup) indicatorBar.getParent();
        // Adapters are created once and kept, so a later createView binds the same instances that
        // CacheRefreshTask and loadFilters notify.
        if (tabAdapter == null) {
            tabAdapter = new TabAdapter();
        }
        tabRecyclerView.setAdapter(tabAdapter);

        if(filterPagerAdapter==null){
            filterPagerAdapter=new FilterPagerAdapter();
        }
        viewPager.setAdapter(filterPagerAdapter);
        // FilterScrollListener scrolls filterBarParent by the same delta, keeping the indicator
        // under its tab.
        tabRecyclerView.setOnScrollListener(new FilterScrollListener(this));
        viewPager.setOnPageChangeListener(new PageChangeHandler(this));
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            closePanel();
        } else {
            hide();
        }
    }

    @Override
    public void onShow() {
        if(filterNameText==null){
            // The filter-name label is created once, added full-size and centered to parent, and
            // stays invisible until showFilterName fades it in.
            filterNameText = new TextView(parent.getContext());
            filterNameText.setTextColor(Color.WHITE);
            filterNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            filterNameText.setGravity(Gravity.CENTER);
            parent.addView(filterNameText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        filterNameText.setVisibility(View.INVISIBLE);
        // Opening the panel on a new category clears its isNew flag and saves the cache, so the
        // mark stays cleared on the next load.
        if(filterTabs!=null && filterTabs.size()>currentTab
                &&filterTabs.get(currentTab).isNew){
            filterTabs.get(currentTab).isNew=false;
            CacheDAO.getInstance().saveCache(cache);
        }
    }

    private void closePanel() {
        if (selectListener != null) {
            selectListener.onSelected(1, null, -1);
        }
        if(selectedFilterIndex>0){
            selectedFilterIndex=-1;
            ((BaseAdapter)gridViews.get(currentTab).getAdapter()).notifyDataSetChanged();
        }
        // currentTab returns to 0 so the next opening starts on the first category.
        currentTab=0;
        hide();
    }

    @Override
    protected void onHide() {
        filterNameText.setVisibility(View.INVISIBLE);
        // Recounting on hide lets the root view disappear once the categories that were opened are
        // no longer new.
        if(filterTabs!=null) updateBadge();
    }

    /**
     * Grid adapter for one category; it holds that category's resList itself, so flags changed by
     * markDownloadedFilters show on the next notify.
     */
    class FilterAdapter extends BaseAdapter {

        List<ResourceItem> items;

        public FilterAdapter(List<ResourceItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return items == null ? 0 : items.size();
        }

        public ResourceItem getFilter(int position){
            return (items==null && items.size()>position)?null:items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getFilter(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            MediaViewHolder holder;
            // Recycled rows reuse the MediaViewHolder stored in their tag; new rows inflate the
            // layout and store a fresh holder.
            if (contentView == null) {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_filter, parent, false);
                holder = new MediaViewHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (MediaViewHolder) contentView.getTag();
            }
            ResourceItem item=getFilter(position);
            // The second argument is true for every item except the one whose resId equals
            // selectedFilterIndex.
            holder.bind(item, (selectedFilterIndex!=item.resId));
            return contentView;
        }
    }

    class FilterPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return filterTabs==null ?0:filterTabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("ViewPager", "instantiateItem"+position);
            GridView gridView=null;
            if(filterTabs!=null && filterTabs.size()>position){
                gridView=gridViews.get(position);
                if(gridView==null) {
                    ResourceCategory category = filterTabs.get(position);
                    gridView = new GridView(container.getContext());
                    gridView.setPadding(SystemUtils.dpToPx(container.getContext(), 8.0f),
                            SystemUtils.dpToPx(container.getContext(), 8.0f),
                            SystemUtils.dpToPx(container.getContext(), 8.0f),
                            SystemUtils.dpToPx(container.getContext(), 8.0f));//main content area :8dp
                    gridView.setClipChildren(false);
                    gridView.setClipToPadding(false);
                    gridView.setHorizontalSpacing(SystemUtils.dpToPx(container.getContext(), 6.0f));
                    gridView.setVerticalSpacing(SystemUtils.dpToPx(container.getContext(), 6.0f));
                    gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
                    gridView.setFadingEdgeLength(0);
                    gridView.setScrollBarSize(0);
                    // Five columns with 8dp padding and 6dp spacing, each converted to pixels for
                    // the device.
                    gridView.setNumColumns(5);
                    gridView.setAdapter(new FilterAdapter(category.resList));
                    gridView.setOnItemClickListener(filterItemClickListener);
                    gridViews.put(position, gridView);
                    // A new grid is attached only if no other container already holds it.
                    if(gridView.getParent()==null) container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }else {
                    if(gridView.getParent()==null) container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // A reused grid is re-added only if detached, and its adapter is refreshed 50
                    // ms later by NotifyAdapterRunnable.
                    container.postDelayed(new NotifyAdapterRunnable(FilterMenu2.this, position), 50);
                }
                Log.i("ViewPager", "position"+position+"name"+gridView.hashCode());
            }

            return gridView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, and
            // the pages then come back from gridViews.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("ViewPager", "destroyItem"+position);
            // Removes the grid only if it is still a child; the grid stays in gridViews for reuse.
            if(container.indexOfChild((View)object)>=0){
                container.removeView((View)object);
                Log.i("ViewPager", "destroyItem"+position+"success");
            }
        }
    }

    class TabAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTabHolder((TipViewHolder) holder, position);
        }

        @Override
        public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTabHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return filterTabs==null? 0 :filterTabs.size();
        }

        public void bindTabHolder(TipViewHolder holder, int position) {
            // Positions past the list hide the indicator; otherwise it becomes visible, tipIcon
            // shows for categories with isNew set, and the name is selected only for currentTab.
            if(filterTabs!=null && filterTabs.size()>position){
                indicatorBar.setVisibility(View.VISIBLE);
                ResourceCategory category = filterTabs.get(position);
                if(category.isNew){
                    holder.tipIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.tipIcon.setVisibility(View.GONE);
                }
                holder.nameText.setText(category.name);
                if(currentTab==position) holder.nameText.setSelected(true);
                else holder.nameText.setSelected(false);
                // Each bind creates a fresh ChannelClickListener carrying that position.
                holder.itemView.setOnClickListener(new ChannelClickListener(FilterMenu2.this, position));
            }else {
                indicatorBar.setVisibility(View.INVISIBLE);
            }
        }

        public TipViewHolder createTabHolder(ViewGroup parent, int viewType) {
            return new TipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_filter_tab, parent, false));
        }
    }


    /** The filters picked last, newest first, at most RECENT_MAX. */
    final java.util.LinkedList<ResourceItem> recentItems = new java.util.LinkedList<>();
    static final int RECENT_MAX = 8;

    void putRecent(ResourceItem item) {
        // Removing first keeps one entry per equal item, so re-picking one moves it to the front;
        // with RECENT_MAX 8, a ninth distinct pick drops the oldest.
        recentItems.remove(item);
        recentItems.addFirst(item);
        if (recentItems.size() > RECENT_MAX) {
            recentItems.removeLast();
        }
    }

    void showFilterName(ResourceItem res){
        // Clearing a running fade restarts it from transparent when filters are picked in quick
        // succession.
        if(filterNameText.getAnimation()!=null){
            filterNameText.clearAnimation();
        }
        filterNameText.setText(res.description);
        // Fades the name in from 0 to 1 alpha over 200 ms, with FilterNameAnimListener attached.
        AlphaAnimation alphaAnimation=new AlphaAnimation(.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new FilterNameAnimListener(this));
        filterNameText.startAnimation(alphaAnimation);
    }

    final void showVersionDialog(){
        // The dialog is built on first use and reused; the isShowing check stops a second show
        // while it is already up.
        if(versionDialog==null){
            versionDialog=DialogUtils.generateDialog(parent.getContext(), "当前版本的伙星不支持该功能，请下载新版本", new DismissClickListener(this));
        }
        if(!versionDialog.isShowing()){
            versionDialog.show();
        }
    }

    AdapterView.OnItemClickListener tabItemClickListener = new PageSelectListener(this);

    private AdapterView.OnItemClickListener filterItemClickListener= new ItemClickHandler(this);
}
