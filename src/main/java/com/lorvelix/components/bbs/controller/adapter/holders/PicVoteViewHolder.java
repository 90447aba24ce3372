/*
 * Binds a picture vote subject: up to four option image views load each option's picture, and
 * VoteController renders results on the voter strip. Tapping any option opens VotePicDialog at
 * that option's index instead of voting directly. When the user may still vote, dismissing the
 * dialog redraws the adapter if the dialog set isNeedRefresh.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.bbs.controller.dialog.VotePicDialog;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.view.VoteImageView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type=101)
public class PicVoteViewHolder extends BaseBBSItemViewHolder {
	private View.OnClickListener mOnClickListener = new PicVoteMemberClickListener(this);
	private RequestData mRequestData;
	private VoteImageView[] voteOptionViews;
    private VoteController mVoteController;

	@Override
	protected View onViewCreat(ViewGroup parent, LayoutInflater inflater, Subject data) {
		View v = inflater.inflate(R.layout.item_bbs_vote_pic, parent, false);
		voteOptionViews = new VoteImageView[4];
		voteOptionViews[0] = (VoteImageView)v.findViewById(R.id.iv_vote_one);
		voteOptionViews[1] = (VoteImageView)v.findViewById(R.id.iv_vote_two);
		voteOptionViews[2] = (VoteImageView)v.findViewById(R.id.iv_vote_three);
		voteOptionViews[3] = (VoteImageView)v.findViewById(R.id.iv_vote_four);
		v.findViewById(R.id.layout_vote_member).setOnClickListener(mOnClickListener);
        mVoteController = new VoteController(v.findViewById(R.id.layout_vote_member), voteOptionViews);
		return v;
	}
	
	@Override
	protected void onHandleData(Subject data, int pos) {
		tvContent.setText("    "+data.title);
		int cnt = data.options.size();
		for(int i=0; i<voteOptionViews.length; i++){
			VoteImageView imageView = voteOptionViews[i];
			if(i<cnt){
				imageView.setVisibility(View.VISIBLE);
				// Every visible option is clickable whatever the vote state, because a tap only
				// opens the dialog.
				imageView.setOnClickListener(getClickListener());
				String path = data.options.get(i).option;
				// The tag holds the last bound path; a different path blanks the view so a
				// recycled row does not show the old picture.
				if (imageView.getTag() == null || !imageView.getTag().equals(path)) {
					imageView.setImageBitmap(null);  
					imageView.setTag(path);
				} 
				if(!path.startsWith("http://")){
					String url = RequestData.getPicUrl(path, imageView.getLayoutParams().width, imageView.getLayoutParams().height, 100, "png");
					ImageLoader.getInstance().displayImage(url, imageView);
				}else{
					ImageLoader.getInstance().displayImage(path, imageView);
				}
				imageView.setVoteDisplay(false);
				imageView.setVoted(false);
			}else{
				imageView.setVisibility(View.GONE);
			}
		}

        // Called without a voteDetails check here, unlike the text vote row.
        mVoteController.handleData(data);
	}
	
	@Override
	protected void onClick(View v) {
		// Index of the tapped option; it stays 0 if the view is not one of the four option views.
		int which = 0;
		for(int i=0; i<voteOptionViews.length; i++){
			if(v == voteOptionViews[i]){
				which = i;
				break;
			}
		}
		
		VotePicDialog dialog = new VotePicDialog(mContext,mSubject,which);
		// The refresh hook is attached only when the user has not voted and is not the author, the
		// same rule the text vote row uses.
		if(mSubject.voteDetails.myOptionId<=0&&!mSubject.userInfo.jid.equals(CurrentUser.getUser().jid)){
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if(dialog.isNeedRefresh){
						if(mAdapter!=null && mAdapter.get()!=null){
                            mAdapter.get().notifyDataSetChanged();
						}
					}
				}
			});
		}
		dialog.show();
	}
}
