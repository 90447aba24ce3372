/*
 * Feeds a ListView with app entries, where each row shows the entry's name, intro, a banner image
 * loaded through Universal Image Loader and an unread-count badge. The adapter owns its own
 * ArrayList. The constructor fills it by copying, and setData replaces it, drops entries that
 * ComponentUtil.checkCanShow rejects and then notifies the list. getView reuses recycled rows and
 * caches their child views in a tag holder.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.common.network.data.AppListResult.ComAppInfo;
import com.lorvelix.components.common.utils.ComponentUtil;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own list of entries; the elements of a caller's list are copied in, so later
     * changes to that list do not reach the adapter until setData is called.
     */
    private List<ComAppInfo> apps = new ArrayList<>();

    public AppListAdapter(Context context, List<ComAppInfo> apps) {
        this.context = context;
        this.apps.clear();
        // A null list leaves the adapter empty; entries added here are not filtered by
        // checkCanShow.
        if (apps != null) {
            this.apps.addAll(apps);
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return getAppInfo(i);
    }

    public ComAppInfo getAppInfo(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, since its inflater is used; inflating against the
            // parent with attachToRoot false gives the row the parent's layout params.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.play_list_item, parent, false);
        }
        AppViewHolder holder = null;
        if (convertView.getTag() != null) {
            holder = (AppViewHolder) convertView.getTag();
        } else {
            holder = new AppViewHolder();
            holder.banner = (ImageView) convertView.findViewById(R.id.banner_iv);
            holder.name = ((TextView) convertView.findViewById(R.id.app_name_tv));
            holder.desc = ((TextView) convertView.findViewById(R.id.app_desc_tv));
            holder.badge = ((TextView) convertView.findViewById(R.id.new_msg_num_tip));
            holder.divider = convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(holder);
        }

        ComAppInfo info = apps.get(position);
        holder.name.setText(info.name);
        holder.desc.setText(info.intro);
        ImageLoader.getInstance().displayImage(info.icon_724_234, holder.banner);

        if (info.notifyCount > 0) {
            // Counts above 99 show as 99, so 150 shows 99 and 7 shows 7; zero or a negative count
            // hides the badge.
            holder.badge.setText(info.notifyCount > 99 ? "99" : (info.notifyCount + ""));
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setData(List<ComAppInfo> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        if (this.apps != null) {
            // Walks backwards so a removal never shifts an index not yet visited: for [a, b, c]
            // with b rejected, i=2 keeps c, i=1 removes b, i=0 keeps a.
            for (int i = this.apps.size() - 1; i >= 0; i--) {
                if (!ComponentUtil.checkCanShow(this.apps.get(i))) {
                    this.apps.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    private class AppViewHolder {
        ImageView banner;
        TextView name;
        TextView desc;
        TextView badge;
        View divider;
    }
}
