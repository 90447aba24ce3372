/*
 * Lists schools by name with at most one selection. selectItem stores a position and redraws the
 * list, getView shows the check icon only on that row, and getSelectedSchool returns the school at
 * that position.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.network.http.data.result.SchoolResult.School;
import com.lorvelix.qdhuoxing.R;

import java.util.List;

/**
 * disc: 学校列表
 *
 */
public class SchoolAdapter extends BaseAdapter {

    private Context context;

    private List<School> schools;

    /**
     * -1 means no school is selected.
     */
    private int selectedPosition = -1;

    public SchoolAdapter(Context context, List<School> schools) {
        this.context = context;
        this.schools = schools;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // The context must be an Activity, since its layout inflater is used.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.select_school_item, null);
        }
        SchoolViewHolder viewHolder;
        // A view without a holder tag gets a holder built and stored.
        if (convertView.getTag() != null) {
            viewHolder = (SchoolViewHolder) convertView.getTag();
        } else {

            viewHolder = new SchoolViewHolder();

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.school_name);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            viewHolder.divider = convertView.findViewById(R.id.line);

            convertView.setTag(viewHolder);
        }

        // Recycled rows may carry the previous row's icon or divider state, so both are reset
        // before this row's state is applied.
        viewHolder.divider.setVisibility(View.VISIBLE);
        viewHolder.checkIcon.setVisibility(View.GONE);

        School s = schools.get(position);

        viewHolder.nameView.setText(s.cname);

        if (selectedPosition == position)  {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }

        // The last row hides its divider.
        if(position == schools.size()-1) {
            viewHolder.divider.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void selectItem(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public School getSelectedSchool() {
        // Returns null when nothing is selected.
        if(selectedPosition == -1) {
            return null;
        } else {
            return schools.get(selectedPosition);
        }
    }

    private class SchoolViewHolder {

        TextView nameView;

        ImageView checkIcon;

        View divider;
    }
}
