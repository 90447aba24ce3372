/*
 * Media tile with a name label. It moves frame from the whole item to the view_frame child, so
 * selection backgrounds apply there, and it marks the name selected to match.
 */
package com.lorvelix.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.lorvelix.network.resource.data.ResourceItem;
import com.lorvelix.qdhuoxing.R;

public class NamedMediaViewHolder extends MediaViewHolder {

    public TextView nameText;

    public NamedMediaViewHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        frame = view.findViewById(R.id.view_frame);
    }

    @Override
    public void bind(ResourceItem item, boolean selected) {
        super.bind(item, selected);
        // The name is set only for a non-null item; with a null item the recycled label keeps its
        // old text.
        if(item != null) {
            nameText.setText(item.resName);
            if (selected) {
                nameText.setSelected(true);
            } else {
                nameText.setSelected(false);
            }
        }
    }
}
