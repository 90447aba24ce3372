package com.lorvelix.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.MyGridLayout;

/**
 * Builds the Me tab's grid cells from the fragment's parallel menuTextIds/menuIconIds arrays.
 */
class MeGridAdapter implements MyGridLayout.GridAdatper {
    final MeFragment fragment;

    MeGridAdapter(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.menuTextIds.length;
    }

    @Override
    public View getView(int index) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_grid_layout_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.grid_layout_iv);
        TextView tv = (TextView) view.findViewById(R.id.grid_layout_tv);
        iv.setImageResource(fragment.menuIconIds[index]);
        tv.setText(fragment.menuTextIds[index]);
        return view;
    }
}
