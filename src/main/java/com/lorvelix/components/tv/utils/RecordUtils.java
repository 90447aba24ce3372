/*
 * Builds local paths for TV media and turns a video into a saved JPEG thumbnail. getVideoThumbnail
 * grabs a frame, then saveThumbnail scales it and writes it under the TV directory with a name
 * from createMediaFileName, which creates that directory when needed.
 */
package com.lorvelix.components.tv.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

import java.io.File;

/**
 * 文件类 工具方法
 * 
 */
public class RecordUtils {

	private final static String TAG = RecordUtils.class.getSimpleName();
	public static final String JPG_FILE_EXTEND_NAME = "_jpg";

	// 视频
	public static final String MP4_FILE_EXTEND_NAME = "_mp4";

	public static String createMediaFileName(String jid, String extendName) {
		String filePath = getTVFilePath();
		File fileDir = new File(filePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The name is the jid, an underscore, the current milliseconds, then the extension as
		// given; jid "u1" at 1700 ms with "_jpg" gives "<tv dir>u1_1700_jpg".
		String time = System.currentTimeMillis() + "";
		return filePath + jid + "_" + time + extendName;
	}

	/**
	 * 获取tv文件路径
	 */
	public static String getTVFilePath() {
		StringBuilder builder = new StringBuilder();
		builder.append(FileUtils.getStoragePath()).append("tv").append(File.separator);
		return builder.toString();
	}

	public static String getStoryFilePath() {
		StringBuilder builder = new StringBuilder();
		builder.append(FileUtils.getStoragePath()).append("story").append(File.separator);
		return builder.toString();
	}

	public static String getVideoThumbnail(String videoPath) {
		String filePath = "";
		try {
			LogUtil.verbose(TAG, "videoPath - "+videoPath);
			File file = new File(videoPath);
			LogUtil.verbose(TAG, "File.exists - "+file.exists());
			Bitmap bitmap = ThumbnailUtils
					.createVideoThumbnail(videoPath, 1);
			// Returns "" when no frame can be made; any exception is printed and also leaves "" as
			// the result.
			if (bitmap == null){
				LogUtil.verbose(TAG, "bitmap == null");
				return "";
			}
			filePath = saveThumbnail(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public static String saveThumbnail(Bitmap bitmap){
		String myJid = CurrentUser.getUser().jid;
		// OPTIONS_RECYCLE_INPUT recycles the bitmap passed in, so callers must not use it
		// afterwards; the result is scaled and cropped to 480 by 640.
		Bitmap bitmap1 = ThumbnailUtils.extractThumbnail(bitmap, 480, 640,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		String filePath = RecordUtils.createMediaFileName(myJid, RecordUtils.JPG_FILE_EXTEND_NAME);
		DriftUtil.saveBitmap(bitmap1, filePath, Bitmap.CompressFormat.JPEG, 50);
		// The scaled bitmap is freed once it has been written as JPEG at quality 50, so only its
		// file path is returned.
		bitmap1.recycle();
		return filePath;
	}
}
