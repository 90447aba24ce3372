/*
 * Lays its children out in a grid with a set column count and pixel gap, and draws divider lines
 * in a set colour over them. Children come from a GridAdatper in setGridAdapter, and
 * setOnItemClickListener then attaches a click handler to each by position. onMeasure stores the
 * child count that onLayout relies on. dispatchDraw infers the column count from the first child's
 * width.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.qdhuoxing.R;

public class MyGridLayout extends ViewGroup {

	private final String TAG = "MyGridLayout";

	int margin = 2; // 分隔线
	int colums = 2; // 列数
	int marginBg = 0;

	private int mMaxChildWidth = 0;
	private int mMaxChildHeight = 0;
	int count = 0;

	public MyGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// 取得属性
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.MyGridLayout);
			// Attributes are read by position in the MyGridLayout styleable as columns, gap and
			// line colour, defaulting to 2, 2 and transparent.
			colums = a.getInteger(0, 2);
			margin = a.getInteger(1, 2);
			marginBg = a.getColor(2, getContext().getResources().getColor(R.color.transparent));
			a.recycle();
		}
	}

	public MyGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyGridLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMaxChildWidth = 0;
		mMaxChildHeight = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (widthMode == MeasureSpec.UNSPECIFIED) {

		}
		if (heightMode == MeasureSpec.UNSPECIFIED) {

		}

		// 子视图按不限制模式测量
		int childWidthSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
		// GONE children are counted here and skipped only when measuring, so each still takes a
		// grid cell.
		count = getChildCount();
		if (count == 0) {
			super.onMeasure(childWidthSpec, childHeightSpec);
			return;
		} else {

			for (int i = 0; i < count; i++) {
				View childAt = getChildAt(i);
				if (childAt.getVisibility() == GONE) {
					continue;
				}
				childAt.measure(childWidthSpec, childHeightSpec);

				mMaxChildWidth = Math.max(mMaxChildWidth,
						childAt.getMeasuredWidth());
				mMaxChildHeight = Math.max(mMaxChildHeight,
						childAt.getMeasuredHeight());
			}

			// Ceiling division: 5 children in 2 columns give (5 + 1) / 2 = 3 rows, each the
			// tallest child plus one gap.
			int rows = (count + colums - 1) / colums;
			setMeasuredDimension(resolveSize(mMaxChildWidth, widthMeasureSpec),
					resolveSize(rows * (mMaxChildHeight + margin), heightMeasureSpec));

		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		int width = r - l;
		int columnWidth = 0;// 每列的宽度
		int columnHeight = 0;// 每行的高度
		int rows;
		rows = 0;
		if (count % colums == 0) {
			rows = count / colums;
		} else {
			rows = count / colums + 1;
		}
		if (count == 0) {
			return;
		} else {
			// With width 300, gap 2 and two columns, cells are (300 - 2) / 2 = 149 wide and start
			// at 0 and 151. The height subtracts one gap per row because each row, the first
			// included, starts a gap below the edge above it.
			columnWidth = (width - margin * (colums - 1)) / colums;
			columnHeight = (height - margin * rows) / rows;

			int top;
			top = margin;

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < colums; j++) {
					// The last row may be partial; the first missing child ends the layout.
					View child = getChildAt(i * colums + j);
					if (child == null) {
						return;
					}
					int childleft = j * columnWidth + j * margin;

					// onMeasure measured children unspecified, so each is measured again at
					// exactly the cell size before being placed.
					if (columnWidth != child.getMeasuredWidth()
							|| columnHeight != child.getMeasuredHeight()) {
						child.measure(MeasureSpec.makeMeasureSpec(columnWidth,
								MeasureSpec.EXACTLY), MeasureSpec
								.makeMeasureSpec(columnHeight,
										MeasureSpec.EXACTLY));
					}
					child.layout(childleft, top, childleft + columnWidth, top + columnHeight);
				}
				top = top + margin + columnHeight;
			}

		}

	}

	GridAdatper adapter;

	public void setGridAdapter(GridAdatper adapter) {
		this.adapter = adapter;
		// Adds without removing existing children; initSetView clears the layout before calling
		// this.
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(i);
			addView(view);
		}
	}

	public GridAdatper getAdapter() {
		return this.adapter;
	}

	public void setOnItemClickListener(OnGridItemClickListener listener) {
		if (adapter != null) {
			// Must follow setGridAdapter: handlers go on the first getCount children and pass each
			// one's position; with a null listener clicks do nothing.
			for (int i = 0; i < adapter.getCount(); i++) {
				View view = getChildAt(i);
				final int index = i;
				final OnGridItemClickListener m = listener;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (m != null) {
							m.onItemClick(view, index);
						}
					}
				});
			}
		}
	}

	public static interface OnGridItemClickListener {
		public void onItemClick(View view, int index);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int columns = 0; // 列数
		View child0 = getChildAt(0);
		if (child0 == null || child0.getWidth() == 0) {
			return;
		}
		// Lines are drawn after super.dispatchDraw, over the children. The column count comes from
		// widths, so a 300 px layout with 149 px cells gives 2.
		columns = getWidth() / child0.getWidth();
		int childCount = getChildCount();
		Paint paint = new Paint();
		paint.setStrokeWidth(margin);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(marginBg);
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// With 5 children in 2 columns, children 1 and 3 end a row and get only a bottom line,
			// child 4 in the partial last row gets only a right line, and children 0 and 2 get
			// both.
			if ((i + 1) % columns == 0) {
				// 每行中的最后一个，只画 下边框
				canvas.drawLine(view.getLeft(), view.getBottom(),
						view.getRight(), view.getBottom(), paint);
			} else if (i + 1 > childCount - (childCount % columns)) {
				// 最后一行，只画 右边框
				canvas.drawLine(view.getRight(), view.getTop(), view.getRight(),
						view.getBottom(), paint);
			} else {
				// 画 右边框和 下边框
				canvas.drawLine(view.getRight(), view.getTop(), view.getRight(),
						view.getBottom(), paint);
				canvas.drawLine(view.getLeft(), view.getBottom(),
						view.getRight(), view.getBottom(), paint);
			}
		}

		// 如果最后一行，不能填满，补齐边框
		if (childCount % columns != 0) {
			// One vertical line per empty cell in the last row, stepped by the last child's width
			// from its right edge. With 3 columns, 4 children and a last child from 0 to 100, the
			// lines fall at x = 100 and 200.
			for (int j = 0; j < (columns - (childCount % columns)); j++) {
				View lastView = getChildAt(childCount - 1);
				canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
						lastView.getTop(), lastView.getRight()
								+ lastView.getWidth() * j, lastView.getBottom(),
						paint);
			}
		}
	}

	public static interface GridAdatper {
		public int getCount();

		public View getView(int index);
	}
}
