/*
 * Fills the vote panel of a forum subject: option result bars, the total voter count and up to six
 * voter avatars. The caller passes the option views in an array whose positions must follow
 * ascending optionId order. Each option, result and voter is routed to its view through the
 * SparseArray index of its optionId. Percentages are rounded so they add up to 100, and rates are
 * revealed only to users who have voted or who posted the subject.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.model.net.data.VoteOption;
import com.lorvelix.components.bbs.model.net.data.VoteResult;
import com.lorvelix.components.bbs.model.net.data.VoteUserInfo;
import com.lorvelix.components.bbs.view.IVote;
import com.lorvelix.components.chance.ui.view.CircleDrawableImageView;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VoteController {
    private View mContioner;
    private IVote[] voteOptionViews;
    private CircleDrawableImageView[] ivVotePersionViews;
    private TextView tvVoteCount;
    private SparseArray<VoteOption> mOptions;

    public VoteController(View contioner, IVote[] voteOptionViews) {
        this.mContioner = contioner;
        this.voteOptionViews = voteOptionViews;
        // Exactly six avatar slots; voters past the sixth are not drawn.
        ivVotePersionViews = new CircleDrawableImageView[6];
        ivVotePersionViews[0] = (CircleDrawableImageView) contioner.findViewById(R.id.iv_vote_persion_one);
        ivVotePersionViews[1] = (CircleDrawableImageView) contioner.findViewById(R.id.iv_vote_persion_two);
        ivVotePersionViews[2] = (CircleDrawableImageView) contioner.findViewById(R.id.iv_vote_persion_three);
        ivVotePersionViews[3] = (CircleDrawableImageView) contioner.findViewById(R.id.iv_vote_persion_four);
        ivVotePersionViews[4] = (CircleDrawableImageView) contioner.findViewById(R.id.iv_vote_persion_five);
        ivVotePersionViews[5] = (CircleDrawableImageView) contioner.findViewById(R.id.iv_vote_persion_six);
        tvVoteCount = (TextView) contioner.findViewById(R.id.tv_vote_count);
        mOptions = new SparseArray<>();
    }

    public void handleData(Subject subject) {
        if (subject.voteDetails == null) {
            mContioner.setVisibility(View.GONE);
        } else {
            mContioner.setVisibility(View.VISIBLE);
            mOptions.clear();
            // SparseArray keeps its keys sorted, so indexOfKey later gives the rank of an optionId
            // among all options, and that rank indexes voteOptionViews.
            for (int i = 0; i < subject.options.size(); i++) {
                mOptions.append(subject.options.get(i).optionId, subject.options.get(i));
            }
            //百分比处理
            int tmp = subject.voteDetails.results.size();
            float voteCount = 0;
            for (int i = 0; i < tmp; i++) {
                voteCount += subject.voteDetails.results.get(i).voteCount;
            }
            // Largest remainder rounding. Each share is floored, allPersent keeps what the floors
            // lost, and that many points go one each to the largest leftover fractions. For three
            // results with one vote each, every share is 33.33 and the floors sum to 99. Ties keep
            // the starting index tmp - 1 because only a strictly larger fraction replaces it, so
            // the spare point goes to the last result, giving 33, 33, 34.
            float[] deta = new float[tmp];
            int[] percent = new int[tmp];
            int allPersent = 100;
            // With no votes every percent stays 0 and the rounding is skipped, which avoids
            // dividing by zero.
            if (voteCount > 0) {
                for (int i = 0; i < tmp; i++) {
                    deta[i] = subject.voteDetails.results.get(i).voteCount / voteCount * 100;
                    percent[i] = (int) deta[i];
                    allPersent -= percent[i];
                    deta[i] = deta[i] - percent[i];
                }
                for (int i = 1; i <= allPersent; i++) {
                    int index = tmp - 1;
                    for (int j = tmp - 1; j >= 0; j--) {
                        if (deta[j] > deta[index])
                            index = j;
                    }
                    percent[index]++;
                    deta[index] = 0;
                }
            }

            //投票
            if(voteCount>0){
                mContioner.setVisibility(View.VISIBLE);
            }else {
                mContioner.setVisibility(View.GONE);
            }
            tvVoteCount.setText((int) (voteCount) + "人投票");
            // Rates are shown only to users who have voted or who posted the subject.
            if (subject.voteDetails.myOptionId > 0 || subject.userInfo.jid.equals(CurrentUser.getUser().jid)) {
                // No result rows: every option is shown at 0 percent and unmarked.
                if (tmp == 0) {
                    int count = subject.options.size();
                    IVote voteView;
                    for (int i = 0; i < count; i++) {
                        voteView = voteOptionViews[mOptions.indexOfKey(subject.options.get(i).optionId)];
                        voteView.setVoteDisplay(true);
                        voteView.setVoteRate(0);
                        voteView.setVoted(false);
                    }
                } else {
                    // remainPercent clamps each displayed rate so the running total never passes
                    // 100.
                    int remainPercent = 100;
                    for (int i = 0; i < tmp; i++) {
                        VoteResult voteResult = subject.voteDetails.results.get(i);
                        int perent = percent[i];
                        IVote voteView = voteOptionViews[mOptions.indexOfKey(voteResult.voteId)];
                        voteView.setVoteDisplay(true);
                        if (perent > remainPercent) {
                            perent = remainPercent;
                        }
                        voteView.setVoteRate(perent);
                        remainPercent -= perent;
                        // Marks the option the current user chose.
                        if (voteResult.voteId == subject.voteDetails.myOptionId) {
                            voteView.setVoted(true);
                        }
                    }
                }
            }

            //投票者
            int count = subject.voteDetails.voteUsers.size();
            for (int i = 0; i < ivVotePersionViews.length; i++) {
                CircleDrawableImageView persion = ivVotePersionViews[i];
                if (i < count) {
                    VoteUserInfo userInfo = subject.voteDetails.voteUsers.get(i);
                    persion.setVisibility(View.VISIBLE);
                    persion.setImageResource(R.drawable.global_default_boy_g);
                    if (!TextUtils.isEmpty(userInfo.avatar)) {
                        ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(userInfo.avatar, true, "avatar"), persion);
                    }
                    // Before the results are revealed the avatars have no border. After that, each
                    // border takes the colour of the option that voter chose, found again through
                    // the optionId rank.
                    if (subject.voteDetails.myOptionId <= 0 && !subject.userInfo.jid.equals(CurrentUser.getUser().jid)) {
                        persion.setPadding(2, 2, 2, 2);
                        persion.setBorderWidth(0);
                    } else {
                        persion.setBorderWidth(3);
                        persion.setPadding(2, 2, 2, 2);
                        persion.setBorderColor(voteOptionViews[mOptions.indexOfKey(userInfo.optionId)].getVoteColor());
                    }
                } else {
                    persion.setVisibility(View.GONE);
                }
            }
        }
    }

}
