/*
 * A draggable comment label placed by margins inside a FrameLayout. It holds an EditText and,
 * beneath it, a pointer image and a background split into left, middle and right pieces. The label
 * is anchored at a point (mMidPointX, mMidPointY) in parent coordinates. initView sets the display
 * bounds, paddings and piece widths and must come first, because it sets dp and the clamping
 * limits that the rest reads. initPos or setContentAndPos then set margins that centre the pointer
 * on the anchor. onLayout widens the box to fit the text and splits the background so the middle
 * piece stays under the anchor, pinning the box to an edge when it would overflow mWidth.
 * setTouchEvent drags the label by translation, and finishMoved makes the next layout recompute
 * the anchor from the new position.
 */
package com.lorvelix.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.utils.SystemUtils;

@SuppressLint("NewApi")
public class QdMovedEditView extends RelativeLayout {
	private static final String TAG = QdMovedEditView.class.getSimpleName();
	
	private ImageView mPointIv;

	EditText mEditText;

	private ImageView mMidBg;
	private ImageView mLeftBg;
	private ImageView mRightBg;
	
	/**
	 * Anchor in parent coordinates; an x of 0 tells onLayout to derive it from the pointer image.
	 */
	private int mMidPointX = 0;
	private int mMidPointY = 0;
	/**
	 * Display area size, 1080 until initView replaces it; mHeight excludes the bottom bar.
	 */
	int mWidth = 1080;
	int mHeight = 1080;
	
	/**
	 * Pixel width of the current text, which drives the box width in onLayout.
	 */
	float textWidth = 0;
	/**
	 * Pixels per dp, 3 until initView reads the device density.
	 */
	private int dp = 3;
	/**
	 * Padding per side in dp added to the text width: 14, or 18 for COMMENT_NORMAL.
	 */
	private int horPadding = 14;

	public static final int COMMENT_NORMAL = 0;
	public static final int COMMENT_SMALL = 1;
	/**
	 * While true, onLayout ignores pending text changes, which stay flagged for a later pass.
	 */
	public boolean onMoving = false;
	/**
	 * Set by the caller after a drag; the next onLayout re-centres the pieces and recomputes the
	 * anchor.
	 */
	public boolean finishMoved = false;
	OnMovedEditListener mEditListener;
	
	/**
	 * Space left of, and right of, the middle background piece, measured across the display width.
	 */
	private int maxLeftWidth;
	private int maxRightWidth;
	
	/**
	 * Limits for the anchor and for dragging: the display size minus 50 dp.
	 */
	private int maxRightPos;
	private int maxBottomPos;
	
	/**
	 * Raised by the text watcher and consumed by one onLayout pass.
	 */
	boolean editChanged = false;
	/**
	 * The first onLayout after this is cleared runs the normal RelativeLayout pass; initView and
	 * initPos clear it.
	 */
	boolean initLayout = false;
	/**
	 * Touch-down point in the view's own coordinates.
	 */
	float positionX = 0;
	float positionY = 0;

	private Context mContext;

