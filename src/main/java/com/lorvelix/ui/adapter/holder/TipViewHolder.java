/*
 * Plain holder for a tip row that looks up the tip icon and the name label once, so the adapter
 * can update them without repeated lookups.
 */
package com.lorvelix.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class TipViewHolder extends RecyclerView.ViewHolder {

    public View tipIcon;
    public TextView nameText;

    public TipViewHolder(View view) {
        super(view);

        this.tipIcon = view.findViewById(R.id.iv_tip);
        this.nameText = (TextView) view.findViewById(R.id.tv_name);
    }
}
