/*
 * Base screen for placing a text comment on an image, with the image, a CommentView and a send
 * button in the title bar. Subclasses override sendComment and read the comment's text and
 * position, and the image's on-screen size, through the protected getters. The send button starts
 * disabled, and restoreComment enables it.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.CommentView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

public class ImageBaseCommentActivity extends QDActivity implements View.OnClickListener {
	private ImageView addImageView;
	private CommentView commentView;

	private int imageWidth, imageHeight;

	TextView sendView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTintManager.setTintColor(Color.TRANSPARENT);
		setContentView(R.layout.activity_image_comment);

		initTitleBar();

		addImageView = (ImageView) findViewById(R.id.add_image);
		addImageView.setOnClickListener(this);
		commentView = (CommentView) findViewById(R.id.comment_view);
		commentView.setOnCommentChangeListener(new ImageCommentChangeListener(this));
	}

	private void initTitleBar() {
		View headerView = findViewById(R.id.title_bar);
		headerView.setBackgroundResource(R.drawable.global_mask_top);

		ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
		backView.setImageResource(R.drawable.camera_btn_return);
		backView.setOnClickListener(this);
		findViewById(R.id.actionbar_title).setVisibility(View.GONE);

		sendView = (TextView) findViewById(R.id.right_tv_btn);
		sendView.setText("发送");
		sendView.setTextColor(getResources().getColorStateList(R.drawable.comment_top_send_color_selector));
		sendView.setVisibility(View.VISIBLE);
		sendView.setOnClickListener(this);
		sendView.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ADJUST_RESIZE shrinks the layout when the soft keyboard opens, keeping the comment area
		// above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void loadImage(String path) {
		// The path must be an absolute filesystem path, since it is turned into a file URI for
		// Universal Image Loader.
		ImageLoader.getInstance().displayImage("file://" + path, addImageView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.right_tv_btn:
			// sendComment runs synchronously between showing and dismissing the dialog, so
			// background work a subclass starts continues after the dialog closes. The analytics
			// event is logged whatever the send did.
			showProgressDialog("发送中...");
			sendComment();
			dismissProgressDialog();
			TCAgent.onEvent(getApplicationContext(), "QDEvent_Comment_Picture_Send");
			break;
			
		}
	}

	/**
	 * Empty hook that subclasses override to send the comment.
	 */
	protected void sendComment() {

	}

	public PointF getCommentPosition() {
		return commentView.getPosition();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 回车键时收起软键盘
		boolean flag = true;
		// Enter is consumed on both key down and key up and only hides the keyboard, so it never
		// reaches the focused view; this needs a focused view whenever the input method is active.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	protected String getCommentText() {
		return commentView.getComment();
	}

	protected int[] getImageSize() {
		// Both sizes come from the laid-out view, so they are 0 if read before layout.
		imageWidth = addImageView.getWidth();
		imageHeight = addImageView.getHeight();
		return new int[] { imageWidth, imageHeight };
	}

	protected void restoreComment(int x, int y, String text) {
		commentView.setComment(text);
		commentView.setPosition(x, y);
		sendView.setEnabled(true);
	}
}
