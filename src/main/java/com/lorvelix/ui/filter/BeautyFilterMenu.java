/*
 * A variant of FilterMenu with two tabs over one RecyclerView: one tab lists six beauty levels
 * from BeautyAdapter, the other shows the inherited filter list. Tapping the unselected tab swaps
 * the list's layout manager and adapter at once and slides the indicator over 200 ms. Listener
 * classes move the indicator's x during the slide; when it ends, they swap the tabs' selected
 * labels and re-enable the tab. Beauty picks go from SceneClickHandler to SceneItemClickHandler,
 * which stores selectedBeauty and reports it through selectListener.
 */
package com.lorvelix.ui.filter;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.holder.NamedMediaViewHolder;
import com.lorvelix.ui.adapter.holder.TipViewHolder;

public class BeautyFilterMenu extends FilterMenu {
    /**
     * Layout manager used while the beauty list is shown; the inherited layoutManager serves the
     * filter list, so each tab switch sets the manager together with its adapter.
     */
    private RecyclerView.LayoutManager filterLayoutManager;

    TipViewHolder filterTab;
    TipViewHolder sceneTab;

    BeautyAdapter beautyAdapter;
    View indicator;

    /**
     * Index of the highlighted beauty level in BeautyAdapter; -1 highlights none.
     */
    int selectedBeauty = -1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        // Builds its own layout instead of calling super, so every inherited view field is set
        // here; the list starts on the filter adapter with the layout_sence tab's label selected.
        View view = inflater.inflate(R.layout.layout_ugc_edit_filter_menu, parent, false);
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        gifCheck = (CheckedTextView) view.findViewById(R.id.cb_gif);
        voiceCheck = (CheckedTextView) view.findViewById(R.id.cb_voice);
        gifCheck.setOnClickListener(this);
        filterLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        voiceCheck.setOnClickListener(this);
        filterList = (RecyclerView) view.findViewById(R.id.rv);
        beautyAdapter = new BeautyAdapter();
        adapter = new FilterAdapter();
        filterTab = new TipViewHolder(view.findViewById(R.id.layout_filter));
        sceneTab = new TipViewHolder(view.findViewById(R.id.layout_sence));
        filterTab.itemView.setOnClickListener(this);
        sceneTab.itemView.setOnClickListener(this);
        indicator = view.findViewById(R.id.iv_bar);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(adapter);
        filterTab.tipIcon.setVisibility(View.GONE);
        sceneTab.tipIcon.setVisibility(View.GONE);
        // The layout_filter tab carries the beauty label and shows BeautyAdapter; the layout_sence
        // tab carries the filter label and shows FilterAdapter.
        filterTab.nameText.setText("美颜");
        sceneTab.nameText.setText("滤镜");
        filterTab.nameText.setSelected(false);
        sceneTab.nameText.setSelected(true);
        // Hides the gif and voice toggles unless setCheckedListener has given them a listener.
        updateToggles();
        return view;
    }

    /**
     * Sets the highlighted beauty level without reporting it to selectListener; it may be called
     * before createView, in which case the refresh is skipped.
     */
    public void setSelectedBeauty(int newValue) {
        selectedBeauty = newValue;
        if (beautyAdapter != null) {
            beautyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Target of SceneClickHandler, which forwards beauty-row clicks here.
     */
    protected AdapterView.OnItemClickListener sceneItemClickListener = new SceneItemClickHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                hide();
                break;
            case R.id.layout_sence: {
                // The selected label marks the current tab, so tapping that tab again does
                // nothing; the tab stays disabled until the end listener re-enables it, which
                // blocks a second animation mid-slide.
                if (!sceneTab.nameText.isSelected()) {
                    v.setEnabled(false);
                    // Slides from the indicator's current x back to its laid-out left, the filter
                    // tab's spot.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(indicator.getX(), indicator.getLeft());
                    valueAnimator.addUpdateListener(new IndicatorUpdateListener(this));
                    valueAnimator.addListener(new SceneAnimEndListener(this, v));
                    valueAnimator.setDuration(200);
                    valueAnimator.start();
                    filterList.setLayoutManager(layoutManager);
                    filterList.setAdapter(adapter);
                }
                break;
            }
            case R.id.layout_filter: {
                if (!filterTab.nameText.isSelected()) {
                    v.setEnabled(false);
                    // Slides one indicator width right of its current x, e.g. from 0 to 180 when
                    // the width is 180.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(indicator.getX(), indicator.getX() + indicator.getWidth());
                    valueAnimator.addUpdateListener(new FilterIndicatorUpdateListener(this));
                    valueAnimator.addListener(new FilterAnimEndListener(this, v));
                    valueAnimator.setDuration(200);
                    valueAnimator.start();
                    // The list swaps immediately; the tab labels change only when the animation
                    // ends.
                    filterList.setLayoutManager(filterLayoutManager);
                    filterList.setAdapter(beautyAdapter);
                }
                break;
            }
            default:
                // Other ids, such as the gif and voice toggles, go to FilterMenu's handling.
                super.onClick(v);
                break;
        }

    }

    /**
     * Lists the beauty levels; previewIcons and beautyNames are parallel arrays and the count
     * comes from previewIcons, so both must keep the same length.
     */
    class BeautyAdapter extends RecyclerView.Adapter {
        private int[] previewIcons = {R.drawable.beauty_filter_origin, R.drawable.beauty_filter_slight, R.drawable.beauty_filter_natural, R.drawable.beauty_filter_white, R.drawable.beauty_filter_baby, R.drawable.beauty_filter_obscure};
        private String[] beautyNames = {"纯天然", "轻微", "自然", "亮白", "婴儿", "朦胧"};

        private BeautyAdapter() {}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBeautyItem((NamedMediaViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBeautyItem(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return previewIcons.length;
        }

        public void bindBeautyItem(NamedMediaViewHolder itemHolder, int position) {
            itemHolder.voiceIcon.setVisibility(View.GONE);
            itemHolder.downloadIcon.setVisibility(View.GONE);

            itemHolder.nameText.setText(beautyNames[position]);
            itemHolder.progressBar.setVisibility(View.GONE);
            itemHolder.iconView.setImageResource(previewIcons[position]);
            // Only the row at selectedBeauty gets the highlight; the others clear it because
            // holders are recycled.
            if (position != selectedBeauty) {
                itemHolder.frame.setBackgroundDrawable(null);
            } else {
                itemHolder.frame.setBackgroundResource(R.drawable.camera_filter_selected);
            }
        }

        public NamedMediaViewHolder createBeautyItem(ViewGroup parent, int viewType) {
            NamedMediaViewHolder item = new NamedMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_sence_filter, parent, false));
            // All rows share sceneClickListener, which reads the row's position at click time.
            item.itemView.setOnClickListener(sceneClickListener);
            return item;
        }
    }
    private View.OnClickListener sceneClickListener = new SceneClickHandler(this);

}
