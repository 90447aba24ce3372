/*
 * Reads a video's duration in whole seconds through MediaMetadataRetriever and produces still
 * images with ThumbnailUtils, written through FileUtils to a fresh image path. The short-named and
 * default-size methods only delegate to the sized versions with quality 100. Image methods return
 * the saved file path, or null when decoding fails, saving fails or any exception is thrown.
 */
package com.lorvelix.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class VideoUtils {

	private static VideoUtils instance = new VideoUtils();

	/**
	 * Default target size of 375 by 500 pixels for the cropped thumbnail.
	 */
	public static String getVideoThumbnail(String filePath) {
		int width = 375;
		int height = 500;
		return getVideoThumbnailSized(filePath, width, height);
	}
	
	public static long getVideoDurationSeconds(String filePath) {
		long duration=0;
		MediaMetadataRetriever mmr = null;
		try {
			mmr = new MediaMetadataRetriever();
			mmr.setDataSource(filePath);
			// The duration metadata is text in milliseconds; a missing value makes parseLong
			// throw, which is caught and leaves 0.
			duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Released in finally so the native retriever is freed on every path.
			// release() declares IOException on SDK 29 and later.
			if(mmr!=null){try{mmr.release();}catch(java.io.IOException e){e.printStackTrace();}}
		} 
		// Rounds up to whole seconds: 1,001 ms gives 2, 1,000 ms gives 1, and 0 stays 0.
		return (duration + 999) / 1000;
	}

	public static String getThumbnail(String filePath) {
		return getVideoThumbnail(filePath);
	}

	public static long getDuration(String filePath) {
		return getVideoDurationSeconds(filePath);
	}

	public static String getVideoThumbnailSized(String filePath, int width, int height) {
		return createResizedThumbnail(filePath, width, height, 100);
	}
	
	public static String getVideoFrame(String filePath, int time) {
		return createVideoFrame(filePath, time, 100);
	}

	public static String createResizedThumbnail(String filePath, int width, int height, int quality) {
		// The output path is obtained before decoding and replaced by null on any failure.
		String resultFile = FileUtils.newImageFilePath();
		try {
			Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
			if(videoThumbnail==null) {
                resultFile = null;
            } else {
                // extractThumbnail scales and centre-crops to exactly width by height; the cropped
                // copy is recycled after saving, whether or not the save succeeded.
                Bitmap resizeThumbnail = ThumbnailUtils.extractThumbnail(videoThumbnail, width, height);
                if (!FileUtils.saveBitmap(resizeThumbnail, resultFile, quality)) resultFile = null;
                resizeThumbnail.recycle();
            }
		} catch (Exception e) {
			e.printStackTrace();
			resultFile = null;
		}
		return resultFile;
	}

	public static String createVideoFrame(String filePath, int time, int quality) {
		String resultFile=FileUtils.newImageFilePath();
		try {
			Bitmap frame=ThumbnailUtils.createVideoThumbnail(filePath, time);
			if(frame==null){
				resultFile=null;
			}else{
				// The frame is saved at its decoded size with no cropping, then recycled.
				if(!FileUtils.saveBitmap(frame, resultFile, quality)) resultFile=null;
				frame.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFile=null;
		}
        return resultFile;
    }
}
