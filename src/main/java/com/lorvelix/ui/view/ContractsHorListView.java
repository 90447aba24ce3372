/*
 * Wraps a horizontal RecyclerView of QdContact avatars, inflated from a layout and backed by
 * ContractsHorAdapter. The adapter is built once in initUI over mData. upDateUi refreshes the row
 * by rewriting that same list in place and then notifying the adapter.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvelix.protocol.model.QdContact;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

public class ContractsHorListView extends RelativeLayout{

	public static final int CONTRACT_SINGLE = 0;
	public static final int CONTRACT_DETAIL = 1;
	private Context mContext;
	private View CurView;
	/**
	 * This list is shared with the adapter by reference, so it must be changed in place and never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<QdContact> mData = new ArrayList<QdContact>();
	private RecyclerView mRecyclerView;
	private ContractsHorAdapter mAdapter;

	public ContractsHorListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initUI();
	}

	public ContractsHorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	public ContractsHorListView(Context context) {
		super(context);
		mContext = context;
		initUI();
	}

	private void initUI() {
		CurView = LinearLayout.inflate(mContext, R.layout.view_stranger_pop_up,
				null);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(CurView, layoutParams);

		mRecyclerView = (RecyclerView) CurView
				.findViewById(R.id.contract_RecyclerView);
		// One span in horizontal orientation lays the items out as a single scrolling row.
		StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new ContractsHorAdapter(mContext, mData);
		mRecyclerView.setAdapter(mAdapter);
	}

	public void upDateUi(List<QdContact> dataList) {

		// A null argument is treated as an empty list, so the row is cleared instead of throwing.
		if (dataList == null) {
			dataList = new ArrayList<QdContact>();
		}
		mData.clear();
		mData.addAll(dataList);
		mAdapter.notifyDataSetChanged();
	}

}
