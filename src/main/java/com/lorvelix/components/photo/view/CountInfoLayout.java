/*
 * Inflates a count panel and shows a weekly like count and rank in either a self or an other view.
 * Both public setters funnel into setData, which shows one sublayout, hides the other and fills
 * its text. Click callbacks attach only in the self view, and only when the related value is
 * positive. weekRankinfo must be non-null in every case.
 */
package com.lorvelix.components.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.photo.controller.Utils;
import com.lorvelix.components.photo.model.net.data.UserProfile;
import com.lorvelix.qdhuoxing.R;

public class CountInfoLayout extends LinearLayout
{

	@AndroidView(R.id.layout_goto_like_list)
	private View mGotoLikeListLayout;

	@AndroidView(R.id.layout_goto_rank_list)
	private View mGotoRankListLayout;

	@AndroidView(R.id.tv_count_like_self)
	private TextView mSelfLikeCount;

	@AndroidView(R.id.tv_count_rank_self)
	private TextView mSelfRankCount;

	@AndroidView(R.id.tv_count_like_other)
	private TextView mOtherLikeCount;

	@AndroidView(R.id.tv_count_rank_other)
	private TextView mOtherRankCount;

	@AndroidView(R.id.layout_count_self)
	private View mSelfLayout;

	@AndroidView(R.id.layout_count_other)
	private View mOtherLayout;

	public CountInfoLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public CountInfoLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public CountInfoLayout(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.layout_photo_count_info, this);
		// Binds the @AndroidView fields to views of the layout just inflated, so inflation must
		// come first and setters only after init.
		AndroidAutowire.autowireView(this, getClass(), getContext());
	}

	public void setOtherData(UserProfile.WeekRankinfo weekRankinfo)
	{
		setData(false, weekRankinfo, null, null);
	}

	public void setSelfData(UserProfile.WeekRankinfo weekRankinfo, OnClickListener gotoLikeListCallBack, OnClickListener gotoRankCallBack)
	{
		setData(true, weekRankinfo, gotoLikeListCallBack, gotoRankCallBack);
	}

	private void setData(boolean isSelf, UserProfile.WeekRankinfo weekRankinfo, OnClickListener gotoLikeListCallBack, OnClickListener gotoRankCallBack)
	{
		if (isSelf)
		{
			mSelfLayout.setVisibility(VISIBLE);
			mOtherLayout.setVisibility(GONE);

			// A zero or negative value leaves the old text and any earlier listener in place.
			if (weekRankinfo.goodnum > 0)
			{
				mSelfLikeCount.setText(Utils.getGoodNumString(weekRankinfo.goodnum));
				mGotoLikeListLayout.setOnClickListener(gotoLikeListCallBack);
			}

			if(weekRankinfo.rankWeek > 0) {
				// E.g. rankWeek 3 shows "No.3".
				mSelfRankCount.setText("No." + weekRankinfo.rankWeek);
				mGotoRankListLayout.setOnClickListener(gotoRankCallBack);
			}
		} else
		{
			mOtherLayout.setVisibility(VISIBLE);
			mSelfLayout.setVisibility(GONE);
			// The other view always shows goodnum, even zero, but shows rank only when positive.
			mOtherLikeCount.setText(Utils.getGoodNumString(weekRankinfo.goodnum));
			if(weekRankinfo.rankWeek>0) {
				mOtherRankCount.setText("No." + weekRankinfo.rankWeek);
			}
		}
	}
}
