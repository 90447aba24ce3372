/*
 * Binds an ad result to one full-width image row, showing only the first ad in its list. The
 * picture loads asynchronously, and the row height follows the bitmap's aspect ratio, capped at
 * half the screen width. The image view's tag holds the URL currently shown, so a recycled row
 * skips reloading the same picture and drops a late result for an older one. A tap shows a loading
 * dialog and asks RequestData for the ad's real URL, then opens the web view activity with it.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.ADResult;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.view.QdProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@ViewHolder(type=108)
public class IMGADViewHolder extends AbsBaseViewHolder<ADResult> {
	@AndroidView(R.id.iv_content)
	ImageView ivContent;
	/**
	 * Default display width in pixels, set in onCreatView and used as the target width of the ad
	 * image.
	 */
	float mWidth;
	/**
	 * Height cap for the row, half of mWidth; a 1080-pixel screen gives 540.
	 */
	int mMaxHeight;
	ADResult.AD mAD;
	
	@Override
	protected View onCreatView(ViewGroup parent, LayoutInflater inflater, ADResult data) {
		View v = inflater.inflate(R.layout.item_bbs_img_ad, parent, false);
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		int num = 2;
		 
		mWidth = wm.getDefaultDisplay().getWidth();
		mMaxHeight = (int) (mWidth / num);
		return v;
	}

	@Override
	public void handleData(final ADResult data, int pos) {
		mAD = data.mADs.get(0);
		// Loading is skipped when the tag already equals this ad's picture, so rebinding the same
		// ad keeps its height and bitmap.
		if(ivContent.getTag()==null || !ivContent.getTag().equals(mAD.pic)){
			ivContent.setTag(mAD.pic);
			// Collapses the row until the bitmap arrives, so a recycled row does not keep the
			// previous ad's height.
			ivContent.getLayoutParams().height = 0;
			ImageLoader.getInstance().loadImage(mAD.pic, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
					// The holder may have been rebound to another picture while this one loaded; a
					// result whose URI no longer matches the tag is ignored.
					if (!imageUri.equals(ivContent.getTag())) return;
					// Full-width height that keeps the aspect ratio: a 1080 screen and a 600x400
					// bitmap give 1080/600*400 = 720.
					int h = (int)(mWidth/(float)bitmap.getWidth()*(float)bitmap.getHeight());
					// Taller than the cap, so the height is clamped and the image center-cropped;
					// the 720 example with a cap of 540 becomes 540 high.
					if(h> mMaxHeight){
						ivContent.getLayoutParams().height = mMaxHeight;
						ivContent.setScaleType(ScaleType.CENTER_CROP);
						ivContent.setImageBitmap(bitmap);
					}else{
						ivContent.getLayoutParams().height = h;
						ivContent.setImageBitmap(bitmap);
						ivContent.setScaleType(ScaleType.FIT_CENTER);
					}
					ivContent.invalidate();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		// Reads mAD when clicked, so a tap always uses the ad from the latest bind.
		ivContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a share URL the web page opens with sharing turned off; otherwise the
				// share URL is passed along.
				if (TextUtils.isEmpty(mAD.shareUrl)) {
					Dialog dialog=QdProgressDialog.createLoadingDialog(mContext,"");
					RequestData  mRequestData = new RequestData();
					mRequestData.getRealADUrl(mAD, new UICallBack<String>(){
						@Override
						public void onUICallBack(String data) {
							dialog.dismiss();
							Intent intent=new Intent (mContext,QDWebViewActivity.class);
							intent.putExtra("url",data);
							intent.putExtra("enable_share",false);
							intent.putExtra("just_close",true);
							mContext.startActivity(intent);
						}
					});
					// The dialog is dismissed inside the callback just before the activity starts.
					dialog.show();
				}else{
					Dialog dialog=QdProgressDialog.createLoadingDialog(mContext,"");
					RequestData  mRequestData = new RequestData();
					mRequestData.getRealADUrl(mAD, new UICallBack<String>(){
						@Override
						public void onUICallBack(String data) {
							dialog.dismiss();
							Intent intent=new Intent (mContext,QDWebViewActivity.class);
							intent.putExtra("url",data);
							intent.putExtra("share_url",mAD.shareUrl);
							intent.putExtra("just_close",true);
							mContext.startActivity(intent);
						}
					});
					dialog.show();
				}
			}
		});
	}
}
