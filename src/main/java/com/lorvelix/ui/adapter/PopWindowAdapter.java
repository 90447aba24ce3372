/*
 * List adapter for popup menus: each row shows one string from items in a TextView taken from the
 * caller's layout. The style value picks which rows get special backgrounds. Style 0 changes only
 * the last row, while any other style changes both the first and the last row.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

public class PopWindowAdapter extends BaseAdapter {
    int selection = 0;
    List<String> items = new ArrayList<>();
    Context context;

    int itemLayoutId;
    int style;

    /**
     * The list is kept as passed, replacing the empty default, so it must not be null.
     */
    public PopWindowAdapter(Context context, List<String> items, int layoutId, int style) {
        this.items = items;
        this.context = context;
        this.itemLayoutId = layoutId;
        this.style = style;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so its tag starts empty and the holder is built
        // fresh, and no earlier background carries over.
        convertView = ((Activity) context).getLayoutInflater().inflate(itemLayoutId, null);
        PopupTextHolder holder = null;
        if (convertView.getTag() != null) {
            holder = (PopupTextHolder) convertView.getTag();
        } else {
            holder = new PopupTextHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_dialog);
            convertView.setTag(holder);
        }
        holder.text.setText(items.get(position));
        if (style == 0) {
            if (position == items.size() - 1) {
                convertView.setBackgroundResource(R.drawable.global_list_pop_bg_bottom);
            }
        } else {
            if (position == items.size() - 1) {
                convertView.setBackgroundResource(R.drawable.global_list_pop_bg_bottom1);
            }
            // In a one-row list the row is both first and last, and the top background, set
            // second, is the one that stays.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.global_list_pop_bg_top);
            }
        }
        return convertView;
    }

    private class PopupTextHolder {
        TextView text;
    }
}
