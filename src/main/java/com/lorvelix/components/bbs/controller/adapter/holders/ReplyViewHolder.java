/*
 * Renders one reply in a forum thread list and handles its up-vote, down-vote, delete and name
 * taps. handleData stores the Comment in mComment and restores the view state from its isHead flag
 * and headCount. The shared mClickListener then edits that same Comment in place, moves the
 * animated count, and sends the new vote or the deletion through RequestData. Vote requests are
 * sent without waiting on the reply, so the screen shows the change before the server answers. A
 * reply whose headCount falls to -6 or lower is removed from the adapter at once.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.controller.dialog.UserInfoDialog;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Comment;
import com.lorvelix.components.bbs.view.AniTextView;
import com.lorvelix.components.chance.data.SEX;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.NetworkHelper;
import com.lorvelix.utils.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@ViewHolder(type = 103)
public class ReplyViewHolder extends AbsBaseViewHolder<Comment> {
    @AndroidView(R.id.iv_avatar)
    private ImageView ivAvatar;
    @AndroidView(R.id.tv_name)
    TextView tvName;
    @AndroidView(R.id.tv_content)
    protected TextView tvContent;
    @AndroidView(R.id.tv_time)
    private TextView tvTime;
    @AndroidView(R.id.tv_floor)
    private TextView tvFloor;
    @AndroidView(R.id.line_bottom)
    private View viewBottomLine;
    @AndroidView(R.id.comment_contioner)
    private RelativeLayout commentContioner;
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @AndroidView(R.id.iv_prise)
    View btnPrise;
    @AndroidView(R.id.iv_critistic)
    View btnCritistic;
    @AndroidView(R.id.btn_delete)
    View btnDelete;
    @AndroidView(R.id.tv_comment_count)
    AniTextView tvCommentCount;

    /**
     * The comment bound most recently by handleData; the click handlers read and change this
     * object directly, so vote edits are made on the bound item itself.
     */
    Comment mComment;

    /**
     * Upper bound in pixels for the comment container height, set in onCreatView as 108dp
     * converted to pixels.
     */
    private int mMaxHeight;
    private View rootView;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnPrise) {
                if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                    Toast.makeText(mContext, "当前没有网络", 3000).show();
                } else if (btnPrise.isSelected()) {
                    tvCommentCount.setChangeColor(false);
                    btnPrise.setSelected(false);
                    mComment.headCount -= mComment.isHead;
                    mComment.isHead = 0;
                    // The threshold check runs before the request is sent, so a reply removed here
                    // still has its vote change reported.
                    if(mComment.headCount<=-6){
                        mAdapter.get().removeItem(mComment);
                        mAdapter.get().notifyDataSetChanged();
                    }
                    new RequestData().commentComment(mComment.orgId, mComment.channelId, mComment.subjectId, mComment.id, 0, mCallback);
                    tvCommentCount.reduceOne();
                } else {
                    tvCommentCount.setChangeColor(false);
                    btnPrise.setSelected(true);
                    if (btnCritistic.isSelected()) {
                        tvCommentCount.plusOne();
                    }
                    tvCommentCount.plusOne();
                    btnCritistic.setSelected(false);

                    mComment.headCount -= mComment.isHead;
                    mComment.headCount++;
                    mComment.isHead = 1;
                    new RequestData().commentComment(mComment.orgId, mComment.channelId, mComment.subjectId, mComment.id, 1, mCallback);
                }
            } else if (v == btnCritistic) {
                if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                    Toast.makeText(mContext, "当前没有网络", 3000).show();
                } else if (btnCritistic.isSelected()) {
                    tvCommentCount.setChangeColor(false);
                    btnCritistic.setSelected(false);
                    mComment.headCount -= mComment.isHead;
                    mComment.isHead = 0;
                    tvCommentCount.plusOne();
                    new RequestData().commentComment(mComment.orgId, mComment.channelId, mComment.subjectId, mComment.id, 0, mCallback);
                } else {
                    tvCommentCount.setChangeColor(true);
                    if (btnPrise.isSelected()) {
                        tvCommentCount.reduceOne();
                    }
                    tvCommentCount.reduceOne();
                    btnPrise.setSelected(false);
                    btnCritistic.setSelected(true);

                    mComment.headCount -= mComment.isHead;
                    mComment.headCount--;
                    mComment.isHead = -1;
                    if(mComment.headCount<=-6){
                        mAdapter.get().removeItem(mComment);
                        mAdapter.get().notifyDataSetChanged();
                    }
                    new RequestData().commentComment(mComment.orgId, mComment.channelId, mComment.subjectId, mComment.id, -1, mCallback);
                }
            } else if (v == btnDelete) {
                // deletedComment pins the comment shown at click time, because by the time the
                // callback runs this holder may be bound to another item.
                final Dialog dialog = QdProgressDialog.createLoadingDialog(mContext, "");
                final Comment deletedComment = mComment;
                dialog.show();
                new RequestData().deleteComment(mComment.orgId, mComment.channelId, mComment.subjectId, mComment.id, new UICallBack<Boolean>() {
                    @Override
                    public void onUICallBack(Boolean aBoolean) {
                        dialog.dismiss();
                        if (aBoolean != null && aBoolean) {
                            // Success only sets auditState to -2; the reply stays in the list.
                            deletedComment.auditState = -2;
                        } else {
                            Toast.makeText(mContext, "删除失败", 3000).show();
                        }
                        // The refresh runs on failure too; the adapter reference is checked
                        // because it may be null or cleared by the time the request returns.
                        if (mAdapter != null && mAdapter.get() != null) {
                            mAdapter.get().notifyDataSetChanged();
                        }
                    }
                });
            } else if (v == tvName && !mComment.notShowInfo && !mComment.userInfo.jid.equals(CurrentUser.getUser().jid)) {
                UserInfoDialog dialog = new UserInfoDialog(mContext, mComment.userInfo);
                dialog.show();
            }
        }
    };

    /**
     * Shared handler for all vote requests; it does nothing, because the UI has already been
     * changed before the request is sent.
     */
    UICallBack<Boolean> mCallback = new UICallBack<Boolean>() {
        @Override
        public void onUICallBack(Boolean aBoolean) {
        }
    };

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, Comment comment) {
        // The root view is kept so that handleData can measure it on every bind.
        rootView = inflater.inflate(R.layout.item_bbs_comment, parent, false);
        mMaxHeight = SystemTool.dip2px(mContext, 108);
        return rootView;
    }

    @Override
    public void handleData(Comment comment, int pos) {
        // Stored first because the click listener reads mComment, and the listeners are reattached
        // below on each bind.
        this.mComment = comment;
        tvFloor.setText(comment.floorCount + "楼");
        tvName.setText(comment.userInfo.nickName);
        tvName.setOnClickListener(mClickListener);
        tvContent.setText(comment.content);
        CommonUtil.setSpannable(mContext, tvContent);

        String time = "";
        try {
            // If ctime cannot be parsed, time stays empty and the line shows only the separator
            // and the department name.
            time = TimeFormatter.formatChatTime(mContext, mFormat.parse(comment.ctime).getTime(), true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvTime.setText(time + "·" + comment.userInfo.deptcName);
        // The selected state is on for any value other than SEX.MALE.
        if (SEX.getSexByString(comment.userInfo.gender) == SEX.MALE) {
            tvTime.setSelected(false);
        } else {
            tvTime.setSelected(true);
        }
        btnPrise.setOnClickListener(mClickListener);
        btnCritistic.setOnClickListener(mClickListener);

        // Restores the button state from the stored vote, since the view may be recycled from
        // another reply. With isHead -1 the counter is marked selected only while headCount is
        // negative, e.g. -2 but not 0.
        switch (mComment.isHead) {
            case -1:
                if (mComment.headCount >= 0) {
                    tvCommentCount.setSelected(false);
                } else {
                    tvCommentCount.setSelected(true);
                }
                btnPrise.setSelected(false);
                btnCritistic.setSelected(true);
                break;
            case 0:
                btnPrise.setSelected(false);
                btnCritistic.setSelected(false);
                tvCommentCount.setSelected(false);
                break;
            case 1:
                tvCommentCount.setSelected(false);
                btnPrise.setSelected(true);
                btnCritistic.setSelected(false);
                break;
        }
        // Sets the baseline that later plusOne and reduceOne calls move from.
        tvCommentCount.setOrignalCount(comment.headCount);
        btnDelete.setOnClickListener(mClickListener);

        // Anonymous replies get the fixed sender icon and no remote avatar. Otherwise the default
        // image is set first, so a recycled view does not keep the previous user's picture while
        // the download runs.
        if(mComment.notShowInfo){
            ivAvatar.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_sender);
        }else {
            ivAvatar.setImageResource(R.drawable.global_default_boy_g);
            if (!TextUtils.isEmpty(comment.userInfo.avatar)) {
                ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(comment.userInfo.avatar, true, "avatar"), ivAvatar);
            }
        }

        // Delete is offered only on the signed-in user's own replies.
        if (comment.userInfo.jid.equals(CurrentUser.getUser().jid)) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        // The container gets three fifths of the measured row height, capped at mMaxHeight. E.g. a
        // measured height of 300px gives 180, and with mMaxHeight at 162 the cap wins.
        rootView.measure(1000, 1000);
        int commentCotionerMaxHeight = (int) (rootView.getMeasuredHeight() / 5f * 3);
        if (commentCotionerMaxHeight > mMaxHeight) {
            commentCotionerMaxHeight = mMaxHeight;
        }
        commentContioner.getLayoutParams().height = commentCotionerMaxHeight;
    }

}
