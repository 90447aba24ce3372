/*
 * A bottom panel that lists camera filters in a one-row horizontal RecyclerView, with optional gif
 * and voice toggles and a close button. loadFilters fills filterNames from CameraFilterManager,
 * and selectFilter or a row tap sets selectedIndex. FilterAdapter reads both on every bind, so
 * each change ends with notifyDataSetChanged. Row clicks go from FilterItemTouchHandler to
 * FilterItemClickHandler, which reports the choice through selectListener, and only the toggle
 * whose listener was set through setCheckedListener is shown.
 */
package com.lorvelix.ui.filter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;

public class FilterMenu extends AnimatedPanel {
    public View closeButton;
    public View rootView;
    public CheckedTextView gifCheck;
    public CheckedTextView voiceCheck;
    public RecyclerView filterList;
    protected FilterAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * At most one of this field and gifListener is non-null at a time; setCheckedListener clears
     * the other.
     */
    private CompoundButton.OnCheckedChangeListener voiceListener;
    private CompoundButton.OnCheckedChangeListener gifListener;
    /**
     * Receives row taps forwarded by clickListener, always with a null parent argument.
     */
    AdapterView.OnItemClickListener itemClickListener = new FilterItemClickHandler(this);
    private View.OnClickListener clickListener = new FilterItemTouchHandler(this);
    /**
     * Names shown by FilterAdapter; null until loadFilters runs, which leaves the list empty.
     */
    ArrayList<String> filterNames;
    /**
     * Position in filterNames of the highlighted row; -1 highlights none.
     */
    int selectedIndex = -1;

    /**
     * Installs a listener for one toggle and drops the other's: forGif true keeps only
     * gifListener, false keeps only voiceListener. Visibility is refreshed here only once rootView
     * is set; otherwise createView applies it through updateToggles.
     */
    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener, boolean forGif) {
        if (forGif) {
            gifListener = listener;
            voiceListener = null;
        } else {
            gifListener = null;
            voiceListener = listener;
        }
        if (rootView != null) {
            updateToggles();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        // The list uses a single-row horizontal staggered grid, so items scroll sideways.
        View view = inflater.inflate(R.layout.layout_camera_sence_filter_menu, parent, false);
        closeButton = view.findViewById(R.id.btn_close);
        gifCheck = (CheckedTextView) view.findViewById(R.id.cb_gif);
        voiceCheck = (CheckedTextView) view.findViewById(R.id.cb_voice);
        gifCheck.setOnClickListener(this);
        voiceCheck.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        filterList = (RecyclerView) view.findViewById(R.id.rv);
        adapter = new FilterAdapter();
        filterList.setAdapter(adapter);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutManager);
        updateToggles();
        return view;
    }

    /**
     * Shows each toggle only while it has a listener; it needs the toggles found in createView and
     * must run after it.
     */
    protected void updateToggles() {
        if (voiceListener == null) {
            voiceCheck.setVisibility(View.GONE);
        } else {
            voiceCheck.setVisibility(View.VISIBLE);
        }
        if (gifListener == null) {
            gifCheck.setVisibility(View.GONE);
        } else {
            gifCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the panel's parent view hides the panel, as the close button does.
        if (v == parent) {
            hide();
        } else {
            switch (v.getId()) {
                case R.id.btn_close:
                    hide();
                    break;
                case R.id.cb_gif:
                    // CheckedTextView does not flip its own state on click, so the state is
                    // toggled here before the listener receives the new value with a null button.
                    if (gifCheck.isChecked()) {
                        gifCheck.setChecked(false);
                    } else {
                        gifCheck.setChecked(true);
                    }
                    if (gifListener != null) {
                        gifListener.onCheckedChanged(null, gifCheck.isChecked());
                    }
                    break;
                case R.id.cb_voice:
                    // Toggles the same way as gif, and also switches the label between its on and
                    // off text.
                    if (voiceCheck.isChecked()) {
                        voiceCheck.setChecked(false);
                        voiceCheck.setText("原声：关");
                    } else {
                        voiceCheck.setChecked(true);
                        voiceCheck.setText("原声：开");
                    }
                    if (voiceListener != null) {
                        voiceListener.onCheckedChanged(null, voiceCheck.isChecked());
                    }
                    break;
            }
        }
    }

    /**
     * Category 1 loads CameraFilterManager's filter names and any other value loads its menu
     * names; selectedIndex is kept, so afterwards it may point at a different name.
     */
    public void loadFilters(int category) {
        if (category == 1) {
            filterNames = CameraFilterManager.getInstance().getFilterNames();
        } else {
            filterNames = CameraFilterManager.getInstance().getMenuNames();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights the named filter; a name not in the list leaves the selection unchanged, though
     * the list is still refreshed. Does nothing before loadFilters.
     */
    public void selectFilter(String filterName) {
        if (filterNames != null) {
            int idx = filterNames.indexOf(filterName);
            if (idx >= 0) {
                selectedIndex = idx;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected class FilterAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFilterItem((FilterViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFilterHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // Returns 0 before loadFilters has filled the list.
            return filterNames == null ? 0 : filterNames.size();
        }

        /**
         * Binds the icon looked up by name, the label and the highlight; a position past the
         * list's end leaves the holder as it was.
         */
        public void bindFilterItem(FilterViewHolder itemHolder, int position) {
            if (filterNames != null && filterNames.size() > position) {
                String filterName = filterNames.get(position);
                int resId = CameraFilterManager.getInstance().getIconResId(filterName);
                itemHolder.icon.setImageResource(resId);
                itemHolder.nameText.setText(filterName);
                // The selected row gets the highlighted frame and a selected label; the others
                // clear both, which is needed because holders are recycled.
                if (selectedIndex == position) {
                    itemHolder.frame.setBackgroundResource(R.drawable.camera_filter_selected);
                    itemHolder.nameText.setSelected(true);
                } else {
                    itemHolder.frame.setBackgroundDrawable(null);
                    itemHolder.nameText.setSelected(false);
                }
            }
        }

        public FilterViewHolder createFilterHolder(ViewGroup parent, int viewType) {
            FilterViewHolder item = new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_base_filter, parent, false));
            // Every row shares the one clickListener, which looks up the row's position at click
            // time and so stays correct after recycling.
            item.itemView.setOnClickListener(clickListener);
            return item;
        }

    }

    /**
     * Holds the icon, label and frame views of an item_camera_base_filter row.
     */
    private class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public View frame;
        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            frame = itemView.findViewById(R.id.view_frame);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
