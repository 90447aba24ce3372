/*
 * Lets the user build a photo feed post of up to MAX_SIZE pictures and text items laid out by a
 * template, then uploads and publishes it. On creation it opens the album picker right away. Each
 * result from the picker, text editor or browser edits mData, picks a random template sized to the
 * item count, and refreshes the switch and send buttons. The EditTempleteLayout asks MyProvider
 * for one view per slot, and each view carries its PhotoRes as its tag. Sending rebuilds mData
 * from those tagged children, renders each picture slot to a JPEG, uploads the originals and then
 * the renders, and calls realPublish only after both uploads succeed.
 */
package com.lorvelix.components.photo.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.model.TempleteManager;
import com.lorvelix.components.photo.model.data.PicInfo;
import com.lorvelix.components.photo.model.data.Templete;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoFeed;
import com.lorvelix.components.photo.model.net.data.PhotoRes;
import com.lorvelix.components.photo.model.net.data.PublishPhotoData;
import com.lorvelix.components.photo.view.ChangeSizeTextView;
import com.lorvelix.components.photo.view.EditTempleteLayout;
import com.lorvelix.components.photo.view.MatrixImageView;
import com.lorvelix.components.photo.view.TempleteLayout;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.PickerAlbumActivity;
import com.lorvelix.ui.activity.QDBaseActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.NetworkHelper;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class SendFeedActivity extends QDBaseActivity implements
		EditTempleteLayout.OnViewChangeListener {

	/**
	 * Key under which each browsed item's position is stored in its Bundle; PagerActivity hands
	 * the same key back in the "delete" list so onActivityResult can find the item again.
	 */
	private static final String EXTRA_INDEX = "SendFeedActivity.index";
	/**
	 * Folder for the slot renders written by sendFeed before upload; the static block below makes
	 * sure it exists as a directory.
	 */
	private static final String SAVE_PATH = "mnt/sdcard/qd_picture/";
	/**
	 * Request codes telling onActivityResult which screen returned: album picker, text editor or
	 * item browser.
	 */
	private static final int CODE_TAKE_PICTURE = 1;
	private static final int CODE_TAKE_TXT = 2;
	private static final int CODE_BROWSER = 3;
	/**
	 * Upper bound on items; both add buttons refuse to open past it, and the bottom bar is hidden
	 * once it is reached.
	 */
	public static final int MAX_SIZE = 5;
	private View mBtnSwitch; 
	private View mBottomContioner;
	private View mSendBtn;
	private View mEmptyView;
	EditTempleteLayout mETL;
	private MyProvider mProvider;
	Dialog mDialog;
	/**
	 * True only until the first OK result; a cancelled result while it is true closes this screen.
	 */
	private boolean isFirst;
	static {
		try {
			File path = new File(SAVE_PATH);
			if (path.exists()) {
				if (path.isFile()) {
					path.delete();
					path.mkdir();
				}
			} else {
				path.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_send_feed);
		mSendBtn = findViewById(R.id.navi_right_tv_btn);
		// Stays disabled until resetEnableState sees at least one item.
		mSendBtn.setEnabled(false);
		mBottomContioner = findViewById(R.id.bottom_contioner);
		mETL = (EditTempleteLayout) findViewById(R.id.etl);
		mETL.setOnViewPositionChangeListener(this);
		mBtnSwitch = findViewById(R.id.btn_switch_templete);
		findViewById(R.id.btn_take_pic).setOnClickListener(mClickListener);
		findViewById(R.id.btn_take_txt).setOnClickListener(mClickListener);
		findViewById(R.id.navi_btn_back).setOnClickListener(mClickListener);
		findViewById(R.id.navi_right_tv_btn).setOnClickListener(mClickListener);
		mBtnSwitch.setOnClickListener(mClickListener);
		// Four slot background colours, looked up as pos % 4 in MyProvider.
		colors.add(getResources().getColor(R.color.vote_color_a));
		colors.add(getResources().getColor(R.color.vote_color_b));
		colors.add(getResources().getColor(R.color.vote_color_c));
		colors.add(getResources().getColor(R.color.vote_color_d));
		// Placeholder returned by MyProvider while mData is empty; it has no tag, so sendFeed and
		// the item click skip it.
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
		mEmptyView.setBackgroundColor(getResources().getColor(R.color.cf8f8f8));
		mETL.setOnItemClickListener(mItemClickListener);
		TextView tv = (TextView) mEmptyView.findViewById(R.id.tv_empty_no_draw);
		tv.setVisibility(View.VISIBLE);
		tv.setText("请添加照片或文字");
		tv.setGravity(Gravity.CENTER);
		
		mProvider = new MyProvider();

		mETL.setViewProvider(mProvider);

		// A one-slot template is used while there is no content yet.
		Templete t = TempleteManager.getInstance().getRandomTemplete(1);
		mETL.setTemplete(t);
		// The picker opens straight away; "currentSize" is MAX_SIZE minus mData.size(), which is 5
		// here because mData is still empty.
		Intent intent = new Intent(SendFeedActivity.this,
				PickerAlbumActivity.class);
		intent.putExtra("mode", 11);
		intent.putExtra("currentSize", MAX_SIZE - mData.size());
		startActivityForResult(intent, CODE_TAKE_PICTURE);
		// Set after launching so that cancelling this first picker finishes the activity in
		// onActivityResult.
		isFirst = true;
		resetSwitchState();
		resetEnableState();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadData();
	}

	private void loadData() {

	}

	@Override
	public void onBackPressed() {
		// The discard prompt appears only when there is content; its second button finishes the
		// activity, and its first button only closes the prompt.
		if (mData.size() > 0) {
			mDialog = DialogUtils.generateDialog(this, "放弃发布该内容？",
					"继续编辑", "放弃", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mDialog != null) {
								mDialog.dismiss();
								mDialog = null;
							}

						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mDialog != null) {
								mDialog.dismiss();
								mDialog = null;
							}
							SendFeedActivity.this.finish();
						}
					});
			// Not cancelable, so the user has to choose one of the two buttons.
			mDialog.setCancelable(false);
			mDialog.show();
		} else {
			super.onBackPressed();
		}

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.navi_btn_back:
				SendFeedActivity.this.onBackPressed();
				break;
			case R.id.navi_right_tv_btn:
				sendFeed();
				break;
			case R.id.btn_take_pic:
				// With 3 items, for example, the picker is allowed 5 - 3 = 2 more pictures.
				if (mData.size() < MAX_SIZE) {
					Intent intent = new Intent(SendFeedActivity.this,
							PickerAlbumActivity.class);
					intent.putExtra("mode", 11);
					intent.putExtra("maxSize", MAX_SIZE - mData.size());
					startActivityForResult(intent, CODE_TAKE_PICTURE);
				} else {
					Toast.makeText(SendFeedActivity.this, "上限了", 3000).show();
				}

				break;
			case R.id.btn_take_txt:
				if (mData.size() < MAX_SIZE) {
					Intent intent2 = new Intent(SendFeedActivity.this,
							CreateTxtActivity.class);
					startActivityForResult(intent2, CODE_TAKE_TXT);
				} else {
					Toast.makeText(SendFeedActivity.this, "上限了", 3000).show();
				}

				break;
			case R.id.btn_switch_templete:
				// Switching needs a template with more than one slot; getNextSameSizeTemplete is
				// asked for one of the same size so every item keeps a slot.
				if (mETL.getTemplete() != null) {
					if (mETL.getTemplete().params.size() > 1) {
						Templete temp = TempleteManager.getInstance()
								.getNextSameSizeTemplete(mETL.getTemplete());
						mETL.changeTemplete(temp, true);
					}

				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 发现流的数据
	 */
	ArrayList<PhotoRes> mData = new ArrayList<PhotoRes>();

	/**
	 * 缓存每个index的背景颜色
	 */
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	/**
	 * Checks the network and content, collects the tagged slot views, and starts the upload chain
	 * or, for text only, publishes directly.
	 */
	void sendFeed() {
		if(!NetworkHelper.getInstance().isNetworkAvailable()){
			Toast.makeText(this, "当前没有网络，请检查后重试", 3000).show();
			return;
		}
		if (mData == null || mData.size() <= 0) {
			Toast.makeText(this, "内容为空不能发布", 4000).show();
			return;
		}
		final ArrayList<PhotoRes> imgResList = new ArrayList<PhotoRes>();
		final ArrayList<String> clipPicPaths = new ArrayList<String>();
		final ArrayList<String> cliPicCopies = new ArrayList<String>();
		// mData is cleared and refilled from the layout's children in child order, so the
		// published order follows the layout.
		mData.clear();
		boolean success = true;
		View child;
		for (int i = 0; i < mETL.getChildCount(); i++) {
			child = mETL.getChildAt(i);
			if (child.getTag() == null)
				continue;
			PhotoRes res = (PhotoRes) child.getTag();
			mData.add(res);

			Log.w("tagtat-sendFeed", i + ":::" + res.localResPath);

			// Type 1 is a picture: width and height come from the drawable's intrinsic size, and
			// the slot is drawn at its on-screen size into a bitmap that is saved as a JPEG at
			// quality 60.
			if (res.type == 1) {
				imgResList.add(res);
				MatrixImageView imgView = (MatrixImageView) child;
				if (imgView.getDrawable() != null) {
					res.width = imgView.getDrawable().getIntrinsicWidth();
					res.height = imgView.getDrawable().getIntrinsicHeight();
					Bitmap bitmap = null;
					try {
						bitmap = Bitmap.createBitmap(imgView.getWidth(), imgView.getHeight(), Bitmap.Config.ARGB_8888);
						imgView.draw(new Canvas(bitmap));
						// The file name is taken from the bitmap's hash code.
						String path = SAVE_PATH + bitmap.hashCode() + ".jpg";
						String tCache = BitmapUtils.saveBitmapToFile(bitmap, path, 60, Bitmap.CompressFormat.JPEG);
						bitmap.recycle();
						cliPicCopies.add(tCache);
						clipPicPaths.add(tCache);
					} catch (Throwable e) {
						e.printStackTrace();
						// Any picture that cannot be rendered marks the whole send as failed, and
						// the check after the loop stops it.
						success = false;
					}
				} else {
					success = false;
				}
			}
		}
		if(!success){
			Toast.makeText(this, "获取图片信息失败，请稍后重试", 3000).show();
			return;
		}
		// Pictures are uploaded twice in sequence: first the original local files, then the
		// rendered copies.
		if (imgResList.size() > 0) {//发送的包含图片，上传
			ArrayList<String> imgs = new ArrayList<String>();
			for (int i = 0; i < imgResList.size(); i++) {
				imgs.add(imgResList.get(i).localResPath);
			}
			showProgressDialog("");
			// Touching outside cannot dismiss the dialog while uploads are running.
			mProgressDialog.setCanceledOnTouchOutside(false);
			new RequestData().uploadPhotos(imgs,
					new UICallBack<ArrayList<String>>() {
						@Override
						public void onUICallBack(ArrayList<String> ret) {
							if (ret != null) {
								Log.w("uploadFile", "Orignal-pic-onUICallBack-success");
								for (int i = 0; i < imgResList.size(); i++) {
									// Results are matched to imgResList by index, so resPath
									// receives the uploaded original for each picture in the same
									// order.
									imgResList.get(i).resPath = ret.get(i);
								}

								// upload the clipped copies
								new RequestData().uploadPhotos(clipPicPaths, new UICallBack<ArrayList<String>>() {
									@Override
									public void onUICallBack(ArrayList<String> ret) {
										if (ret != null) {
											Log.w("uploadFile", "pic-onUICallBack-success");
											for (int i = 0; i < imgResList.size(); i++) {
												// clipPicPaths has one entry per picture in
												// imgResList order, because each picture either adds
												// exactly one render or sets success to false, so
												// index i gives that picture's thumbnail.
												imgResList.get(i).thumbnail = ret.get(i);
											}
											realPublish();
										} else {
											dismissProgressDialog();
											Toast.makeText(SendFeedActivity.this, "发布失败", 3000).show();
										}
										// The rendered copies are deleted whether the second
										// upload succeeded or failed.
										for(int i = 0; i < cliPicCopies.size(); i++){
											File cacheFile = new File(cliPicCopies.get(i));
											if(cacheFile.exists()){
												cacheFile.delete();
											}
										}
									}
								});

							} else {
								dismissProgressDialog();
								Toast.makeText(SendFeedActivity.this, "发布失败", 3000).show();
								// The same cleanup runs when the first upload fails.
								for(int i = 0; i < cliPicCopies.size(); i++){
									File cacheFile = new File(cliPicCopies.get(i));
									if(cacheFile.exists()){
										cacheFile.delete();
									}
								}
							}
						}
					});
		} else {
			// No upload is needed for text only; the dialog is shown here so that realPublish's
			// callback can dismiss it in every path.
			showProgressDialog("");
			realPublish();
		}
	}

	/**
	 * 根据data的内容发布动态。
	 */
	void realPublish() {
		// Builds PublishPhotoData from mData and the current template; latitude and longitude
		// become "" when unknown, and the city falls back to a default string resource.
		PublishPhotoData pd = new PublishPhotoData();
		pd.res = mData;
		// The template's typeStr tells the server which layout was used.
		pd.showTpl = mETL.getTemplete().typeStr;
		pd.lat = LocationEngine.getInstance().latitude == null ? "" :LocationEngine.getInstance().latitude.toString();
		pd.lng = LocationEngine.getInstance().longitude == null ? "" :LocationEngine.getInstance().longitude.toString();
		pd.location = TextUtils.isEmpty(LocationEngine.getInstance().city)?getResources().getString(R.string.default_location):LocationEngine.getInstance().city;
		for (int i = 0; i < mData.size(); i++)
			Log.w("tagtat-realPublish", i + ":::" + mData.get(i).localResPath);
		new RequestData().publishPhoto(pd, new UICallBack<PhotoFeed>() {
			@Override
			public void onUICallBack(PhotoFeed result) {
				// The dialog closes on both outcomes; success returns RESULT_OK and finishes,
				// while failure keeps the screen open for a retry.
				dismissProgressDialog();
				if (result != null) {
					Toast.makeText(SendFeedActivity.this, "发布成功", 3000).show();
					SendFeedActivity.this.setResult(RESULT_OK);
					SendFeedActivity.this.finish();
				} else {
					Toast.makeText(SendFeedActivity.this, "发布失败", 3000).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			isFirst = false;
			switch (requestCode) {
			case CODE_TAKE_PICTURE:
				// Each returned path becomes a type-1 PhotoRes appended to mData.
				ArrayList<String> imgs = data.getStringArrayListExtra("imgs");
				if (imgs != null) {
					for (int i = 0; i < imgs.size(); i++) {
						PhotoRes res = new PhotoRes();
						res.type = 1;
						res.localResPath = imgs.get(i);
						mData.add(res);
					}
				}
				break;
			case CODE_TAKE_TXT:
				String str = data.getStringExtra("data");
				// Empty text from the editor adds nothing.
				if (!TextUtils.isEmpty(str)) {
					PhotoRes res = new PhotoRes();
					res.type = 2;
					res.txt = str;
					mData.add(res);
				}
				break;
			case CODE_BROWSER:
				ArrayList<Bundle> bundles = data.getParcelableArrayListExtra("delete");
				if (bundles != null) {
					// A snapshot taken before any removal keeps the browser's indexes pointing at
					// the original positions. With items A, B, C and deletions 0 and 2, A and then
					// C are removed by object, leaving B; removing by position would have shifted
					// C to index 1.
					Object[] objs = mData.toArray();
					for (int i = 0; i < bundles.size(); i++) {
						int index = bundles.get(i).getInt(EXTRA_INDEX);
						// Indexes beyond the snapshot are ignored.
						if (index < objs.length) {
							mData.remove(objs[index]);
						}
					}
				}
				break;
			}

			// At 5 items the add bar is hidden; below that it is shown again.
			if (mData.size() >= MAX_SIZE) {
				mBottomContioner.setVisibility(View.GONE);
			} else {
				mBottomContioner.setVisibility(View.VISIBLE);
			}
			if (mData.size() > 0) {

				// A random template is picked with one slot per item, for example a 3-slot
				// template for 3 items.
				mETL.setTemplete(TempleteManager.getInstance()
						.getRandomTemplete(mData.size()));
			} else {
				mETL.setTemplete(TempleteManager.getInstance()
						.getRandomTemplete(1));
			}
			resetEnableState();
			resetSwitchState();
		} else {
			// A cancel after the first result leaves the screen as it is.
			if (isFirst) {//第一次进入界面，点击返回，带有去相册的逻辑，所以，此处直接退出界面。
				setResult(RESULT_CANCELED);
				SendFeedActivity.this.finish();
			}
		}
	}

	/**
	 * 重置switch的显示状态
	 */
	private void resetSwitchState() {
		// The template switch button is visible only with two or more items.
		if(mData != null && mData.size() > 1){
			mBtnSwitch.setVisibility(View.VISIBLE);
		}else{
			mBtnSwitch.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 重置发布按钮的enable状态，只有size大于0时可点
	 */
	private void resetEnableState(){
		// Publishing is possible only with at least one item.
		if(mData.size() > 0){
			mSendBtn.setEnabled(true);
		}else{
			mSendBtn.setEnabled(false);
		}
	}

	/**
	 * Required by EditTempleteLayout.OnViewChangeListener; this screen takes no action on view
	 * changes.
	 */
	@Override
	public void onViewChange(View[] views) {

	}

	/**
	 * Builds the view for slot pos: text becomes a ChangeSizeTextView fitted to the slot width,
	 * and a picture becomes a MatrixImageView loaded from the local file through ImageLoader. Each
	 * view is tagged with its PhotoRes, which sendFeed and the item click read back.
	 */
	private class MyProvider implements TempleteLayout.ViewProvider {
		@Override
		public View getView(int pos, FrameLayout.LayoutParams p, ViewGroup parent) {
			View v = null;
			if (mData != null && mData.size() > 0) {
				PhotoRes res = mData.get(pos);
				switch (res.type) {
				case 2:
					ChangeSizeTextView t = new ChangeSizeTextView(SendFeedActivity.this);
					t.setBackgroundColor(getResources().getColor(R.color.color_252525));
					t.setTextColor(Color.WHITE);
					t.setGravity(Gravity.CENTER);
					t.setLayoutParams(p);
					t.setChangeSizeText(res.txt, p.width);
					t.setTag(res);
					v = t;
					break;
				case 1:
					MatrixImageView iv = new MatrixImageView(SendFeedActivity.this);
					iv.setBackgroundColor(colors.get(pos % 4));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setBackgroundColor(getResources().getColor(R.color.color_252525));
					iv.setTag(res);
					ImageLoader.getInstance().displayImage("file://" + res.localResPath, iv);
					v = iv;
					break;
				}
			} else {
				v = mEmptyView;
			}
			return v;
		}

		@Override
		public int getViewType(int position) {
			// Type 1 means picture and 2 means text, as set in onActivityResult.
			PhotoRes res = mData.get(position);
			return res.type;
		}
	}
	
	/**
	 * Opens PagerActivity over all items starting at the clicked one, with deletion allowed; any
	 * deletions come back under CODE_BROWSER.
	 */
	private TempleteLayout.OnItemClickListener mItemClickListener = new TempleteLayout.OnItemClickListener() {

		@Override
		public void onItemClick(ViewGroup parent, int index , View child) {
			// The untagged placeholder is not browsable.
			if(child.getTag() == null){
				return;
			}
			ArrayList<Bundle> list = new ArrayList<Bundle>();
			PhotoRes res;
			for (int i = 0; i < mData.size(); i++) {
				Bundle bundle = new Bundle();
				res = mData.get(i);
				// The position stored here is what CODE_BROWSER later reads back to remove items.
				bundle.putInt(EXTRA_INDEX, i);
				if (res.type == 2) {
					bundle.putString("fragment_name", "txt_fragment");
					bundle.putSerializable("txt", mData.get(i).txt);
				} else {
					bundle.putString("fragment_name", "pic_fragment");
					PicInfo thisEntity = new PicInfo();
					// Pictures are shown as not shareable and are stamped with the current user's
					// jid.
					thisEntity.sharedable = false;
					thisEntity.jid = CurrentUser.getUser().jid;
					thisEntity.localPath = res.localResPath;
					bundle.putSerializable("picInfo", thisEntity);
				}
				list.add(bundle);
			}
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("bundles", list);
			intent.putExtra("delete", true);
			intent.putExtra("index", mData.indexOf(child.getTag()));
			intent.setClass(SendFeedActivity.this, PagerActivity.class);
			startActivityForResult(intent, CODE_BROWSER);
		}
		
	};

}
