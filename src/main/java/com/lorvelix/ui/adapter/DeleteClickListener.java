/*
 * Handles the delete button of a snapshot row. Only when Snapshot.delete reports success does it
 * remove the item at the bound position from the adapter's list, refresh the list, then delete the
 * local media file and, if a path is set, the thumbnail. On failure nothing changes.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.db.model.Snapshot;

import java.io.File;

// 删除
class DeleteClickListener implements View.OnClickListener {
    final SnapshotAdapter adapter;
    final Snapshot snapshot;
    final int position;

    DeleteClickListener(SnapshotAdapter adapter, Snapshot snapshot, int position) {
        this.adapter = adapter;
        this.snapshot = snapshot;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String path = snapshot.local_res_path;
        String thumbPath = snapshot.local_thumbnail_path;
        if (Snapshot.delete(snapshot)) {
            // position is the index captured when the row was bound; getView makes a new listener
            // on each bind.
            adapter.snapshots.remove(position);
            adapter.notifyDataSetChanged();
            // 删除文件
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            //删除缩略图
            if(!TextUtils.isEmpty(thumbPath)) {
                file = new File(thumbPath);
                if(file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
