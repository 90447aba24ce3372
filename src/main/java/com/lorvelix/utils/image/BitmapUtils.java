/*
 * Static helpers for Android bitmaps: decoding files and assets at reduced size with EXIF
 * rotation, cropping, scaling, rotating and flipping, compressing to JPEG temp files, saving
 * bitmaps, views and drawables to disk, and showing avatars through Universal Image Loader behind
 * gender-based placeholders. File decoding follows a two-pass pattern: a bounds-only decode fills
 * outWidth and outHeight, a sample size is derived from them (often capped by the screen size),
 * and the real decode goes through decodeFileWithExif. Upload compression chains compressImage,
 * which limits the longest edge, with compressFileToSize, which recompresses files above a byte
 * limit. Screen sizes and layout inflation use QDApplication's context, so that context must exist
 * before these helpers run.
 */
package com.lorvelix.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.MediaManager;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.ExifInfo;
import com.lorvelix.entity.QdSize;
import com.lorvelix.display.FaceImageOptions;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.avatar.AssetAvatarUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.wysaid.myUtils.ImageUtil;
import org.wysaid.nativePort.CGENativeLibrary;

public class BitmapUtils {

	private final static String TAG = BitmapUtils.class.getSimpleName();

	/**
	 * One shared callback instance handed to the native image library; it is public and non-final,
	 * so any caller can replace it for every later user.
	 */
	public static CGENativeLibrary.LoadImageCallback loadImageCallback = new ImageLoadCallback();

	public static void displayAvatar(ImageView imgVe, String gender, String imgUrl){
		// Delegates without display options, so Image Loader's default options apply.
		displayAvatarWithOptions(imgVe, gender, imgUrl, false);
	}

	/**
	 * 判断图片的比例
	 */
	public static int faceAreaPercent(Bitmap targetBmp) {
		int percent = 0 ;//百分比不会超过100
		// Only the first detected face is measured; a null result or zero faces leaves the
		// percentage at 0.
		ImageUtil.FaceRects faceRect = ImageUtil.findFaceByBitmap(targetBmp);
		if(faceRect != null && faceRect.numOfFaces > 0){
			FaceDetector.Face firstFace = faceRect.faces[0];
			PointF midPoint = new PointF();//中心点
			firstFace.getMidPoint(midPoint);
			//中心点在鼻子,取眼睛距离的1.5倍为半径
			float eyeDistanceX = firstFace.eyesDistance();
			Log.d("TEST","have face >> " + String.format("准确率: %g, 人脸中心 %g, %g, 眼间距: %g\n", firstFace.confidence(), midPoint.x, midPoint.y, eyeDistanceX));
			Log.d("TEST", "oral bmp > width:" + targetBmp.getWidth() + ", height:" + targetBmp.getHeight());
			Log.d("TEST", "new bmp > width:"+ (int)(midPoint.x -eyeDistanceX*1.5f) + ","+ (int)(midPoint.y -eyeDistanceX*1.5f) + "," + (int)(midPoint.x +eyeDistanceX*1.5f) + ","+ (int)(midPoint.y +eyeDistanceX*1.5f) );
			// The box is a square centred on the face midpoint with a half-side of 1.5 eye
			// distances, clamped so it does not start above or left of the bitmap.
			int startX = Math.max(0, (int) (midPoint.x -eyeDistanceX*1.5f));
			int startY = Math.max(0, (int) (midPoint.y -eyeDistanceX*1.5f));
			// Despite the name, endX and endY hold the box's width and height, each limited to the
			// space left before the bitmap edge. Example: 400x400 bitmap, midpoint (200,180), eye
			// distance 40 gives half-side 60, startX 140, startY 120, endX min(260,120)=120, endY
			// min(280,120)=120.
			int endX = Math.min(targetBmp.getWidth() - startX, (int) (midPoint.x +eyeDistanceX*1.5f) - startX);
			int endY = Math.min(targetBmp.getHeight() - startY, (int) (midPoint.y +eyeDistanceX*1.5f) - startY);
			// The 1.0f factor forces float division; in the example 14400 / 160000 = 0.09, so the
			// method returns 9.
			float imgSpan = endY * endX * 1.0f / (targetBmp.getHeight() * targetBmp.getWidth());
			percent = (int) (imgSpan * 100);
		}
		return percent;
	}

