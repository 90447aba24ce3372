/*
 * List adapter for a dialog-style list of strings, optionally marking one row as selected with an
 * icon and a highlight color. Each row is inflated from the given layout resource, and the last
 * row hides its divider.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
    List<String> items = new ArrayList<String>();
    Context context;

    /**
     * -1 means no selection: the icon view is then never looked up or shown.
     */
    int selectedPosition;
    private int layoutResId=0;

    public StringListAdapter(Context context, List<String> items, int selectedPosition,int layoutResId){
        this.items = items;
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.layoutResId = layoutResId;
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
        // convertView is not reused; every call inflates a new row, which needs context to be an
        // Activity.
        View view = ((Activity)context).getLayoutInflater().inflate(layoutResId, null);
        ItemHolder holder = null;
        if(view.getTag() != null){
        	holder = (ItemHolder)view.getTag();
        }else{
        	holder = new ItemHolder();
        	if(selectedPosition != -1)
        		bindImageView(holder, view);
        	
        	holder.dividerView = view.findViewById(R.id.divider_1);
            holder.textView = (TextView)view.findViewById(R.id.text_dialog);
            view.setTag(holder);
        }
        
        holder.dividerView.setVisibility(View.VISIBLE);
        holder.textView.setText(items.get(position));
        
        if(selectedPosition != -1){
	        // Only the selected row is changed; with three items and selectedPosition 1, row 1
	        // shows the icon and highlight color, and the others keep the layout's defaults.
	        if(position == selectedPosition){
	        	holder.iconView.setVisibility(View.VISIBLE);
	        	holder.textView.setTextColor(context.getResources().getColor(R.color.color_dialog_item));
	        }
        }
        
        // The divider is shown first and hidden again only on the last row, e.g. row 2 of three.
        if(position == items.size()-1){
        	holder.dividerView.setVisibility(View.GONE);
        }
        
        return view;
        
    }
    
    private void bindImageView(ItemHolder holder, View view){
    	holder.iconView = (ImageView)view.findViewById(R.id.text_imge);
    }
    
    private class ItemHolder{
    	View dividerView;
    	ImageView iconView;
        TextView textView;
    }
}
