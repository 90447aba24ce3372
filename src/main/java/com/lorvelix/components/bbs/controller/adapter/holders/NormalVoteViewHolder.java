/*
 * Binds a text vote subject: up to four option text views are filled from its options, and
 * VoteController receives the voter strip and these views to render results. Options are clickable
 * only while the current user has not voted and is not the subject's author; each view's tag
 * carries its option id to onClick. A click sends the vote and, without waiting for the reply,
 * records it locally in myOptionId, the result count and the voter list, then redraws through the
 * adapter.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.model.net.data.VoteOption;
import com.lorvelix.components.bbs.model.net.data.VoteResult;
import com.lorvelix.components.bbs.model.net.data.VoteUserInfo;
import com.lorvelix.components.bbs.view.VoteTextView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.NetworkHelper;

@ViewHolder(type=102)
public class NormalVoteViewHolder extends BaseBBSItemViewHolder{
	/**
	 * Created with this holder so the voter-strip click reads whatever subject the holder is bound
	 * to at that moment.
	 */
	private View.OnClickListener mOnClickListener = new NormalVoteMemberClickListener(this);
    private VoteController mVoteController;
	private VoteTextView[] voteOptionViews;
	
	@Override
	protected View onViewCreat(ViewGroup parent, LayoutInflater inflater, Subject data) {
		View v = inflater.inflate(R.layout.item_bbs_vote_normal, parent, false);
		// A fixed set of four slots, so only the first four options of a subject are ever shown.
		voteOptionViews = new VoteTextView[4];
		voteOptionViews[0] = (VoteTextView)v.findViewById(R.id.tv_vote_one);
		voteOptionViews[1] = (VoteTextView)v.findViewById(R.id.tv_vote_two);
		voteOptionViews[2] = (VoteTextView)v.findViewById(R.id.tv_vote_three);
		voteOptionViews[3] = (VoteTextView)v.findViewById(R.id.tv_vote_four);
		
		v.findViewById(R.id.layout_vote_member).setOnClickListener(mOnClickListener);
        mVoteController = new VoteController(v.findViewById(R.id.layout_vote_member), voteOptionViews);
		return v;
	}
	
	@Override
	protected void onHandleData(Subject data, int pos) {
		tvContent.setText("    " + data.title);
		int cnt = data.options.size();
		for(int i=0;i< voteOptionViews.length;i++){
			VoteTextView textView = voteOptionViews[i];
			if(textView!=null){
				if(i<cnt){
					VoteOption option = data.options.get(i);
					textView.setVisibility(View.VISIBLE);
					textView.setText(option.option);						
					textView.setVoteDisplay(false);
					textView.setVoted(false);
					// myOptionId <= 0 means no vote is recorded; comparing the author's jid with
					// the current user's keeps authors from voting on their own subject.
					if(mSubject.voteDetails!=null&&mSubject.voteDetails.myOptionId<=0&&!mSubject.userInfo.jid.equals(CurrentUser.getUser().jid)){
						// The option id is stored as a string, and onClick parses it back with
						// Integer.parseInt.
						textView.setTag(""+option.optionId);
						textView.setOnClickListener(getClickListener());
					}else{
						textView.setOnClickListener(null);
					}
				}else{
					textView.setVisibility(View.GONE);
				}
			}
		}

        // Results are rendered only when vote details exist; without them the options are shown
        // with no results.
        if (data.voteDetails != null) {
            mVoteController.handleData(data);
        }
	}
	
    @Override
    protected void onClick(View v) {
    	// When offline, a toast is shown and nothing is sent or recorded.
    	if(!NetworkHelper.getInstance().isNetworkAvailable()){
        	Toast.makeText(mContext, "当前没有网络", 3000).show();
        	return;
        }
    	Integer id = Integer.parseInt((String)v.getTag());
    	 // The toast in the callback reports only the server's answer; the local update below runs
    	 // whatever that answer is.
    	 new RequestData().voteSubject(mSubject.orgId,mSubject.channelId, mSubject.id, id, new UICallBack<Boolean>() {
			@Override
            public void onUICallBack(Boolean data) {
                if(data!=null&&data){
                    Toast.makeText(mContext, "评价成功", 3000).show();
                }else{
                    Toast.makeText(mContext, "评价失败", 3000).show();
                }
            }
        });
    	 
     	// Local bookkeeping: choosing option 7 whose result shows 12 votes makes it 13, and
     	// myOptionId > 0 then disables the options on the next bind.
     	mSubject.voteDetails.myOptionId = id;
     	for (int i = 0; i < mSubject.voteDetails.results.size(); i++) {
     		VoteResult r = mSubject.voteDetails.results.get(i);
     		
     		if(r.voteId == id){
     			r.voteCount++;			
     		}
     	}
     	
     	// The current user is appended only while fewer than six voters are listed.
     	if(mSubject.voteDetails.voteUsers.size()<6){
     		VoteUserInfo user = new VoteUserInfo();
     		user.avatar = CurrentUser.getUserInfo().avatar;
     		user.jid = CurrentUser.getUserInfo().jid;
     		user.optionId = id;
     		user.nickName = CurrentUser.getUserInfo().nickname;
     		mSubject.voteDetails.voteUsers.add(user);
     	}
     	// mAdapter holds a reference that may be empty; notifyDataSetChanged rebinds the rows from
     	// the updated subject.
     	if(mAdapter!=null && mAdapter.get()!=null){
            mAdapter.get().notifyDataSetChanged();
     	}
    }
}