	/*
	 * @param imgView		NECESSARY, image will be display on this view
	 * @param isUseOptions 	if use options to display image
	 * */
	public static void displayAvatarWithOptions(ImageView imgView, String gender, String imgUrl, boolean isUseOptions) {
		// The placeholder is set first, so an empty URL or a slow load still shows a
		// gender-matched default instead of the view's previous image.
		boolean switchDefImg = UserInfo.isGirl(gender);
		if(switchDefImg) {
			imgView.setImageResource(R.drawable.global_default_girl_g);
		} else {
			imgView.setImageResource(R.drawable.global_default_boy_g);
		}

		if(!TextUtils.isEmpty(imgUrl)) {
			if(isUseOptions) {
				// The second argument asks buildDownloadUrl for the thumbnail form, the same flag
				// displayAvatarOrDefault exposes as its thumbnail parameter.
				ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(imgUrl,true, "avatar"),
						imgView, FaceImageOptions.getInstance().getOptions());
			} else {
				ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(imgUrl,true, "avatar"), 
						imgView);
			}
		}
	}

	public static void displayAvatarOrDefault(ImageView imgVe, String gender, boolean thumbnail, String avatar, boolean clearView) {
		// With clearView false the view keeps its current image until the new one loads, and keeps
		// it for good when avatar is empty.
		if (clearView) {
			boolean switchDefImg = UserInfo.isGirl(gender);
			if (switchDefImg) {
				imgVe.setImageResource(R.drawable.global_default_girl_g);
			} else {
				imgVe.setImageResource(R.drawable.global_default_boy_g);
			}
		}
		if (!TextUtils.isEmpty(avatar)) {
			ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(avatar,thumbnail, "avatar"), imgVe);
		}
	}

	/**
	 * Sources are tried in order: remote avatar URL, local thumbnail file, bundled asset chosen by
	 * jid, then the boy placeholder.
	 */
	public static void displayUserAvatar(ImageView iv, UserInfo info){
		if (info == null) {
			// A null user passes null gender and avatar with clearView set, so only a placeholder
			// is shown and no load starts.
			displayAvatarOrDefault(iv, null, true, null, true);
		} else if (!TextUtils.isEmpty(info.avatar)) {
			ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(info.avatar, true, "avatar"), iv);
		} else if (!TextUtils.isEmpty(info.local_thumbal_avatar)) {
			ImageLoader.getInstance().displayImage("file://" + info.local_thumbal_avatar, iv);
		} else {
			String path = AssetAvatarUtils.getAvatarPath(info.jid);
			if (!TextUtils.isEmpty(path)){
				// Wraps the asset path in Image Loader's assets scheme so it is read from the APK.
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.ASSETS.wrap(path), iv);
			} else {
				iv.setImageResource(R.drawable.global_default_boy_g);
			}
		}
	}

	/**
	 * Trims portrait images taller than 3:4 and landscape images wider than 4:3; squares and
	 * images within the ratio come back as the same instance, and null gives null.
	 */
	public static Bitmap cropToThreeFourths(Bitmap oralBm, boolean startbottom){
		if(oralBm == null)
			return null;
		Bitmap scaleBm = oralBm;
		if(oralBm.getHeight() > oralBm.getWidth()){
			//纵向取高度
			if(oralBm.getHeight() *3 > oralBm.getWidth() *4){
				if(startbottom)
					scaleBm = Bitmap.createBitmap(oralBm,0,oralBm.getHeight() - oralBm.getWidth() *4/3 -1,oralBm.getWidth(),oralBm.getWidth() *4/3);
				else
					scaleBm = Bitmap.createBitmap(oralBm,0,0,oralBm.getWidth(),oralBm.getWidth() *4/3);
			}
		} else {
			if(oralBm.getWidth() > oralBm.getHeight()){
				//横向取宽度
				if(oralBm.getWidth() * 3 > oralBm.getHeight() *4){
					// Landscape crops always keep the left edge, whatever startbottom says.
					// Example 800x300: 2400 > 1200, so the width becomes 400.
					scaleBm = Bitmap.createBitmap(oralBm,0,0,oralBm.getHeight() *4/3,oralBm.getHeight());
				}
			}
		}
		return scaleBm;
	}

	public static QdSize readImageSize(String imgPath) {
		// inJustDecodeBounds reads only the header, so no pixel memory is allocated; an unreadable
		// file gives -1 for both sides.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		QdSize size = new QdSize(options.outWidth, options.outHeight);
		return size;
	}

	public static Bitmap decodeScaledFile(String imgPath, int destWidth, int destHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);

		// Sampling targets the requested size, then findSampleSize may raise it further so the
		// result also fits the screen.
		opts.inSampleSize = calculateSampleSize(opts.outWidth, opts.outHeight, destWidth,destHeight);
		opts.inJustDecodeBounds = false;
		return decodeFileWithExif(imgPath, opts);
	}

	public static Bitmap decodeScaledToScreen(String imgPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);

		opts.inSampleSize = calculateScreenSampleSize(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		return decodeFileWithExif(imgPath, opts);
	}

	public static Bitmap decodeFileWithExif(String imgPath, BitmapFactory.Options opts) {
		Bitmap bm = null;
		// Orientation is read before decoding because BitmapFactory does not apply EXIF rotation
		// itself.
		ExifInfo exif = ExifInfo.defineExifOrientation(imgPath);
		if(exif != null)
			LogUtil.verbose(TAG,"exif: rotate:" + exif.rotation + ", flip:" + exif.flipHorizontal);

		try {
			// Decoding returns null for an unreadable file; if a rotation is set, the exception
			// from rotating null is caught below and null is returned.
			bm = BitmapFactory.decodeFile(imgPath, opts);
			if(exif != null && exif.rotation != 0)
				bm = rotateBitmap(bm, exif.rotation);
		} catch(OutOfMemoryError e){
			System.out.println("decord bitmap out of Memory");
			LogUtil.verbose("WLTest", "decord bitmap out of Memory");
		} catch(Exception e){
			e.printStackTrace(System.err);
		}
		return bm;
	}

	/**
	 * Returns 1 when the image already fits; otherwise the larger rounded-up ratio, raised until
	 * it also fits the screen. Example: 4000x3000 into 1000x1000 gives ratios 4 and 3, so 4; on a
	 * 1080x1920 screen 1000x750 fits, so 4 stays.
	 */
	public static int calculateSampleSize(int oralWidth, int oralHeight, int destWidth, int destHeight) {  
		if (oralWidth <= destWidth && oralHeight <= destHeight) {  
			return 1;
		} else {
			int widthRatio = (int) Math.ceil(oralWidth / (float) destWidth);
			int heightRatio = (int) Math.ceil(oralHeight / (float)destHeight);
			return findSampleSize(oralWidth, oralHeight, Math.max(widthRatio, heightRatio));
		}
	}

	public static int calculateScreenSampleSize(int oralWidth, int oralHeight) {
		int maxWidth = 720, maxHeight = 1280;
		int disWidth = SystemUtils.getScreenWidthPixels(QDApplication.getContext());
		int disHeight = SystemUtils.getScreenHeightPixels(QDApplication.getContext());
		// Wide screens are capped at 720x1280; narrower screens use their own width and height.
		// Example: 1080x1920 targets 720x1280, 480x800 targets 480x800.
		if (disWidth > maxWidth) {
			disHeight = maxHeight;
		} else {
			maxWidth = disWidth;
		}
		return calculateSampleSize(oralWidth, oralHeight, maxWidth, disHeight);
	}

	private static int findSampleSize(int oralWidth, int oralHeight, int sampleSize) {
		int maxWidth = SystemUtils.getScreenWidthPixels(QDApplication.getContext());
		int maxHeight = SystemUtils.getScreenHeightPixels(QDApplication.getContext());
		// Integer division mirrors the decoder's shrinking; the loop only increases the value, so
		// the result is never below the sampleSize passed in.
		while(oralWidth/sampleSize > maxWidth || oralHeight/sampleSize > maxHeight){
			sampleSize += 1;
		}
		return sampleSize;
	}

	public static String compressImageFile(String imgPath) {
		// 400 is the longest allowed edge, in pixels, of the compressed result.
		return compressImage(imgPath, 400);
	}

	/**
	 * @param maxLength it is the max border length of output bitmap
	 */
	public static String compressImage(String originPath, int maxLength) {
		// The caller owns the returned temp file; on decode failure it is closed and deleted so no
		// empty file is left behind.
		String targetPath = FileUtils.getTempImagePath();
		File file = new File(targetPath);
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// Sampling limits the longest edge to maxLength and applies EXIF rotation.
		Bitmap tempbm = decodeBitmapLimited(originPath, maxLength, maxLength);
		if (tempbm == null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			file.delete();
			return null;
		}
		// Quality falls as the decoded bitmap gets smaller. Example: 400x300 ARGB_8888 is 480,000
		// bytes, 10,240,000/480,000 = 21, so quality 79; a 200x150 bitmap gives 100-85 = 15;
		// anything smaller than about 100 KB goes negative and becomes 10.
		int quality = 100 - (10 * 1024 * 1000) / tempbm.getByteCount();
		quality = Math.min(80, quality);	// max quality 80
		if(quality <= 0)
			quality = 10;	//min quality 10
		else if(quality > 80) // max quality 80
			quality = 80;
		// The final quality is between 1 and 80.
		tempbm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Only the file is returned, so the decoded bitmap is freed at once.
		tempbm.recycle();

		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return targetPath;
	}

	public static String compressForUpload(String originPath) {
		// Limits the longest edge to 486 px, then recompresses when the result is over 30 KB; a
		// null from the first step passes through as null.
		String tempPath = compressImage(originPath, 486);
		String resultPath = compressFileToSize(tempPath, 30);
		return resultPath;
	}

	/**
	 * Returns imgPath itself when it is null, when the file is within kBs kilobytes, when decoding
	 * fails, or when the output cannot be opened; only a successful recompression returns a new
	 * temp path.
	 */
	public static String compressFileToSize(String imgPath, int kBs) {
		String targetPath = imgPath;
		if(imgPath == null){
			// do nothing
		} else {
			long length = FileUtils.getFileLength(imgPath);
			if(length > kBs * 1024){
				// need compress
				Bitmap tempbm = decodeScaledToScreen(imgPath);
				if(tempbm != null){
					targetPath = FileUtils.getTempImagePath();
					File file = new File(targetPath);
					BufferedOutputStream out = null;
					try {
						out = new BufferedOutputStream(new FileOutputStream(file));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						tempbm.recycle();
						return imgPath;
					}
					// Quality comes from the input file length, not from kBs. Example: 204,800
					// bytes gives 100-50 = 50; 60,000 bytes gives 100-170, below zero, so 5.
					int quality = 100 - (int)(10 * 1024 * 1000 / length);
					if(quality <= 0)
						quality = 5;
					else if(quality > 100)
						quality = 100;
					tempbm.compress(Bitmap.CompressFormat.JPEG, quality, out);
					tempbm.recycle();

					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return targetPath;
	}

	public static String compressToDefaultSize(String imgPath) {
		// 100 is the size limit in kilobytes.
		return compressFileToSize(imgPath, 100);
	}

	/**
	 * The square side is the shorter edge. With startTop the square starts at the left edge 44 dp
	 * down, pulled up if that would run past the bottom; otherwise it is centred, e.g. 1920x1080
	 * starts at x = 420.
	 */
	public static Bitmap cropSquare(Bitmap oralBm, boolean startTop){
		int w = oralBm.getWidth();
		int h = oralBm.getHeight();
		int targetEdge = w > h ? h : w;
		int offsetW = 0, offsetH = 0;
		if(startTop){
			offsetW = 0;
			offsetH = SystemUtils.dpToPx(QDApplication.getContext(), 44);
			if((offsetH + targetEdge) > h){
				offsetH = h - targetEdge;
			}
		}else{
			offsetW = w > h ? ((w - h) / 2) : 0;
			offsetH = w > h ? 0 : ((h - w) / 2);
		}

		return Bitmap.createBitmap(oralBm, offsetW, offsetH, targetEdge, targetEdge, null, false);
	}

	/**
	 * Scales each axis on its own to exactly width x height, so the aspect ratio is not kept.
	 */
	public static Bitmap scaleBitmap(Bitmap oralBm, int width, int height){
		int oralWidth = oralBm.getWidth();
		int oralHeight = oralBm.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / oralWidth);
		float scaleHeight = ((float) height / oralHeight);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(oralBm, 0, 0, oralWidth, oralHeight, matrix, true);
	}

	public static Bitmap decodeBitmapLimited(String bmPath, int width, int height){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bmPath, opts);
		LogUtil.verbose("WLTest","oral width:" + opts.outWidth + ", height:" + opts.outHeight);
		opts.inSampleSize = 1;
		// Only the longer side is checked against its own limit: portrait compares height,
		// landscape and square compare width. Example: 3000x4000 with limit 486 gives ceil(8.23) =
		// 9, about 333x444.
		if(opts.outWidth > width || opts.outHeight > height){
			if(opts.outWidth < opts.outHeight){
				if(opts.outHeight > height){
					opts.inSampleSize = (int)Math.ceil(opts.outHeight * 1.0f / height);
				}
			} else {
				// opts.outWidth is bigger
				if(opts.outWidth > width){
					opts.inSampleSize = (int)Math.ceil(opts.outWidth * 1.0f / width);
				}
			}
		}
		LogUtil.verbose("WLTest","opts.inSampleSize:" + opts.inSampleSize);
		opts.inJustDecodeBounds = false;
		Bitmap oralMap = decodeFileWithExif(bmPath, opts);
		if(oralMap != null)
			LogUtil.verbose("WLTest","new bm width:" + oralMap.getWidth() + ", height:" + oralMap.getHeight());
		return oralMap;
	}

	/**
	 * Only scales down, uniformly, by the longer side (width for squares); when no scaling is
	 * needed the same instance is returned.
	 */
	public static Bitmap scaleToFit(Bitmap oralBm, int maxWidth, int maxHeight){
		int oralWidth = oralBm.getWidth();
		int oralHeight = oralBm.getHeight();
		Matrix matrix = new Matrix();
		float scaleFactor = 1.0f;
		if(oralWidth < oralHeight){
			if(oralHeight > maxHeight){
				scaleFactor = ((float) maxHeight / oralHeight);
			}
		} else {
			if(oralWidth > maxWidth){
				scaleFactor = ((float) maxWidth / oralWidth);
			}
		}

		if(scaleFactor != 1.0f){
			matrix.postScale(scaleFactor, scaleFactor);
			return Bitmap.createBitmap(oralBm, 0, 0, oralWidth, oralHeight, matrix, true);
		} else {
			return oralBm;
		}
	}

	/**
	 * Only scales up: the larger of the two enlargement factors is used, and the source is first
	 * cropped from the top-left so the output is about width x height.
	 */
	public static Bitmap scaleToFill(Bitmap oralBm, int width, int height){
		int oralWidth = oralBm.getWidth();
		int oralHeight = oralBm.getHeight();
		Matrix matrix = new Matrix();
		float scaleFactorWidth = 1.0f;
		float scaleFactorHeight = 1.0f;
		if(oralWidth < width){
			scaleFactorWidth = ((float) width / oralWidth);
		}
		if(oralHeight < height){
			scaleFactorHeight = ((float) height / oralHeight);
		}

		// Example: 100x200 into 300x300 gives factors 3 and 1.5, so the width factor wins; the
		// source height is cropped to 300/3 = 100 and the 100x100 region scales to 300x300. If
		// both sides already reach the target the original is returned.
		if(scaleFactorWidth > scaleFactorHeight){
			if(scaleFactorWidth != 1.0f){
				matrix.postScale(scaleFactorWidth, scaleFactorWidth);
				return Bitmap.createBitmap(oralBm, 0, 0, oralWidth, (int)(height/scaleFactorWidth), matrix, true);
			} else {
				return oralBm;
			}
		} else {
			if(scaleFactorHeight != 1.0f){
				matrix.postScale(scaleFactorHeight, scaleFactorHeight);
				return Bitmap.createBitmap(oralBm, 0, 0, (int)(width / scaleFactorHeight), oralHeight, matrix, true);
			} else {
				return oralBm;
			}
		}
	}

	/**
	 * Only enlarges to the given width, uniformly, keeping the aspect ratio; wider bitmaps are
	 * returned unchanged.
	 */
	public static Bitmap scaleToWidth(Bitmap oralBm, int width){
		int oralWidth = oralBm.getWidth();
		int oralHeight = oralBm.getHeight();
		Matrix matrix = new Matrix();
		float scaleFactor = 1.0f;
		if(oralWidth < width){
			scaleFactor = ((float) width / oralWidth);
		}

		if(scaleFactor != 1.0f){
			matrix.postScale(scaleFactor, scaleFactor);
			return Bitmap.createBitmap(oralBm, 0, 0, oralWidth, oralHeight, matrix, true);
		} else {
			return oralBm;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables use RGB_565 at 2 bytes per pixel; anything with transparency needs
		// ARGB_8888.
		Config config = drawable.getOpacity() != PixelFormat.OPAQUE 
				? Config.ARGB_8888 : Config.RGB_565;
		// createBitmap needs positive sizes, so drawables with no intrinsic size (reported as -1)
		// throw here.
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The view must already be laid out; a zero size makes createBitmap throw, which is caught,
	 * and null is returned.
	 */
	public static String saveViewToFile(View v, String dstPath, int quality, Bitmap.CompressFormat format) {
		String filePath = null;
		try {
			Bitmap bm = Bitmap.createBitmap(v.getWidth(),
					v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bm);
			v.draw(c);
			filePath = saveBitmapToFile(bm, dstPath, quality, format);
			bm.recycle();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public static Bitmap viewToBitmap(View v){
		Bitmap bm = null;
		try {
			bm = Bitmap.createBitmap(v.getWidth(),
					v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bm);
			v.draw(c);
		} catch (Error e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static Bitmap viewToScaledBitmap(View v, int width, int height){
		Bitmap bm = null;
		try {
			Bitmap tempbm = Bitmap.createBitmap(v.getWidth(),
					v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(tempbm);
			v.draw(c);
			// filter=false picks nearest-neighbour scaling, which is faster but rougher.
			bm = Bitmap.createScaledBitmap(tempbm, width, height, false);
			tempbm.recycle();
		} catch (Error e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static String saveViewToCache(View v, int quality, Bitmap.CompressFormat format, String bmType){
		// A random UUID file name avoids clashes; bmType only sets the extension and is not
		// checked against format.
		return saveViewToFile(v, FileUtils.getStorageDir(1)
				+ UUID.randomUUID().toString() + "." + bmType, quality,format);
	}

	public static String saveViewToStorage(View v, int quality, Bitmap.CompressFormat format, String bmType){
		return saveViewToFile(v, FileUtils.getImageDir()
				+ UUID.randomUUID().toString() + "." + bmType, quality,format);
	}

	public static String saveBitmapToDir(boolean isStorage, Bitmap bm, int quality, Bitmap.CompressFormat format, String bmType){
		// The path is returned even if writing failed, so the result does not show success.
		String filePath = isStorage ?
				FileUtils.getImageDir() + UUID.randomUUID().toString() + "." + bmType :
				FileUtils.getStorageDir(1) + UUID.randomUUID().toString() + "." + bmType;
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			bm.compress(format, quality, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public static String saveDrawableToFile(Drawable drawable, String dstPath, int quality, Bitmap.CompressFormat format){
		String filePath = null;
		try {
			Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bm);
			drawable.draw(c);
			filePath = saveBitmapToFile(bm, dstPath, quality, format);
			bm.recycle();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public static String saveBitmapAsJpeg(Bitmap bm, String dstPath){
		// A null bitmap returns an empty string, which callers can test for; other failures still
		// return dstPath.
		if (bm == null)
			return "";
		File f = new File(dstPath);
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(dstPath);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.verbose(TAG,"write bmp failed");
		}
		return dstPath;
	}

	public static String saveBitmap(Bitmap bm, String dstPath) {
		// Bitmap.compress ignores quality for PNG, which is lossless.
		BitmapUtils.savePng(bm, dstPath, 100);
		return dstPath;
	}

	public static String savePng(Bitmap bm, String dstPath, int quality) {
		File f = new File(dstPath);
		if (f.exists()) 
			f.delete();
		try {
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(dstPath);
			bm.compress(Bitmap.CompressFormat.PNG, quality, fos);
			fos.flush();
			fos.close();
			System.out.println("saveBmp is here");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dstPath;
	}

	/**
	 * Deletes any existing file first so the new image fully replaces it; dstPath is returned even
	 * when writing fails.
	 */
	public static String saveBitmapToFile(Bitmap bm, String dstPath, int quality, Bitmap.CompressFormat format){
		File f = new File(dstPath);
		if (f.exists()) 
			f.delete();
		try {
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(dstPath);
			bm.compress(format, quality, fos);
			fos.flush();
			fos.close();
			System.out.println("saveBmp is here");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dstPath;
	}

	public static Bitmap rotateBitmap(Bitmap oralBm, float rotation){
		// A zero rotation returns the same instance; otherwise a new filtered bitmap is made, with
		// width and height swapped for 90 and 270 degrees.
		if(rotation != 0){
			int oralWidth = oralBm.getWidth();
			int oralHeight = oralBm.getHeight();
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			return Bitmap.createBitmap(oralBm, 0, 0, oralWidth, oralHeight, matrix, true);
		}else {
			return oralBm;
		}
	}

	public static Bitmap flipBitmap(Bitmap oralBm, int direction){
		float[] matrixs = null;
		// Direction 0 negates x (mirror left-right), 1 negates y (mirror top-bottom); any other
		// value returns the input unchanged. The arrays are 3x3 matrices in row-major order.
		switch(direction){
			case 0:
				matrixs = new float[]{-1,0,0,0,1,0,0,0,1};
				break;
			case 1:
				matrixs = new float[]{1,0,0,0,-1,0,0,0,1};
				break;
		}

		if(matrixs != null){
			Matrix matrix = new Matrix();
			matrix.setValues(matrixs);
			return Bitmap.createBitmap(oralBm, 0, 0, oralBm.getWidth(), oralBm.getHeight(), matrix, true);
		} else {
			return oralBm;
		}
	}

	/**
	 * Tries the cached user, then a refreshed user; a local avatar file is decoded synchronously
	 * on the calling thread before falling back to the remote avatar and then the gender
	 * placeholder.
	 */
	public static void displayLocalAvatar(ImageView imgView) {
		UserInfo userInfo = CurrentUser.getUserInfo();
		if(userInfo == null){
			userInfo = CurrentUser.refreshUserInfo();
		}

		Bitmap tempbit = null;
		if(userInfo != null) {
			if(!TextUtils.isEmpty(userInfo.local_avatar)){
				tempbit = BitmapUtils.decodeScaledToScreen(userInfo.local_avatar);
			}
		}

		if(tempbit != null){
			imgView.setImageBitmap(tempbit);
		} else {
			if((userInfo != null) && !TextUtils.isEmpty(userInfo.avatar)){
				ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(userInfo.avatar,true, "avatar"), imgView);
			} else {
				if((userInfo != null) && UserInfo.isGirl(userInfo.gender)){
					imgView.setImageResource(R.drawable.global_default_girl_g);
				} else {
					imgView.setImageResource(R.drawable.global_default_boy_g);
				}
			}
		}
	}

	public static Bitmap getViewDrawingCache(View view, boolean forceDraw){
		if(forceDraw){
			// Measuring with a 1000 px width limit and unbounded height, then laying out at that
			// size, lets a view that was never attached produce a drawing.
			view.measure(
					MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// The returned bitmap belongs to the view's drawing cache, which stays enabled.
		return view.getDrawingCache();
	}

	public static String createQrCodeImage(Bitmap headBit, Object obj){
		LayoutInflater inflater = (LayoutInflater)QDApplication.getContext().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so it has no size until getViewDrawingCache measures it
		// below.
		final View subView = inflater.inflate(R.layout.qrcode_save_view, null);

		ImageView groupHeadImage = ((ImageView) subView.findViewById(R.id.group_header));
		groupHeadImage.setImageBitmap(headBit);

		ImageView qrImgView = ((ImageView) subView.findViewById(R.id.qr_code_iv));
		Bitmap qrBit = null;
		TextView tip = ((TextView) subView.findViewById(R.id.tip));
		// Users and groups get different QR bitmaps and tips; any other object leaves the QR image
		// and tip as the layout sets them.
		if(obj instanceof UserInfo){
			UserInfo userInfo = (UserInfo) obj;
			qrBit = QrCodeUtils.getInstance().createUserQrBitmap(userInfo, null);
			tip.setText("用伙星扫描上面的二维码，加我为伙星好友");
		} else if(obj instanceof GroupInfo){
			GroupInfo groupInfo = (GroupInfo) obj;
			qrBit = QrCodeUtils.getInstance().createGroupQrBitmap(groupInfo, null, true);

			Date date = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
			tip.setText("该伙星群二维码将在"+sf.format(date)+"失效");
		}

		if(qrBit != null)
			qrImgView.setImageBitmap(qrBit);

		subView.buildDrawingCache();

		// The name uses whole seconds, so two calls in the same second write to one file, which
		// saveBitmapAsJpeg replaces.
		String fileName = FileUtils.getQrCodeDir() + System.currentTimeMillis()/1000 + "qrcode.jpg";
		Bitmap imgBit = BitmapUtils.getViewDrawingCache(subView, true);
		saveBitmapAsJpeg(imgBit,fileName);

		// Only the QR bitmap made here is recycled; headBit still belongs to the caller.
		if(qrBit != null)
			qrBit.recycle();

		return fileName;
	}

	/**
	 * The method for decoding bitmap with compressing
	 */
	/**
	 * Decodes an asset picture, sampled down to about width x height; null when it cannot be read.
	 */
	public static Bitmap decodeAssetBitmap(Context context, String assetName, int width, int height) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = context.getAssets().open(assetName);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			opts.inSampleSize = calculateSampleSize(opts.outWidth, opts.outHeight, width, height);
			opts.inJustDecodeBounds = false;
			in = context.getAssets().open(assetName);
			Bitmap bm = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bm;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Same as compressFileToSize: kBs is the size limit in KB.
	 */
	public static String compressBitmap(String imgPath, int kBs) {
		return compressFileToSize(imgPath, kBs);
	}

	public static Bitmap decodeCompressedFile(String filePath) {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// Unlike calculateSampleSize, this path uses its own 480x800 target and no EXIF rotation.
		BitmapFactory.decodeFile(filePath, o);

		// Find the correct scale value
		int scale = computeSampleSize(o, 480, 800);

		// Decode with inSampleSize
		o.inSampleSize = scale;
		o.inJustDecodeBounds = false;
		Bitmap tempbm = BitmapFactory.decodeFile(filePath, o);
		Bitmap destBitmap = null;
		// A failed decode returns null; otherwise the decoded bitmap itself is returned.
		if (tempbm != null) {
			ByteArrayOutputStream out = null;
			try {
				int quality = 50;
				out = new ByteArrayOutputStream();
				tempbm.compress(Bitmap.CompressFormat.JPEG, quality, out);
				destBitmap = tempbm;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return destBitmap;
	}

	/**
	 * calculate bitmap scale
	 */
	private static int computeSampleSize(BitmapFactory.Options opts, int destWidth, int destHeight) {
		// Raw height and width of image
		final int height = opts.outHeight;
		final int width = opts.outWidth;
		int inSampleSize = 1;

		// Ratios are rounded rather than rounded up, so the result can exceed the target. Example:
		// 1000x1700 into 480x800 gives round(2.08) = 2 and round(2.125) = 2, so sample 2 and a
		// 500x850 bitmap.
		if (height > destHeight || width > destWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) destHeight);
			final int widthRatio = Math.round((float) width / (float) destWidth);

			// Choose the largest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}
}
