package com.lorvelix.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvelix.group.ShareManager;
import com.lorvelix.ui.fragment.UGCSelectFragment;
import com.lorvelix.utils.FileUtils;

import java.io.File;

/**
 * The full-quality export is ready: shared to the chosen target, or, for "save to phone" or when
 * no target was chosen, copied to the save folder and announced to the gallery.
 */
class ShareExportListener extends UGCEditActivity.ExportListenerAdapter {
    final UGCEditActivity activity;

    ShareExportListener(UGCEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(String resultPath, String thumbPath) {
        if (TextUtils.isEmpty(resultPath)) {
            activity.showToast("生成失败");
            return;
        }
        String targetId = activity.selectedTargetId;
        activity.selectedTargetId = null;
        if (targetId != null && !UGCSelectFragment.ShareTarget.SaveToSD.name().equals(targetId)) {
            activity.selectedTarget = ShareManager.getInstance().createAndShare(activity,
                    UGCSelectFragment.ShareTarget.valueOf(targetId), activity.dataType, "", resultPath, thumbPath,
                    "", "", null);
            return;
        }
        String name = new File(resultPath).getName();
        File saved = new File(FileUtils.getSaveDir() + name);
        FileUtils.copyFile(new File(resultPath), saved);
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(saved));
        activity.sendBroadcast(scan);
        activity.showToast("已保存到" + FileUtils.getSaveDir());
    }
}
