/*
 * Full-screen dialog that lists who viewed a story, split into friend and guest lists, under a
 * view-count title. newInstance packs the StoryDetail and a view-count string into the arguments,
 * and onCreate unpacks them. onCreateView wires the views and adapter, and onActivityCreated asks
 * for the visitor list. Closing tells the host, a StoryFinalActivity or a StoryFinalFragment, that
 * the visitor panel is gone and resumes its playback.
 */
package com.lorvelix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.story.controller.adapter.VisitorAdapter;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryVisitorList;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.StoryFinalActivity;
import com.lorvelix.ui.activity.StoryFinalFragment;

public class StoryVisitorFragment extends
		BaseDialogFragment implements View.OnClickListener {
	private static final String TAG = StoryVisitorFragment.class.getSimpleName();

	private View rootView;
	private StoryInfo storyInfo;
	private StoryDetail storyDetail;
	private String viewNum;

	@AndroidView(R.id.btn_close_visitor)
	protected View closeVisitorButton;

	@AndroidView(R.id.btn_back)
	protected View backButton;

	@AndroidView(R.id.layout_scroll_visitor_list)
	protected ScrollerLayout scrollLayout;

	@AndroidView(R.id.story_visitor_list)
	protected ListView visitorListView;

	@AndroidView(R.id.tv_visitor_title)
	protected TextView titleText;

	@AndroidView(R.id.empty_visitor)
	protected View emptyView;

	private VisitorAdapter visitorAdapter;
	HeaderAndFooterAdapter headerFooterAdapter;

	/**
	 * Stays null until visitor data is supplied; onScreenOff asks the server for it only while it
	 * is null.
	 */
	StoryVisitorList visitorList;

	String pendingViewNum = null;

	public static StoryVisitorFragment newInstance(StoryDetail detail, String viewNumStr) {
		StoryVisitorFragment fragment = new StoryVisitorFragment();
		Bundle args = new Bundle();
		args.putSerializable("extra.story.detail", detail);
		args.putString("extra.story.view.num", viewNumStr);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.FullBaseDialog);
		if (getArguments() != null) {
			storyDetail = (StoryDetail) getArguments().getSerializable("extra.story.detail");
			viewNum = getArguments().getString("extra.story.view.num");
			if (storyDetail != null) {
				// storyInfo stays null when no detail was passed, and then no visitor request is
				// made.
				storyInfo = storyDetail.info;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_story_visitor, container);

		// Fills every @AndroidView field from rootView; it must run before onScreenOn and
		// bindClickListeners, which use those fields.
		AndroidAutowire.autowireFragment(this, StoryVisitorFragment.class, rootView, getActivity());
		onScreenOn();
		bindClickListeners();
		return rootView;
	}

	private void onScreenOn() {

        // Shows the count passed in, e.g. "15" gives "15次观看", until bindVisitorData replaces it
        // with the server's viewnum.
        titleText.setText(viewNum+"次观看");
		visitorAdapter = new VisitorAdapter(getActivity(), storyInfo);
		headerFooterAdapter = new HeaderAndFooterAdapter(visitorAdapter);
		visitorListView.setAdapter(headerFooterAdapter);
		visitorListView.setOnItemClickListener(new StoryVisitorItemClickListener(this));
		scrollLayout.setScrollStateProvider(new StoryVisitorScrollState(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setFullScreenWindow();
		
		// Attached here because getDialog() returns the dialog only after it has been created.
		getDialog().setOnKeyListener(new StoryVisitorKeyListener(this));
		onScreenOff();
	}

	@Deprecated
	private void onScreenOff() {
		// A list already held is bound at once instead of being fetched again.
		if (visitorList == null) {
			if (storyInfo != null) {
				StoryRequestData requestData = new StoryRequestData();
				requestData.getStoryVisitor(storyInfo.jid, storyInfo.storyId, new StoryVisitorCallBack(this));
			}
		} else {
			bindVisitorData();
		}
	}

	final void bindVisitorData() {
		// The empty view is shown only when both the friend list and the guest list are null or
		// empty; one non-empty list is enough to hide it.
		if ((visitorList.friendList== null || visitorList.friendList.isEmpty())
				&& (visitorList.guestList == null || visitorList.guestList.isEmpty())) {
			visitorListView.setEmptyView(emptyView);
		} else {
			visitorListView.setEmptyView(null);
		}

        titleText.setText(visitorList.viewnum+"次观看");
        visitorAdapter.setData(visitorList);
	}

	private void bindClickListeners() {
		// 添加Button触发器
		closeVisitorButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			closeDialog();
			break;
		case R.id.btn_close_visitor:
			closeDialog();
			break;

		default:
			break;
		}
	}

	final void closeDialog() {
		// The two host checks run independently; each clears its own visitor flag and calls
		// startPlayback on that host.
		if (isAdded() && getActivity() != null
				&& getActivity() instanceof StoryFinalActivity) {
			((StoryFinalActivity) getActivity()).visitorOpen = false;
			((StoryFinalActivity) getActivity()).startPlayback();
		}
		if (isAdded() && getParentFragment() != null
				&& getParentFragment() instanceof StoryFinalFragment) {
			((StoryFinalFragment) getParentFragment()).visitorShowing = false;
			((StoryFinalFragment) getParentFragment()).startPlayback();
		}
		// dismissAllowingStateLoss lets the dialog close even after the host has saved its
		// instance state.
		dismissAllowingStateLoss();
	}
}
