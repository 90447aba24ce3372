/*
 * Shows drift bottles in a list and drops any bottle that has expired each time the list is
 * refreshed. The overridden notifyDataSetChanged does the pruning, so setData, the
 * thumbnail-download callback and any outside refresh all prune before the list view redraws. Each
 * row gets a nickname, a city path, a remaining-time label and a thumbnail. When the thumbnail
 * file is missing, a download starts; when it finishes, the bottle is saved and a refresh is
 * posted to the main thread.
 */
package com.lorvelix.components.drift.ui.v2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.drift.db.dao.DriftBottleDAO;
import com.lorvelix.components.drift.db.dao.DriftMsgIndexDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.ui.v2.view.CityPathView;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BottleAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Owned by the adapter. getData hands out this same list, so outside edits are only pruned at
     * the next notifyDataSetChanged.
     */
    private List<DriftBottle> mData = new ArrayList<>();

    public BottleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DriftBottle getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<DriftBottle> getData() {
        return mData;
    }

    /**
     * Replaces the element equal to bottle at its current index and does nothing if it is absent.
     * There is no notify here, so rows change only at the next refresh.
     */
    public void updateData(DriftBottle bottle) {
        if(mData.contains(bottle)){
            mData.set(mData.indexOf(bottle), bottle);
        }
    }

    public void setData(List<DriftBottle> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Walks backwards so that removing index i leaves the unvisited indices 0..i-1 in place. For
     * example, with size 3, removing index 2 still visits 1 and then 0.
     */
    @Override
    public void notifyDataSetChanged() {
        bottles:
        for (int i = mData.size() - 1; i >= 0; i--) {
            DriftBottle bottle = mData.get(i);
            // A bottle is removed from the list and its database rows are deleted whenever
            // DriftUtil.checkIfStopDisplay returns true for its creation time.
            if (DriftUtil.checkIfStopDisplay(mData.get(i).create_time, "yyyy-MM-dd HH:mm:ss")) {
                mData.remove(i);
                DriftBottleDAO.deleteBottlesByMd5(bottle.md5);
                // All message indexes are loaded again for each expired bottle.
                List<DriftMessageIndex> indexes = DriftMsgIndexDAO.queryAll();
                // a bottle still referenced by a message index keeps its files
                for(DriftMessageIndex index : indexes){
                    if (bottle.md5.equals(index.bottle_md5)) {
                        // Jumps to the next outer iteration, so only the file deletion is skipped;
                        // the list removal and row deletion above have already happened.
                        continue bottles;
                    }
                }
                VideoEngine.deleteVideoFile(bottle.videofilename, bottle.imagefilename);
            }
        }
        // Called after pruning so the list view reads the reduced count.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drift_bottle_list_item, null);
            holder.mThumbView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.mName = (TextView) convertView.findViewById(R.id.nick);
            holder.mScore = (TextView) convertView.findViewById(R.id.moment_remain);
            holder.mPathView = (CityPathView) convertView.findViewById(R.id.city_path_view);
            holder.mScore.setVisibility(View.VISIBLE);
            convertView.setTag(R.id.tag_adapter_viewholder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_adapter_viewholder);
        }
        DriftBottle bottle = getItem(position);
        holder.mName.setText(bottle.nickname);


        // Path order is the bottle's city (or a fixed fallback label), then the decoded JSON path,
        // then a fixed closing label. For example, city "A", path ["A","B","C"] and a current
        // location of "C" give ["A","B",closing label].
        List<String> pathList = new ArrayList<>();
        String path = bottle.path;
        String p = TextUtils.isEmpty(bottle.city) ? "伙星" : bottle.city;
        pathList.add(p);

        if (!TextUtils.isEmpty(path)) {
            Gson gson = new GsonBuilder().create();
            List<String> list = gson.fromJson(path, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                if (!TextUtils.isEmpty(LocationEngine.getInstance().city)) {
                    // List.remove(Object) drops only the first matching entry, so a repeated city
                    // can still appear.
                    list.remove(LocationEngine.getInstance().city);
                }
                // Removes the leading city from the decoded list so it is not shown twice.
                list.remove(p);
                pathList.addAll(list);
            }
        }
        pathList.add("你");

        holder.mPathView.setPath(pathList);
        if (TextUtils.isEmpty(bottle.create_time)) {
            holder.mScore.setText("");
        } else {
            // The label is the value from getMinutesDiffFormNow with a fixed suffix appended. An
            // empty creation time leaves the label blank.
            holder.mScore.setText(DriftUtil.getMinutesDiffFormNow(bottle.create_time, "yyyy-MM-dd HH:mm:ss") + "消失");
        }

        setItemThumb(holder, bottle, position);
        return convertView;
    }

    /**
     * A local file is loaded through ImageLoader. Otherwise the default drawable is shown and a
     * download starts; this happens again on every getView for that row until the file exists.
     */
    private void setItemThumb(ViewHolder holder, DriftBottle bottle, int position) {
        if (DriftUtil.fileExists(bottle.imagefilename)) {
            ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(bottle.imagefilename), holder.mThumbView);
        } else {
            holder.mThumbView.setImageResource(com.lorvelix.components.drift.R.drawable.drift_icon_bottle_thumb_default);
            downloadThumbNailImage(bottle);
        }
    }

    /**
     * On finish, the task object is cast back to DriftBottle, its new file name is stored and
     * saved, and a refresh is requested. Failures are ignored, so the default thumbnail stays.
     */
    private void downloadThumbNailImage(DriftBottle bottle) {
        VideoEngine.getInstance().downloadBottleFile(bottle, bottle.jid, bottle.icon_md5, "_jpg", new VideoEngine.DownloadStatusListener() {
            @Override
            public void onFinish(Object task, String newFileName) {
                if (null != task) {
                    DriftBottle bottle = (DriftBottle) task;
                    bottle.imagefilename = newFileName;
                    DriftBottleDAO.saveOrUpdate(bottle);
                    setThumbNailImage();
                }
            }

            @Override
            public void onFailed(Object obj, String message) {}
        });
    }

    /**
     * Posts the refresh through MainThreadPoster because the download callback may arrive off the
     * main thread. The refresh also re-runs expiry pruning.
     */
    final void setThumbNailImage(){
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Cached on each row view under R.id.tag_adapter_viewholder so getView can rebind without
     * further findViewById calls.
     */
    public static class ViewHolder {
        ImageView mThumbView;
        TextView mName;
        TextView mScore;
        CityPathView mPathView;
    }


}