	public QdMovedEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

	}

	public QdMovedEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QdMovedEditView(Context context) {
		this(context, null);
	}

	/**
	 * 初始化，不设置内容
	 */
	public void initView(int width, int height, int bottomHeight,
			int commentType) {
		
		// bottomHeight is taken off the height, not the width.
		this.mWidth = width;
		this.mHeight = height - bottomHeight;

		// Normal comments get 15sp text with 18/9 dp padding and a matching horPadding;
		// COMMENT_SMALL keeps the layout's text settings and horPadding 14.
		if (commentType == COMMENT_NORMAL) {
			mEditText.setTextSize(15f);
			int x = SystemUtils.dpToPx(mContext, 18);
			int y = SystemUtils.dpToPx(mContext, 9);
			mEditText.setPadding(x, y, x, y);
			horPadding = 18;
		}
		
		// E.g. a 1080 px width at density 3 gives maxRightPos 1080 - 150 = 930.
		int measureSpec = SystemUtils.dpToPx(mContext, 50);
		maxRightPos = mWidth - measureSpec;
		maxBottomPos = mHeight - measureSpec;

		// Each edit re-measures the whole text and requests layout so onLayout can resize the box.
		mEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String text = mEditText.getText().toString();
				float width = mEditText.getPaint().measureText(text);
				textWidth = width;
				editChanged = true;
				QdMovedEditView.this.requestLayout();
			}
		});

		// Widths are set in dp units: the pointer sits 44 dp in, the middle piece is 15 dp, and
		// the side pieces are 93 * dp / 2 each (139 px at dp = 3).
		dp = SystemUtils.getDensityInt(mContext);
		LayoutParams layoutParams = (LayoutParams) mPointIv
				.getLayoutParams();
		layoutParams.setMargins(44 * dp, 0, 0, 0);

		LayoutParams lp2 = (LayoutParams) mMidBg
				.getLayoutParams();
		lp2.width = 15 * dp;
		mMidBg.setLayoutParams(lp2);

		LayoutParams lp3 = (LayoutParams) mLeftBg
				.getLayoutParams();
		lp3.width = 93 * dp / 2;
		mLeftBg.setLayoutParams(lp3);

		LayoutParams lp4 = (LayoutParams) mRightBg
				.getLayoutParams();
		lp4.width = 93 * dp / 2;
		mRightBg.setLayoutParams(lp4);
		
		initLayout = false;
	}

	/**
	 * 初始化时调用
	 */
	public void initPos(int x, int y) {
		mMidPointX = x;
		mMidPointY = y;
		
		// Only the right and bottom limits are applied here; negative margins are clamped to 0
		// below.
		if (mMidPointX > maxRightPos)
			mMidPointX = maxRightPos;
		
		if (mMidPointY > maxBottomPos)
			mMidPointY = maxBottomPos;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
				.getLayoutParams();
		// No text yet, so the 108 dp minimum width is used. With dp = 3 and x = 500, left is 279
		// and leftMargin is 500 - 22 - 139 = 339. With y = 400, topMargin is 400 - 28 = 372.
		int editWidth = 108 * dp;
		int left = editWidth - 15 * dp;
		params.leftMargin = Math.max(0, mMidPointX - 15 * dp / 2 - left / 2);
		params.topMargin = Math.max(0, mMidPointY - 19 * dp / 2);

		initLayout = false;
		
		Log.i("Test", "params.leftMargin:" + params.leftMargin
				+ ", params.topMargin:" + params.topMargin + ", editWidth:"
				+ editWidth);
		
		this.setLayoutParams(params);
	}

	public void setContentAndPos(int x, int y, String content) {
		mMidPointX = x;
		mMidPointY = y;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
				.getLayoutParams();
		float width = mEditText.getPaint().measureText(content);
		textWidth = width;
		// Text width plus padding on both sides, at least 108 dp; 200 px of text with horPadding
		// 14 at dp = 3 gives 284, raised to 324. The anchor is not clamped here, unlike initPos.
		int editWidth = (int) width + horPadding * dp * 2;
		if (editWidth < 108 * dp)
			editWidth = 108 * dp;

		int left = editWidth - 15 * dp;
		params.leftMargin = Math.max(0, mMidPointX - 15 * dp / 2 - left / 2);
		params.topMargin = Math.max(0, mMidPointY - 19 * dp / 2);

		Log.i("Test", "params.leftMargin:" + params.leftMargin
				+ ", params.topMargin:" + params.topMargin + ", editWidth:"
				+ editWidth);

		this.setLayoutParams(params);
		// Once initView's watcher is attached, this setText flags editChanged and requests layout,
		// so onLayout resizes the box. The text is then made read-only.
		mEditText.setText(content);
		mEditText.setEnabled(false);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!initLayout) {
			initLayout = true;
			super.onLayout(changed, l, t, r, b);
		}
		
		int left = getLeft();
		// The pointer image sits 2 dp to the left of the middle piece's left edge.
		int subPointX = 4 * dp / 2;
		int editWidth = (int) textWidth + horPadding * dp * 2;
		if (editWidth < 108 * dp)
			editWidth = 108 * dp;
		
		//如果还是大于显示区域宽度
		if (editWidth > mWidth) {
			editWidth = mWidth;
		}

		if (!onMoving && editChanged) {
			editChanged = false;
			super.onLayout(changed, l, t, r, b);
			// A missing anchor is taken from the pointer image's centre in parent coordinates.
			if (mMidPointX == 0)
				mMidPointX = mPointIv.getLeft() + left + mPointIv.getWidth() / 2;
			
			// Width of box left on each side of the middle piece, e.g. (324 - 45) / 2 = 139.
			int needWidth = (editWidth - mMidBg.getWidth()) / 2;
			Log.d("Test", "onLayout edit width:" + editWidth + ", need width:"
					+ needWidth);
			// With anchor 500, left 339 and a 45 px middle piece: pointX = 500 - 22 - 339 = 139,
			// marginLeft = 339 + 139 - 139 = 339, and marginRight = 1080 - 339 - 324 = 417.
			int pointX = mMidPointX - mMidBg.getWidth() / 2 - left;
			int marginLeft = left + pointX - needWidth;
			int marginRight = mWidth - marginLeft - editWidth;
			maxLeftWidth = left + pointX;
			maxRightWidth = mWidth - left - pointX - mMidBg.getWidth();
			Log.d("Test1", "onLayout  >> marginLeft :" + marginLeft
					+ ", marginRight:" + marginRight);
			Log.d("Test", "right max width:" + maxRightWidth
					+ ", lastRightWidth:" + maxRightWidth);
			int leftWidth1 = needWidth - subPointX;
			int midWidth1 = needWidth + mMidBg.getWidth();
			
			// If the box fits on both sides, it is centred under the anchor. If it overflows
			// right, it is pinned to the right edge. If it overflows left, it is pinned to x 0. In
			// both pinned cases the middle piece is moved so it stays under the anchor.
			if (marginLeft >= 0 && marginRight >= 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
						.getLayoutParams();
				params.leftMargin = marginLeft;
				this.setLayoutParams(params);
				this.layout(marginLeft, getTop(), marginLeft + editWidth,
						getBottom());
				layoutChild(editWidth, leftWidth1, needWidth, midWidth1);
			} else if (marginLeft >= 0) {
				// The right background piece takes exactly the space right of the middle piece,
				// and the pointer shifts with it.
				leftWidth1 = editWidth - maxRightWidth - mMidBg.getWidth();
				midWidth1 = editWidth - maxRightWidth;

				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
						.getLayoutParams();
				params.leftMargin = mWidth - editWidth;
				this.setLayoutParams(params);
				this.layout(mWidth - editWidth, getTop(), mWidth, getBottom());
				layoutChild(editWidth, leftWidth1 - subPointX, leftWidth1,
						midWidth1);
			} else if (marginRight >= 0) {
				// The left background piece spans exactly the space left of the anchor's middle
				// piece.
				leftWidth1 = maxLeftWidth;
				midWidth1 = leftWidth1 + mMidBg.getWidth();
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
						.getLayoutParams();
				params.leftMargin = 0;
				this.setLayoutParams(params);
				this.layout(0, getTop(), editWidth, getBottom());
				layoutChild(editWidth, leftWidth1 - subPointX, leftWidth1,
						midWidth1);
			}
		}
		
		// After a drag the width is unchanged: the middle piece and pointer are re-centred in the
		// box, and the anchor is read back from the box's new left and top.
		if (finishMoved) {
			finishMoved = false;
			super.onLayout(changed, l, t, r, b);
			int leftWidth1, midWidth1;
			int needWidth = (editWidth - mMidBg.getWidth()) / 2;
			leftWidth1 = needWidth;
			maxLeftWidth = left + mMidBg.getLeft();
			maxRightWidth = mWidth - left - mMidBg.getLeft()
					- mMidBg.getWidth();
			midWidth1 = needWidth + mMidBg.getWidth();
			layoutChild(editWidth, leftWidth1 - subPointX, leftWidth1,
					midWidth1);

			mMidPointX = getLeft() + leftWidth1 - subPointX
					+ mPointIv.getWidth() / 2;
			mMidPointY = getTop() + mPointIv.getHeight() / 2;
			Log.d("Test", "Point Position x:" + mMidPointX + ", y:"
					+ mMidPointY);
		}

	}

	public Point getPosition() {
		return new Point(mMidPointX, mMidPointY);
	}

	/**
	 * Moves children horizontally only, keeping their vertical bounds. The three background pieces
	 * tile the box as 0 to midWidth1, midWidth1 to midWidth2, and midWidth2 to editWidth, with the
	 * pointer's left edge at leftWidth1.
	 */
	private void layoutChild(int editWidth, int leftWidth1, int midWidth1,
			int midWidth2) {
		mEditText.layout(0, mEditText.getTop(), editWidth,
				mEditText.getBottom());
		mPointIv.layout(leftWidth1, mPointIv.getTop(), leftWidth1
				+ mPointIv.getWidth(), mPointIv.getBottom());

		mLeftBg.layout(0, mLeftBg.getTop(), midWidth1, mLeftBg.getBottom());
		mMidBg.layout(midWidth1, mMidBg.getTop(), midWidth2, mMidBg.getBottom());
		mRightBg
				.layout(midWidth2, mRightBg.getTop(), editWidth, mRightBg.getBottom());
	}

	/**
	 * 设置点击事件用于拖动
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setTouchEvent() {
		// The drag works through translation, so the layout position and margins stay where the
		// last layout put them.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					positionX = event.getX();
					positionY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float x = event.getX();
					float y = event.getY();

					// Coordinates are view-local and the view moves with the finger, so each
					// MOVE's offset from the down point is the fresh displacement added to the
					// current translation.
					int w = (int) (x - positionX);
					int h = (int) (y - positionY);
					float translationX = getTranslationX();
					float translationY = getTranslationY();
					
					translationX += w;
					translationY += h;
					
					// Keeps the box within 0 and maxRightPos; e.g. with getRight() 900 and
					// maxRightPos 930, a translation of 50 is cut to 30.
					if (getLeft() + translationX < 0)
						translationX = -getLeft();
					else if (getRight() + translationX > maxRightPos)
						translationX = (maxRightPos - getRight());
					
					if (getTop() + translationY < 0)
						translationY = -getTop();
					else if (getBottom() + translationY > maxBottomPos)
						translationY = (maxBottomPos - getBottom());
					
					
					// Below Honeycomb, only the EditText is moved, by a 2 ms fill-after animation.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						QdMovedEditView.this.setTranslationX(translationX);
						QdMovedEditView.this.setTranslationY(translationY);
					} else {
						TranslateAnimation animation = new TranslateAnimation(0,
								translationX, 0, translationY);
						animation.setDuration(2);
						animation.setFillAfter(true);
						mEditText.startAnimation(animation);
					}

					break;
				// The current text is reported on release, so the edit listener must be set before
				// dragging; every event is consumed.
				case MotionEvent.ACTION_UP:
					String content = mEditText.getText().toString();
					mEditListener.editBack(content);
				}
				return true;
			}
		});
	}

	public EditText getEditView() {
		return mEditText;
	}

	public void setEditListener(OnMovedEditListener listener) {
		mEditListener = listener;
	}
	
	public interface OnMovedEditListener {
		public void editBack(String content);
	}
}
