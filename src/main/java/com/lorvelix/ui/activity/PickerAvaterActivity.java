/*
 * Shows the device's JPEG and PNG images in a grid and hands a picked result back to its caller.
 * onCreate reads the mode extra, which decides the theme, the header layout and the exit
 * animation. It then builds the adapter on imagePaths and starts ImageQueryTask, which fills its
 * own list off the UI thread and copies it into imagePaths on the UI thread before notifying the
 * adapter. In plain mode the back button opens ImageBucketChooseActivity, whose result replaces
 * the grid contents and the title. Replies are told apart by result code, not request code.
 */
package com.lorvelix.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.ImagePickerAdapter;
import com.lorvelix.utils.ActivityAnimator;

import java.util.ArrayList;
import java.util.List;

public class PickerAvaterActivity extends QDActivity implements
		View.OnClickListener {
	private TextView titleView;
	private GridView gridView;
	private ImagePickerAdapter adapter;
	/**
	 * Backing list passed to the adapter. It is changed only on the UI thread, in refreshAdapter
	 * and onActivityResult, and each change is followed by notifyDataSetChanged.
	 */
	private List<String> imagePaths = new ArrayList<String>();
	private TextView rightButton;

	// 12: pick avatar, 15: pick cover, anything else: plain image picker
	private int mode = 12;
	private TextView pickerTitleLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an intent or a mode extra, mode keeps its default of 12.
		if (getIntent() != null) {
			mode = getIntent().getIntExtra("mode",
					12);
		}
		// The theme is chosen before setContentView so the layout is inflated with it. Modes 12
		// and 15 get the transparent theme and every other value gets the status-bar theme.
		if (mode == 12
				|| mode == 15){
			setTheme(R.style.TransparentTheme);
		}else{
			setTheme(R.style.TransStatusTheme);
		}
       	setContentView(R.layout.picker_avater_activity);
		initActionBar();

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		adapter = new ImagePickerAdapter(this, imagePaths, mode);
		gridView = (GridView) findViewById(R.id.picker_images_gridview_avater);
		// Column width is the screen width plus 300 px, divided by 3. For example, a 1080 px wide
		// screen gives (1080 + 300) / 3 = 460 px.
		gridView.setColumnWidth((dm.widthPixels + 300) / 3);
		gridView.setAdapter(adapter);
		// The adapter already exists when this starts, so the task's result always has an adapter
		// to notify.
		new ImageQueryTask().execute();
	}

	/**
	 * Builds one of two headers. In modes 12 and 15 the action bar is hidden and a close button
	 * and title label are shown. Otherwise the action bar gets a back button, a title and a cancel
	 * button.
	 */
	private void initActionBar() {

		//setup title bar
		if (mode == 12
				|| mode == 15) {
			mTintManager.setTintColor(Color.parseColor("#B2000000"));
			findViewById(R.id.action_bar).setVisibility(View.GONE);
			findViewById(R.id.btn_down_close).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_down_close).setOnClickListener(this);
			findViewById(R.id.layout_gridview).setBackgroundResource(R.drawable.profile_card_expand_bg);

			pickerTitleLabel = (TextView) findViewById(R.id.title_picker_avatar_label);
			// Only 12 and 15 can reach this switch, so its two cases cover every value that gets
			// here.
			switch (mode){
				case 12:
					pickerTitleLabel.setText(R.string.pick_avatar);
					break;
				case  15:
					pickerTitleLabel.setText(R.string.pick_cover);
					break;
			}

			findViewById(R.id.title_picker_avatar_layout).setVisibility(View.VISIBLE);
		} else {
            // Only this branch assigns titleView and wires the back and cancel buttons.
            mTintManager.setTintResource(R.color.color_album_title);
			findViewById(R.id.action_bar).setBackgroundResource(R.color.color_album_title);
			ImageView back_button = (ImageView) findViewById(R.id.actionbar_back);
            back_button.setImageResource(R.drawable.global_btn_top_return);
			back_button.setOnClickListener(this);

			titleView = (TextView) findViewById(R.id.actionbar_title);
			titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
			titleView.setText(R.string.picker_image_title);

			rightButton = (TextView) findViewById(R.id.right_tv_btn);
			rightButton.setText(R.string.cancel);
			rightButton.setVisibility(View.VISIBLE);
			rightButton
					.setTextColor(getResources()
							.getColorStateList(
									R.drawable.actionbar_btn_text_color_white));
			rightButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Collects paths into its own queried list in doInBackground, so the worker thread never
	 * touches imagePaths. onPostExecute then copies them over on the UI thread.
	 */
	private class ImageQueryTask extends AsyncTask<String, Integer, String> {

		private final List<String> queried = new ArrayList<String>();

		@Override
		protected String doInBackground(String... params) {
			queryImages(params);
			return null;
		}

		/*
		 * doInBackground(Params... params) 叫执行完成之后用来将后台计算结果传递给当前的UI线程信息
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(String result) {
			refreshAdapter(result);
		}

		protected void queryImages(String... params) {
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = PickerAvaterActivity.this
					.getContentResolver();

			// Selects rows whose MIME type is image/jpeg or image/png, ordered newest DATE_TAKEN
			// first.
			Cursor mCursor = mContentResolver.query(mImageUri, null,
					MediaStore.Images.Media.MIME_TYPE + "=? or "
							+ MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[] { "image/jpeg", "image/png" },
					MediaStore.Images.Media.DATE_TAKEN + " desc");
			queried.clear();

			// A null cursor leaves queried empty, so the refresh empties the grid.
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor
							.getString(mCursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
					queried.add(path);

				}
				mCursor.close();
			}
			return;
		}

		protected void refreshAdapter(String result) {
			// Replaces rather than appends, so the grid shows exactly the latest query result.
			imagePaths.clear();
			imagePaths.addAll(queried);
			if (adapter != null)
				adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Request code 16 opens the album chooser; its reply is handled in onActivityResult by
		// result code.
		case R.id.actionbar_back:
			Intent intent = new Intent();
			intent.setClass(this, ImageBucketChooseActivity.class);
			this.startActivityForResult(intent, 16);
			break;
		case R.id.right_tv_btn:
			finish();
			break;
		case R.id.btn_down_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode. 13 forwards data to the caller with mode as the result code and
		// closes. 0 (RESULT_CANCELED) just closes. 16 swaps the grid to the chosen album's paths
		// and shows its name. Any other code leaves the screen as it is.
		switch (resultCode) {
		case 13:
			setResult(mode, data);
			finish();
			break;
		case 0:
			finish();
			break;
		case 16:
			imagePaths.clear();
			// Relies on data carrying the list extra. The grid was cleared just before, so it
			// shows only this album.
			ArrayList<String> list = data.getStringArrayListExtra("list");
			imagePaths.addAll(list);
			String bucketName = data.getStringExtra("bucketName");
			titleView.setText(bucketName);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (mode == 12 || mode == 15)
			ActivityAnimator.slideOutToBottom(this);
	}

}
