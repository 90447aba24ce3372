/*
 * Backs a grid of components. It keeps only the entries that ComponentUtil.checkCanShow accepts,
 * shows each one's icon through ImageLoader along with its name, and puts an unread badge on the
 * photo component. The badge count comes from a QdConfig supplied later through setUnreadCounter
 * and is read again on each bind.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.model.QdConfig;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ComponentsAdapter extends BaseAdapter {

    private List<AppListResult.ComAppInfo> components;
    private Context context;
    private QdConfig unreadCounter;

    /**
     * The filter removes entries from the list passed in, so the caller's list loses them too. A
     * null list is stored as it is.
     */
    public ComponentsAdapter(Context context, List<AppListResult.ComAppInfo> components) {
        this.context = context;
        this.components = components;
        if (components != null) {
            // 移除不可显示的组件
            for (int i = components.size() - 1; i >= 0; i--) {
                if (!ComponentUtil.checkCanShow(components.get(i))) {
                    components.remove(i);
                }
            }

        }
    }

    @Override
    public int getCount() {
        return components.size();
    }

    @Override
    public Object getItem(int position) {
        return getComponent(position);
    }

    public AppListResult.ComAppInfo getComponent(int position) {
        return components.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_components_grid, null);
        ComponentViewHolder holder;
        if (convertView.getTag() != null) {
            holder = (ComponentViewHolder) convertView.getTag();
        } else {
            holder = new ComponentViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_components_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_components_text);
            holder.newMsgLayout = (LinearLayout) convertView.findViewById(R.id.new_msg_layout);
            holder.newMsgText = (TextView) convertView.findViewById(R.id.new_msg_tv);
            convertView.setTag(holder);
        }
        AppListResult.ComAppInfo com = components.get(position);
        ImageLoader.getInstance().displayImage(com.icon, holder.icon);
        holder.name.setText(com.name);
        // The badge shows only when the name equals the component_photo string resource and the
        // counter value is positive. A count of 0, or no counter yet, hides it.
        if (!TextUtils.isEmpty(com.name) && com.name.equals(context.getResources().getString(R.string.component_photo))
                &&  unreadCounter != null && unreadCounter.getValue() > 0) {
            // 显示新消息数
            holder.newMsgLayout.setVisibility(View.VISIBLE);
            holder.newMsgText.setText(unreadCounter.getValue() + "");
        } else {
            // Hiding is needed because the recycled cell may come from the photo component with
            // its badge still visible.
            holder.newMsgLayout.setVisibility(View.GONE);
        }
        return convertView;
    }public void setUnreadCounter(QdConfig unreadCounter) {
        // Only stores the counter. Rows pick it up the next time getView runs, so the caller must
        // refresh the grid to show a new count.
        this.unreadCounter = unreadCounter;
    }

    private class ComponentViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout newMsgLayout;
        TextView newMsgText;
    }
}
