/*
 * Base panel that inflates one detail layout and runs in one of two states: a settings grid for
 * single chats, or a member grid plus exit button for groups. showAnim and closeAnim slide the
 * scroll content and its background vertically by endHeight. One shared AnimatorListener marks
 * animations finished and hides the panel after a close. Pressing certain grid items shrinks the
 * icon to nothing and back, calling onAnimRepeat at the turning point. A touch on the panel asks
 * the close callback to close it, but only while no animation runs.
 */
package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.entity.GroupMember;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.GroupMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MsgDetailPanelView extends LinearLayout {

	private ScrollView mScrollView;
	private View mMainView;
	private Button mExitBtn;
	private ImageView mBaseBg;
	public Context mContext;
	public static final int STATE_SINGLE = 0;
	public static final int STATE_GROUP = 1;
	/**
	 * False from the start of doAnim until a listened animation ends; while false, touches on the
	 * panel do not reach the close callback.
	 */
	boolean isAnimEnd = true;
	int mState = -1;
	int mClikIndex = -1;

	/********************************************* 单聊 ********************************************************/
	private MyGridLayout mSetGridLayout;
	ImageView mPressedIv; // grid按下的item

	/********************************************* 群聊 ********************************************************/
	private NoScrollGridView mGridView;
	private GroupMemberAdapter mAdapter;

	/**
	 * The same list instance goes to GroupMemberAdapter, so it is refilled in place, never
	 * replaced.
	 */
	private List<GroupMember> members = new ArrayList<GroupMember>();
	private WrapGroundLinearlayout mGroundLinearlayout;
	private View mMarginLine;
	boolean isShow = false;

	public MsgDetailPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		mMainView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_base_msg_detail, null);
		mSetGridLayout = (MyGridLayout) mMainView
				.findViewById(R.id.msg_detail_layout);
		mGridView = (NoScrollGridView) mMainView
				.findViewById(R.id.group_gridview);
		mScrollView = (ScrollView) mMainView.findViewById(R.id.base_scroll);

		mExitBtn = (Button) mMainView.findViewById(R.id.exit_group_btn);
		mMarginLine = mMainView.findViewById(R.id.detail_margin_line);

		mBaseBg = (ImageView) mMainView.findViewById(R.id.base_bg);
		mGroundLinearlayout = (WrapGroundLinearlayout) mMainView
				.findViewById(R.id.base_linear_layout);

		mExitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onExitOnClik();
			}
		});
		isFirst = true;// 首次显示时需计算高度
		mMainView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false leaves the touch unconsumed; the close request is only a side
				// effect.
				if (isAnimEnd) {
					if (mCloseBack != null)
						mCloseBack.onClose();
				}
				return false;
			}
		});
		addView(mMainView);
	}

	protected abstract void onAnimRepeat(int whichPressed, ImageView iv);

	protected abstract void onExitOnClik();

	protected abstract void onSetGridItemClik(int index);

	/**
	 * Both arrays are read by index; textIds sets the item count, so drawableIds must be at least
	 * as long. Old items are removed first because setGridAdapter only adds views.
	 */
	protected void initSetView(final int[] textIds, final int[] drawableIds) {
		mState = STATE_SINGLE;
		mSetGridLayout.removeAllViews();
		mSetGridLayout.setGridAdapter(new MyGridLayout.GridAdatper() {
			@Override
			public View getView(int index) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_grid_msg_detail_item, null);
				ImageView iv = (ImageView) view
						.findViewById(R.id.grid_layout_iv);
				TextView tv = (TextView) view.findViewById(R.id.grid_layout_tv);
				iv.setImageResource(drawableIds[index]);
				tv.setText(textIds[index]);
				return view;
			}

			@Override
			public int getCount() {
				return textIds.length;
			}
		});

		mSetGridLayout
				.setOnItemClickListener(new MyGridLayout.OnGridItemClickListener() {
					@Override
					public void onItemClick(View view, final int index) {
						final ImageView iv = (ImageView) view
								.findViewById(R.id.grid_layout_iv);
						switch (index) {
						case 4:
						case 5:
							mClikIndex = index;
							mPressedIv = iv;
							animToClick(iv);
							break;
						case 3:// 群聊无效果
							if (mState != STATE_GROUP) {
								mClikIndex = index;
								mPressedIv = iv;
								animToClick(iv);
							}
							break;
						}
						onSetGridItemClik(index);
					}
				});
	}

	/**
	 * Scales the icon from 1 to 0 over 250 ms, then the one reversed repeat brings it back, 500 ms
	 * in all; onAnimationRepeat fires when the icon is at 0.
	 */
	protected void animToClick(ImageView iv) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
				1.0f, 0.0f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
				1.0f, 0.0f);
		ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(iv, pvhX,
				pvhY);
		oa.setDuration(250);
		oa.setRepeatCount(1);
		oa.setRepeatMode(ObjectAnimator.REVERSE);
		oa.start();
		oa.addListener(mListener);
	}

	SingleMsgDetailPanelView.CloseDetailCallBack mCloseBack;
	/**
	 * Shared by the press and slide animators: each end hides the panel unless it is shown, and
	 * sets isAnimEnd.
	 */
	Animator.AnimatorListener mListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {
			if (!isShow) {
				MsgDetailPanelView.this.setVisibility(GONE);
			}
			isAnimEnd = true;
		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {
			onAnimRepeat(mClikIndex, mPressedIv);
		}
	};

	public void setOnCloseCallBack(SingleMsgDetailPanelView.CloseDetailCallBack back) {
		this.mCloseBack = back;
	}

	protected void initGroupView(List<GroupMember> list, boolean isMaster,
			long gid) {
		mState = STATE_GROUP;
		members.clear();
		members.addAll(list);
		mGridView.setVisibility(VISIBLE);
		mExitBtn.setVisibility(VISIBLE);
		setAdapter(isMaster, gid);
	}

	public void setTopLineMargin(int top) {
		// mMarginLine's parent must be a LinearLayout, as its params are cast to
		// LinearLayout.LayoutParams.
		LayoutParams params = (LayoutParams) mMarginLine.getLayoutParams();
		params.topMargin = top;
		mMarginLine.setLayoutParams(params);
	}

	private void setAdapter(boolean isMaster, long gid) {
		mAdapter = new GroupMemberAdapter(members, isMaster, gid, mContext);
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * Stretches the background to the content layout's current height and returns the scroll view
	 * height as the slide distance. Both views must already be laid out or the heights are 0, and
	 * mBaseBg's parent must be a RelativeLayout for the cast.
	 */
	protected int getEndHeight() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseBg
				.getLayoutParams();
		params.height = mGroundLinearlayout.getHeight();
		mBaseBg.setLayoutParams(params);
		return mScrollView.getHeight();
	}

	/**
	 * Requires initGroupView first, which creates mAdapter.
	 */
	protected void notifyDataChanged(List<GroupMember> list) {
		members.clear();
		members.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	public boolean isShow() {
		return isShow;
	}

	protected int getState() {
		return mState;
	}

	private boolean isFirst;

	public void showAnim() {
		// endHeight is measured on the first show only; until then it is 0, so a closeAnim before
		// any showAnim slides by nothing.
		if (isFirst) {
			endHeight = getEndHeight();
			isFirst = false;
		}
		isShow = true;
		doAnim();
	}

	private int endHeight;

	public void closeAnim() {
		isShow = false;
		doAnim();
	}

	protected void doAnim() {
		isAnimEnd = false;
		ObjectAnimator oa = null;
		ObjectAnimator imgOa = null;
		// The background bitmap is loaded on show and dropped on close; an OutOfMemoryError while
		// loading is caught so the slide still runs.
		if (isShow) {
			try {
				mBaseBg.setImageResource(R.drawable.chat_floating_layer_bg);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// Opening moves both views' y from -endHeight to 0, sliding them down from above;
			// closing reverses it.
			oa = ObjectAnimator.ofFloat(mScrollView, "y", -endHeight, 0);
			imgOa = ObjectAnimator.ofFloat(mBaseBg, "y", -endHeight, 0);
		} else {
			try {
				mBaseBg.setImageDrawable(null);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			oa = ObjectAnimator.ofFloat(mScrollView, "y", 0, -endHeight);
			imgOa = ObjectAnimator.ofFloat(mBaseBg, "y", 0, -endHeight);
		}
		// Both 300 ms animators share mListener, so its onAnimationEnd runs twice per slide.
		imgOa.setDuration(300).start();
		imgOa.addListener(mListener);
		oa.setDuration(300).start();
		oa.addListener(mListener);
	}
}
