/*
 * Shows the image options of a vote Subject as square pages in a ViewPager, with arrows, an
 * option-letter label and a vote button. MyAdapter caches one VoteImageView per option and, each
 * time a page is instantiated, turns the result counts into whole percentages that add up to 100.
 * Percentages are shown only once the user has voted or if the user started the subject; otherwise
 * the vote button is offered. A successful vote changes the passed Subject in place, recounts
 * through notifyDataSetChanged and sets isNeedRefresh for the caller.
 */
package com.lorvelix.components.bbs.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.model.net.data.VoteOption;
import com.lorvelix.components.bbs.model.net.data.VoteResult;
import com.lorvelix.components.bbs.model.net.data.VoteUserInfo;
import com.lorvelix.components.bbs.view.VoteImageView;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VotePicDialog extends Dialog {

    private TextView mTvTotalCount;//共N个选项
    TextView mTvOption;//A
    ViewPager mPicContioner;
    View mBtnVote;
    View mBtnLeft,mBtnRight;
    MyAdapter mAdapter;
    Subject mSubject;
    /**
     * Becomes true after a successful vote, since the Subject shared with the caller was changed
     * in place.
     */
    public boolean isNeedRefresh;

    /**
     * Views are created once per position and then kept: destroyItem removes nothing, and
     * POSITION_NONE makes notifyDataSetChanged re-run instantiateItem, which returns the cached
     * view with its rates recomputed.
     */
    class MyAdapter extends PagerAdapter{

        /**
         * A float, so each count divided by it keeps its fraction.
         */
        private float totalVoteCount=0;
        private VoteImageView[] mViews;

        /**
         * Reads mSubject, so the dialog must assign mSubject before building the adapter.
         */
        public MyAdapter(){
            int size=mSubject.voteDetails.results.size();
            for(int i=0;i<size;i++){
                totalVoteCount+=mSubject.voteDetails.results.get(i).voteCount;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            totalVoteCount=0;
            int size=mSubject.voteDetails.results.size();
            for(int i=0;i<size;i++){
                totalVoteCount+=mSubject.voteDetails.results.get(i).voteCount;
            }
            super.notifyDataSetChanged();
        }

        public VoteOption getItem(int position){
            return mSubject.options.get(position);
        }
        @Override
        public int getCount() {
            return mSubject.options.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            Log.w("Adapter","isViewFromObject");
            return view==o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.w("Adapter","destroyItem");
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.w("Adapter","instantiateItem");
            // Sized once from the option count and never resized.
            if(mViews==null){
                mViews=new VoteImageView[getCount()];
            }
            VoteOption option = mSubject.options.get(position);
            if(mViews[position]==null){
                VoteImageView imageView=new VoteImageView(getContext());
                imageView.setBottomHeight(SystemTool.dip2px(getContext(), 35));
                imageView.setDiverWidth(SystemTool.dip2px(getContext(), 3));
                imageView.setTxtMargin(SystemTool.dip2px(getContext(), 12));
                imageView.setTxtSize(SystemTool.dip2px(getContext(), 16));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only the first four positions get a vote colour; later ones keep the view's
                // default.
                switch (position){
                    case 0:
                        imageView.setVoteColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color.vote_color_a));
                        break;
                    case 1:
                        imageView.setVoteColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color.vote_color_b));
                        break;
                    case 2:
                        imageView.setVoteColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color.vote_color_c));
                        break;
                    case 3:
                        imageView.setVoteColor(getContext().getResources().getColor(com.lorvelix.components.bbs.R.color.vote_color_d));
                        break;
                }
                // Added to the container only when first created; later calls return a view that
                // is already attached.
                container.addView(imageView);
                ImageLoader.getInstance().displayImage(RequestData.getPicUrl(option.option), imageView);
                mViews[position]=imageView;
            }

            VoteImageView imageView=mViews[position];
            //设置比率
            float[] rates=new float[mSubject.voteDetails.results.size()];
            // Largest-remainder rounding: each share is truncated, then the lost points go, one
            // each, to the largest fractions. With no results or no votes every rate stays 0 and
            // nothing is divided by zero.
            int [] displayRates=new int[mSubject.voteDetails.results.size()];
            if(mSubject.voteDetails.results.size()>0&&totalVoteCount>0){
                // Counts the points still missing from 100 after truncation. Counts 2 and 1 give
                // 66.67 and 33.33, truncated to 66 and 33, so one point is left.
                int cachRate=100;
                for(int i=0;i<mSubject.voteDetails.results.size();i++){
                    float rate=mSubject.voteDetails.results.get(i).voteCount/totalVoteCount*100;
                    displayRates[i]=(int) rate;
                    cachRate-=displayRates[i];
                    rates[i]=rate-displayRates[i];
                }
                // Each round picks the largest remaining fraction, scanning from the last index so
                // ties go to the highest index, then zeroes it so it is not picked again.
                // Continuing with 2 and 1, index 0 wins with 0.67, giving 67 and 33; three equal
                // counts give 33, 33 and 34.
                for(int i=1,j;i<=cachRate;i++){
                    j=mSubject.voteDetails.results.size()-1;
                    for(int m=mSubject.voteDetails.results.size()-1;m>=0;m--){
                        if(rates[m]>rates[j]){
                            j=m;
                        }
                    }
                    displayRates[j]++;
                    rates[j]=0;
                }
            }

            //显示投票比例
            if(mSubject.voteDetails.myOptionId>0||mSubject.userInfo.jid.equals(CurrentUser.getUser().jid)){//本人发起的不能投票
                // If no result matches this option, the rate shown is 0.
                int j=0;
                // Results are matched to the option by voteId, not by page position; j then picks
                // the same entry in displayRates.
                VoteResult voteResult=null;
                for(int i=0;i<mSubject.voteDetails.results.size();i++){
                    if(mSubject.voteDetails.results.get(i).voteId==option.optionId){
                        voteResult=mSubject.voteDetails.results.get(i);
                        j=i;
                        break;
                    }
                }

                imageView.setVoteDisplay(true);//显示票数
                imageView.setVoteRate(voteResult!=null?displayRates[j]:0);
                //标记是否已经投票了
                if(voteResult!=null&&voteResult.voteId==mSubject.voteDetails.myOptionId){
                    imageView.setVoted(true);
                }else{
                    imageView.setVoted(false);
                }

            }else{
                imageView.setVoteDisplay(false);
            }
            // Forces a redraw because a cached view can get new rates without any other change.
            imageView.invalidate();

            return imageView;
        }
    }

    /**
     * Both arrows are disabled when tapped and re-enabled only when the pager goes idle, so a
     * second tap cannot act on a page that is still moving.
     */
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position;
            switch (v.getId()){
                case R.id.btn_close:
                    dismiss();
                    break;
                case R.id.btn_vote:
                    position=mPicContioner.getCurrentItem();
                    // Votes for the option on the page currently showing.
                    vote(mAdapter.getItem(position).optionId);
                    break;
                case R.id.btn_right:
                    mBtnLeft.setEnabled(false);
                    mBtnRight.setEnabled(false);
                    // ViewPager clamps the target to its valid range, and the arrow is also hidden
                    // on the last page.
                    position=mPicContioner.getCurrentItem()+1;
                    mPicContioner.setCurrentItem(position,true);
                    break;
                case R.id.btn_left:
                    mBtnLeft.setEnabled(false);
                    mBtnRight.setEnabled(false);
                    position=mPicContioner.getCurrentItem()-1;
                    mPicContioner.setCurrentItem(position,true);
                    break;
            }
        }
    };

    /**
     * Letters exist only for indices 0 to 3; any other index yields an empty string, so the label
     * shows just its prefix.
     */
    final String getOptionStr(int i){
        String re="";
        switch (i){
            case 0:
                re="A";
                break;
            case 1:
                re="B";
                break;
            case 2:
                re="C";
                break;
            case 3:
                re="D";
                break;
        }
        return re;
    }

    public VotePicDialog(Context context,Subject subject,int currentItem) {
        super(context, R.style.FullScreenDialog_FadeIn);
        setContentView(R.layout.layout_pic_vote);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        findViewById(R.id.btn_close).setOnClickListener(mClickListener);
        mTvOption=(TextView) findViewById(R.id.tv_choice);
        mTvTotalCount=(TextView) findViewById(R.id.tv_choice_count);
        mPicContioner=(ViewPager) findViewById(R.id.pic_contioner);
        // The pager height is set to the screen width, which makes the image area square.
        int width=getWindow().getWindowManager().getDefaultDisplay().getWidth();
        mPicContioner.getLayoutParams().height=width;
        mBtnLeft=findViewById(R.id.btn_left);
        mBtnLeft.setOnClickListener(mClickListener);
        mBtnRight=findViewById(R.id.btn_right);
        mBtnRight.setOnClickListener(mClickListener);
        mBtnVote=findViewById(R.id.btn_vote);
        mBtnVote.setOnClickListener(mClickListener);
        // Must come before new MyAdapter(), whose constructor reads mSubject.
        mSubject=subject;
        mAdapter=new MyAdapter();
        mPicContioner.setAdapter(mAdapter);
        mTvTotalCount.setText("共"+mAdapter.getCount()+"个选项");
        mPicContioner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvOption.setText("选项"+getOptionStr(position));
                // The right arrow hides on the last page and the left arrow on the first.
                if(position>=mAdapter.getCount()-1){
                    mBtnRight.setVisibility(View.GONE);
                }else{
                    mBtnRight.setVisibility(View.VISIBLE);
                }
                if(position<=0){
                    mBtnLeft.setVisibility(View.GONE);
                }else{
                    mBtnLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Re-enables the arrows that a tap disabled, once the scroll settles.
                if(state==ViewPager.SCROLL_STATE_IDLE){
                    mBtnLeft.setEnabled(true);
                    mBtnRight.setEnabled(true);
                }
            }
        });
        // The page-change listener is attached before this call so the label and arrows can follow
        // the initial item. Item 0 reports no selection, so the layout starts with its label and arrows.
        mPicContioner.setCurrentItem(currentItem);
        //初始化吧自己的投票按钮隐藏
        if (mSubject.voteDetails.myOptionId <= 0 && !mSubject.userInfo.jid.equals(CurrentUser.getUser().jid)) {
            // The inverse of the adapter's display rule: the button shows only while rates are
            // hidden.
            mBtnVote.setVisibility(View.VISIBLE);
        } else {
            mBtnVote.setVisibility(View.GONE);
        }
    }

    final void vote(final int optionId){
        RequestData data=new RequestData();
        // On a true result the local Subject is updated directly instead of being fetched again.
        data.voteSubject(mSubject.orgId, mSubject.channelId, mSubject.id, optionId, new UICallBack<Boolean>() {
            @Override
            public void onUICallBack(Boolean o) {
                // A null or false result counts as failure and changes nothing locally.
                if(o!=null&&o){
                    Toast.makeText(getContext(),"评价成功",3000).show();
                    //更新本地数据
                    mSubject.voteDetails.myOptionId=optionId;
                    //更新投票数据
                    for(int i=0;i<mSubject.voteDetails.results.size();i++){
                        // Only the result whose voteId equals the chosen option gains a vote.
                        VoteResult voteResult=mSubject.voteDetails.results.get(i);
                        if(voteResult.voteId==optionId){
                            voteResult.voteCount++;
                        }
                    }
                    //更新投票人脸
                    if(mSubject.voteDetails.voteUsers.size()<6){
                        // The current user is appended as a voter only while fewer than six voters
                        // are listed.
                        VoteUserInfo voteUserInfo=new VoteUserInfo();
                        voteUserInfo.avatar = CurrentUser.getUserInfo().avatar;
                        voteUserInfo.jid = CurrentUser.getUserInfo().jid;
                        voteUserInfo.optionId = optionId;
                        voteUserInfo.nickName = CurrentUser.getUserInfo().nickname;
                        mSubject.voteDetails.voteUsers.add(voteUserInfo);
                    }
                    // Recomputes the total and re-instantiates the pages; with myOptionId now set,
                    // they show rates and the voted mark. The button is then made INVISIBLE, which
                    // keeps its space in the layout.
                    mAdapter.notifyDataSetChanged();
                    //标记要更新列表
                    isNeedRefresh=true;
                    //更新显示
                    mBtnVote.setVisibility(View.INVISIBLE);
                }else{
                    Toast.makeText(getContext(),"评价失败",3000).show();
                }
            }
        });
    }
}
