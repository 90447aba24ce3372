/*
 * Shows a story's likes and comments in a full-screen dialog, with an input bar for posting
 * comments and buttons that pass like, share, visitor and close actions to the hosting
 * StoryFinalActivity or parent StoryFinalFragment. onCreate reads the story detail, target comment
 * id, notify message and user info from the arguments that newInstance builds. onCreateView
 * autowires the views and builds the like header, the adapters and the input controller.
 * onActivityCreated then loads data: it first shows what the passed StoryDetail already holds,
 * then requests the like list and the first page of 20 comments. Later pages are requested using
 * the id of the last loaded comment, guarded by the isLoading flag. Replies put the target's
 * nickname in front of the input and record the target's jid in atUsers, which sendComment sends
 * along with the text.
 */
package com.lorvelix.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.BaseInputViewController;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.components.common.network.data.CommentResult;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.story.controller.adapter.CommentAdapter;
import com.lorvelix.components.story.controller.adapter.PriseAdapter;
import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.StoryFinalActivity;
import com.lorvelix.ui.activity.StoryFinalFragment;
import com.lorvelix.ui.tools.ChineseLengthFilter;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.WrapGridView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.VideoUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Every clickable view is wired to this fragment, so onClick dispatches by view id. The list,
 * scroll and send listeners and the network callbacks are separate classes, each built with a
 * reference to this fragment.
 */
public class StoryCommentFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Log tag for the verbose traces below.
     */
    final static String TAG = StoryCommentFragment.class.getSimpleName();

    /**
     * Taken from storyDetail.info in onCreate. setupViews and loadData read it without a null
     * check, so the arguments must carry a detail that has info.
     */
    private StoryInfo storyInfo;
    private ComponentUserInfo userInfo;
    /**
     * Id of the comment to scroll to once comments are shown. 0, the default when the argument is
     * absent, means no target, because only values above 0 start the search.
     */
    private int pointCommentId;
    StoryDetail storyDetail;
    /**
     * Notification whose stored audit state updateCommentView copies from the matching comment and
     * persists.
     */
    private StoryNotifyMsg notifyMsg;

    /**
     * True when the story's jid equals the current user's jid. It colours the view count and
     * enables the visitor action in onViewNumClick.
     */
    private boolean isMyStory;

    @AndroidView(R.id.btn_close_comment)
    protected View btnCloseComment;

    /**
     * 评论内容列表
     */
    @AndroidView(R.id.layout_scroll_comment_list)
    protected ScrollerLayout scrollLayout;
    @AndroidView(R.id.story_comment_list)
    protected ListView commentListView;

    /**
     * story无法评论提示
     */
    @AndroidView(R.id.input_enable_layout)
    protected View inputEnableLayout;
    @AndroidView(R.id.input_unable_layout)
    protected View inputUnableLayout;
    @AndroidView(R.id.tv_unable_comment)
    protected TextView tvUnableComment;
    @AndroidView(R.id.btn_add_friend)
    protected View btnAddFriend;
    @AndroidView(R.id.btn_send)
    protected View btnSend;
    @AndroidView(R.id.empty_comment)
    protected View emptyComment;
    /**
     * 底部按钮组
     */
    @AndroidView(R.id.tv_view_num)
    protected TextView tvViewNum;
    @AndroidView(R.id.btn_comment)
    protected View btnComment;
    @AndroidView(R.id.btn_prise)
    protected ImageView btnPrise;
    @AndroidView(R.id.btn_share)
    protected View btnShare;
    @AndroidView(R.id.tv_story_ctime)
    protected TextView tvStoryCtime;
    @AndroidView(R.id.iv_story_add)
    protected ImageView ivStoryAdd;
    @AndroidView(R.id.send_load_layout)
    protected View sendLoadLayout;
    @AndroidView(R.id.send_iv)
    protected ImageView sendIv;

    /**
     * headerAdapter wraps commentAdapter so the loading footer can be added and removed without
     * touching the comment data.
     */
    CommentAdapter commentAdapter;
    HeaderAndFooterAdapter headerAdapter;

    /**
     * The like views live in the list header inflated by setupPriseHeader, so they are looked up
     * by hand instead of autowired.
     */
    protected View layoutPrise;// 点赞view
    protected TextView tvPriseNum;
    protected WrapGridView gridviewPrise;
    private PriseAdapter priseAdapter;
    /**
     * These list instances are handed to the adapters in setupViews.
     */
    private List<ComponentUserInfo> priseUsers = new ArrayList<>();
    private List<CommentInfo> comments = new ArrayList<>();

    protected TextView tvCommentNum;
    /**
     * Last count shown in the header; onScreenOn decrements it.
     */
    int commentNum;

    private View rootView;
    /**
     * Inflated once in setupViews and reused, so showLoadingFooter and hideLoadingFooter add and
     * remove the same instance.
     */
    private View loadingView;

    /**
     * Set before each comment-list request; while it is true, loadData and loadMoreComments start
     * no new request.
     */
    boolean isLoading;

    BaseInputViewController inputController;

    /**
     * Packs the values into a Bundle under the keys that onCreate reads back. Fragment arguments
     * are kept when the fragment is recreated, and putSerializable requires each object to be
     * Serializable.
     */
    public static StoryCommentFragment newInstance(StoryDetail storyDetail, int pointCommentId, ComponentUserInfo userInfo, StoryNotifyMsg notifyMsg){
        StoryCommentFragment fragment = new StoryCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.story.detail", storyDetail);
        bundle.putInt("extra.story.comment.id", pointCommentId);
        bundle.putSerializable("extra.story.notify.msg", notifyMsg);
        bundle.putSerializable("extra.story.userinfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置对话框样式
        setStyle(STYLE_NO_TITLE, R.style.FullBaseDialog);

        // Without arguments every field keeps its default; storyDetail and storyInfo stay null.
        if(getArguments() != null){
            storyDetail = (StoryDetail) getArguments().getSerializable("extra.story.detail");
            userInfo = (ComponentUserInfo) getArguments().getSerializable("extra.story.userinfo");
            if(storyDetail != null) {
                storyInfo = storyDetail.info;
                if(storyInfo != null) {
                    // Dereferences storyInfo.jid and the current user, so both must be non-null
                    // here.
                    isMyStory = storyInfo.jid.equals(CurrentUser.getUser().jid);
                    // Fills a missing owner from the separately passed user info, so the nickname
                    // and gender reads in requestChat and updateCommentView have a source.
                    if(storyInfo.userInfo == null){
                        storyInfo.userInfo = userInfo;
                    }
                }
            }
            pointCommentId = getArguments().getInt("extra.story.comment.id",0);
            notifyMsg = (StoryNotifyMsg) getArguments().getSerializable("extra.story.notify.msg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_comment, container);
        // Fills the @AndroidView fields from rootView; it must run before setupViews and
        // bindClickListeners, which use those fields.
        AndroidAutowire.autowireFragment(this, StoryCommentFragment.class, rootView, getActivity());

        setupViews(inflater);
        bindClickListeners();

        return rootView;
    }

    private void setupViews(LayoutInflater inflater){
        //点赞
        setupPriseHeader();

        if(isMyStory) {
            tvViewNum.setTextColor(getResources().getColor(R.color.color_3dc3cd));
        } else {
            tvViewNum.setTextColor(getResources().getColor(R.color.c333333));
        }
        // The view count comes straight from storyInfo.viewnum and is followed by a fixed suffix.
        tvViewNum.setText(storyInfo.viewnum + "次观看");
        tvStoryCtime.setText(CommonUtil.getStoryFormatTime(getActivity(), storyInfo.ctime));
        updatePriseIcon();

        // Uses getDialog().getWindow(); DialogFragment creates its dialog before onCreateView, so
        // the window exists at this point.
        inputController = new BaseInputViewController(getActivity(), rootView, commentListView, ((QDActivity)getActivity()).getTintManager().b(), getDialog().getWindow());
        inputController.setOnSendListener(new StoryCommentSendListener(this));
        // Caps the comment input with ChineseLengthFilter at 1000, measured by that filter's own
        // rule.
        inputController.getMsgEdit().setFilters(new InputFilter[]{new ChineseLengthFilter(1000)});
        inputController.getMsgEdit().addTextChangedListener(new SendButtonTextWatcher(this));
        // The send button starts disabled because the input starts empty; SendButtonTextWatcher,
        // attached above, watches the text.
        btnSend.setEnabled(false);
        btnSend.setOnClickListener(this);
        //点赞与评论列表
        priseAdapter = new PriseAdapter(getActivity(), priseUsers);
        gridviewPrise.setAdapter(priseAdapter);
        commentAdapter = new CommentAdapter(this, comments, storyInfo);
        headerAdapter = new HeaderAndFooterAdapter(commentAdapter);
        // Inflated with a null parent because it is added later as a list footer.
        loadingView = inflater.inflate(R.layout.item_loading_with_txt, null);
        commentListView.setAdapter(headerAdapter);
        commentListView.setOnItemClickListener(new CommentItemClickListener(this));
        commentListView.setOnScrollListener(new CommentScrollListener(this));
        scrollLayout.setScrollStateProvider(new CommentScrollStateProvider(this));

        ivStoryAdd.setOnClickListener(this);
        // The add or chat button is hidden on the user's own story; the icon below is still chosen
        // either way.
        if(CurrentUser.getUser().jid.equals(storyInfo.jid)){
           ivStoryAdd.setVisibility(View.GONE);
        }
        // A talkPriv of 1 selects the chat icon and any other value the add-buddy icon, matching
        // the branch in onClick for iv_story_add.
        if(storyDetail.talkPriv == 1) {
            ivStoryAdd.setImageResource(R.drawable.story_btn_chat_selector);
        } else {
            ivStoryAdd.setImageResource(R.drawable.story_btn_add_buddy_selector);
        }
    }

    /**
     * Adds the footer only when none is present, so repeated calls do not stack loading rows. It
     * also clears isRefreshing.
     */
    final void showLoadingFooter(){
        isRefreshing = false;
        if(headerAdapter.getFooterCount() == 0){
            headerAdapter.addFooterView(loadingView);
        }
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the footer if present and sets isRefreshing; notifyDataSetChanged runs in both
     * cases.
     */
    final void hideLoadingFooter(){
        isRefreshing = true;
        if(headerAdapter.getFooterCount() > 0){
            headerAdapter.removeFooterView(loadingView);
        }
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * While a request is outstanding, isLoading is true and calls are ignored, so at most one page
     * request is started from here at a time.
     */
    final void loadMoreComments(){
        LogUtil.verbose(TAG, "downLoad");
        if (!isLoading) {
            isLoading = true;
            LogUtil.verbose(TAG, "downLoad go on");
            requestMoreComments();
        }
    }

    private void requestMoreComments(){
        LogUtil.verbose(TAG, "loadMore");
        // Pages by comment id: lastId is the id of the last loaded comment, for example 60 for ids
        // [90, 75, 60]. It stays 0, the same cursor loadData sends, when nothing is loaded. Each
        // page asks for 20 comments.
        int lastId = 0;
        if(commentAdapter != null && commentAdapter.getData() != null && !commentAdapter.getData().isEmpty()){
            lastId = commentAdapter.getData().get(commentAdapter.getData().size() - 1).commentid;
        }
        LogUtil.verbose(TAG, "loadMore:lastId:" + lastId);
        new StoryRequestData().getCommentList(storyInfo.jid, storyInfo.storyId, String.valueOf(lastId), 20, new CommentListCallBack2(this));
    }

    boolean isRefreshing = false;

    private CommentInfo replyComment;
    private String replyPrefix;
    /**
     * Ignores the user's own comments and comments whose auditStat is -1. Otherwise it removes the
     * previous reply prefix, puts the new one at the front and keeps the cursor in place. Example:
     * text "回复A:hi" with the cursor at 6 becomes "hi" with the cursor at 2, then "回复Bo:hi" with
     * the cursor at 2 + 5 = 7.
     */
    final void replyToComment(CommentInfo comment, boolean isShowInput){
        if(!comment.userInfo.jid.equals(CurrentUser.getUser().jid)) {
            // The cursor is read before any setText, because setText resets the selection.
            int selectionOffset = inputController.getMsgEdit().getSelectionStart();
            if (comment.auditStat != -1) {
                replyComment = comment;
                if (!TextUtils.isEmpty(replyPrefix)) {
                    String tempStr = inputController.getMsgEditText();
                    // replace removes every occurrence of the old prefix, not only the leading
                    // one, and the cursor shift subtracts one prefix length.
                    if (!TextUtils.isEmpty(tempStr) && tempStr.contains(replyPrefix)) {
                        tempStr = tempStr.replace(replyPrefix, "");
                        inputController.getMsgEdit().setText(tempStr);
                        selectionOffset -= replyPrefix.length();
                    }
                }
                replyPrefix = "回复" + replyComment.userInfo.nickname + ":";
                if (inputController.getMsgEdit().getText() != null) {
                    inputController.getMsgEdit().setText(replyPrefix + inputController.getMsgEditText());
                } else {
                    inputController.getMsgEdit().setText(replyPrefix);
                }
                // The offset is the old cursor shifted right by the new prefix, which stays within
                // the text because the prefix was just put in front.
                inputController.getMsgEdit().setSelection(selectionOffset + replyPrefix.length());
                if (isShowInput && inputController.getMsgEdit() != null && inputController.getMsgEdit().isShown()) {
                    inputController.getMsgEdit().requestFocus();
                    // Posted so the keyboard request runs after the focus change has been
                    // processed.
                    inputController.getMsgEdit().post(new ShowKeyboardRunnable2(this));
                }

                // The mention list is replaced, not appended, so a comment mentions only the most
                // recent reply target.
                if (atUsers != null) {
                    atUsers.clear();
                    atUsers.add(replyComment.userInfo.jid);
                }
            }
        }
    }

    List<String> atUsers = new ArrayList<>();

    /**
     * Sends the trimmed text, so input made only of whitespace is never sent. atUsers goes with
     * the request unchanged. The input is hidden whether or not anything was sent.
     */
    final void sendComment(){
        if (inputController.getMsgEdit().getText() != null) {
            String tempString = inputController.getMsgEdit().getText().toString();
            if (!TextUtils.isEmpty(tempString)) {
                tempString = tempString.trim();
                if(!TextUtils.isEmpty(tempString)) {
                    new StoryRequestData().comment(storyInfo.jid, storyInfo.storyId, tempString, atUsers, new CommentResultCallBack(this));
                }
            }
        }
        inputController.orderToHideInput();
    }

    /**
     * 添加头部视图
     */
    private void setupPriseHeader() {
        // Inflated without a parent because ListView attaches it as a header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.story_comment_header, null, false);
        layoutPrise = headerView.findViewById(R.id.layout_prise);
        tvPriseNum = (TextView) headerView.findViewById(R.id.tv_prise_num);
        tvCommentNum = (TextView) headerView.findViewById(R.id.tv_comment_num);
        gridviewPrise = (WrapGridView) headerView.findViewById(R.id.gridview_prise);
        // Passing false as isSelectable makes the header not clickable as a list item.
        commentListView.addHeaderView(headerView, null, false);
    }

    /**
     * Turns a post result into a list entry with auditStat 0, attributed to the current user
     * through getMyComponentUserInfo; only the comment, id, time and sender are copied from info.
     */
    CommentInfo toCommentInfo(CommentResult.Info info) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.auditStat = 0;
        commentInfo.comment = info.comment;
        commentInfo.commentid = info.commentid;
        commentInfo.ctime = info.ctime;
        commentInfo.fromjid = info.fromjid;
        commentInfo.userInfo = CommonUtil.getMyComponentUserInfo();
        return commentInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView, once the dialog and its window are attached to
        // the activity.
        setFullScreenWindow();

        getDialog().setOnKeyListener(new CommentBackKeyListener(this));

        loadData();
    }

    private void loadData(){
        LogUtil.verbose(TAG, "loadData");
        // Likes and comments already carried by storyDetail are shown at once. Fresh like and
        // comment lists are requested whether or not cached ones exist.
        if(storyDetail != null && storyDetail.goodList != null &&  !storyDetail.goodList.isEmpty()){
            updatePriseView();
        }
        new StoryRequestData().getPriseList(storyInfo.jid, storyInfo.storyId, new PriseListCallBack(this));
        if(storyDetail != null && storyDetail.commentList != null &&  !storyDetail.commentList.isEmpty()){
            updateCommentView();
        }
        // The first page uses cursor "0" and size 20, guarded by isLoading in the same way as
        // loadMoreComments.
        if(!isLoading) {
            isLoading = true;
            new StoryRequestData().getCommentList(storyInfo.jid, storyInfo.storyId, "0", 20, new CommentListCallBack(this));
        }
    }

    /**
     * Guarded by isAdded and priseAdapter because it can run after the fragment is detached or
     * before setupViews. A non-empty goodList shows the header with info.goodnum and clears the
     * empty view; an empty or null list hides the header and restores emptyComment.
     */
    final void updatePriseView(){
        LogUtil.verbose(TAG, "updatePriseView");
        if(isAdded() && priseAdapter != null) {
            if (storyDetail.goodList != null && !storyDetail.goodList.isEmpty()) {
                layoutPrise.setVisibility(View.VISIBLE);
                tvPriseNum.setText(String.format(getString(R.string.story_prise_num), storyDetail.info.goodnum));
                priseAdapter.setData(storyDetail.goodList);
                commentListView.setEmptyView(null);
                LogUtil.verbose(TAG, "ListView.setEmptyView(NULL)");
            } else {
                layoutPrise.setVisibility(View.GONE);
                commentListView.setEmptyView(emptyComment);
            }
        }
    }

    final void updateCommentView(){
        LogUtil.verbose(TAG, "updateCommentView");
        // With no cached comments, the list, count and scroll target are left alone, but the input
        // permissions below are still applied.
        if(storyDetail.commentList != null &&  !storyDetail.commentList.isEmpty()){
            // commentnum arrives as a string, so it goes through setCommentNumFromString, which
            // treats bad text as 0.
            setCommentNumFromString(storyDetail.info.commentnum);
            commentAdapter.setData(storyDetail.commentList);
            int pointIndex = -1;
            LogUtil.verbose(TAG, "mPointCommentId:" + pointCommentId);
            // Finds the first comment whose id equals pointCommentId, then scrolls to it after 500
            // ms so the list has laid out its rows.
            if(pointCommentId > 0){
                for(int i = 0; i < commentAdapter.getData().size(); i++){
                    if(commentAdapter.getData().get(i).commentid == pointCommentId){
                        pointIndex = i;
                        break;
                    }
                }
                // Bounds check so ScrollToCommentRunnable never gets an index outside the current
                // data.
                if (pointIndex >= 0
                        && commentAdapter.getData() != null
                        && pointIndex < commentAdapter.getData().size()) {
                    commentListView.postDelayed(new ScrollToCommentRunnable(this, pointIndex), 500);
                }

                if(notifyMsg != null){
                    if (storyDetail.commentList != null && !storyDetail.commentList.isEmpty()) {
                        for(CommentInfo commentInfo:storyDetail.commentList){
                            if(commentInfo.commentid == pointCommentId){
                                // Only a changed audit state is written. The whole notifyMsg is
                                // serialized into its own stored message body and saved through
                                // StoryMsgEngine under the same msg_id.
                                if(commentInfo.auditStat != notifyMsg.commentInfo.auditStat){
                                    notifyMsg.commentInfo.auditStat = commentInfo.auditStat;
                                    // 将状态更新到notifyMsg中
                                    notifyMsg.mMsg.msg_body = new Gson().toJson(notifyMsg);
                                    StoryMsgEngine.getInstance().updateNotifyMsg(false, notifyMsg.mMsg.msg_id, notifyMsg.mMsg);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A postPriv of 1 shows the input. Any other value shows the disabled notice, whose
        // pronoun follows the owner's gender, and shows the add-friend button only when talkPriv
        // is 1.
        if(storyDetail.postPriv == 1) {
            inputUnableLayout.setVisibility(View.GONE);
            inputEnableLayout.setVisibility(View.VISIBLE);
        } else {
            inputEnableLayout.setVisibility(View.GONE);
            // storyInfo.userInfo may be the object filled in from the arguments in onCreate.
            tvUnableComment.setText(String.format(getString(R.string.story_unable_comment), UserInfo.isGirl(storyInfo.userInfo.gender) ? "她":"他" ));
            inputUnableLayout.setVisibility(View.VISIBLE);
            if(storyDetail.talkPriv == 1){
                //可聊天
                btnAddFriend.setVisibility(View.VISIBLE);
            } else {
                //不可聊天
                btnAddFriend.setVisibility(View.GONE);
            }
            btnAddFriend.setOnClickListener(this);
        }
    }

    /**
     * Parses the server's count; text that is not a number, and null, throw NumberFormatException
     * and fall back to 0. For example "12" gives 12 and "abc" gives 0.
     */
    private void setCommentNumFromString(String commentNumStr){
        int commentNum = 0;
        try {
            commentNum = Integer.valueOf(commentNumStr);
        } catch (NumberFormatException ignored) {
        }
        setCommentNum(commentNum);
    }

    /**
     * Negative counts are clamped to 0, so -3 shows 0. The stored field and the header text always
     * agree after this call.
     */
    void setCommentNum(int commentNum){
        if(commentNum < 0){
            commentNum = 0;
        }
        this.commentNum = commentNum;
        tvCommentNum.setText(String.format(getString(R.string.story_comment_num), commentNum));
    }

    /**
     * Lowers the count by one with a floor of 0, so 1 gives 0 and 0 stays 0. It writes the result
     * back into storyDetail.info.commentnum so the shared detail holds the same value as the
     * header.
     */
    public void onScreenOn(){
        commentNum -= 1;
        if(commentNum < 0){
            commentNum = 0;
        }
        if(storyDetail != null){
            storyDetail.info.commentnum = String.valueOf(commentNum);
        }
        setCommentNum(commentNum);
    }

    /**
     * The send, add and add-friend buttons get their listeners in setupViews and updateCommentView
     * instead.
     */
    private void bindClickListeners(){
        btnCloseComment.setOnClickListener(this);
        tvViewNum.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnPrise.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close_comment:
                closeComment();
                break;
            case R.id.tv_view_num:
                onViewNumClick();
                break;
            case R.id.btn_comment:
                // The keyboard opens only when posting is allowed and the input is on screen;
                // otherwise the tap does nothing.
                if(storyDetail != null && storyDetail.postPriv == 1) {
                    if(inputController.getMsgEdit() != null && inputController.getMsgEdit().isShown()) {
                        inputController.getMsgEdit().requestFocus();
                        inputController.getMsgEdit().post(new ShowKeyboardRunnable(this));
                    }
                }
                break;
            case R.id.btn_prise:
                onPriseClick();
                break;
            case R.id.btn_share:
                shareStory();
                break;
            case R.id.iv_story_add:
                // Same talkPriv test as the icon choice in setupViews: 1 opens the greeting
                // dialog, anything else sends a buddy request.
                if(storyDetail.talkPriv == 1) {
                    showSayHiDialog();
                } else {
                    requestChat();
                }
                break;
            case R.id.btn_send:
                sendComment();
                break;
            case R.id.btn_add_friend:
                ProfileActivity.startFromActivity(getActivity(), storyInfo.jid, null);
                break;
            default:
                break;
        }
    }

    /**
     * Built once on first use and reused, so later shows keep the message content captured the
     * first time.
     */
    Dialog transitDialog;

    /**
     * Builds a TransitMsgContent of type 6 whose content is the story as JSON, including a local
     * thumbnail path. UploadResultCallback receives the same msg object.
     */
    private void showSayHiDialog(){
        if(transitDialog == null) {
            TransitMsgContent msg = new TransitMsgContent();
            msg.msgtype = 6;
            StoryMsg story = new StoryMsg(storyInfo);
            story.localThumb = resolveLocalThumb(story);
            LogUtil.verbose("WLTest", "msg.localThumb:" + story.localThumb);
            if(!TextUtils.isEmpty(story.localThumb) && story.localThumb.startsWith("file://")){
                story.localThumb = story.localThumb.replaceFirst("file://", "");
            }
            msg.content = new Gson().toJson(story).toString();
            transitDialog = DialogUtils.generateTansitDialog(getContext(), msg, new UploadResultCallback(this, msg));
        }
        EditText editText = (EditText) transitDialog.findViewById(R.id.edit_content);
        editText.setHint("Say Hi~~");
        if(!transitDialog.isShowing()) {
            transitDialog.show();
        }
    }

    /**
     * Reverses showSayHiDialog: decodes the JSON back into a StoryMsg, converts it and sends it
     * with its local thumbnail to the story owner. Nothing is sent if createStoryMsg returns null.
     */
    void sendTransitMsg(TransitMsgContent msg){
        StoryMsg story = new Gson().fromJson(msg.content, StoryMsg.class);
        StoryInfo storyInfo = story.tranferToStoryInfo();
        QdOneMsg qdOneMsg = MessageManager.getInstance().createStoryMsg(storyInfo, story.localThumb, this.storyInfo.jid, false);
        if (qdOneMsg != null) {
            MessageManager.getInstance().sendThumbMsg(qdOneMsg, null);
        }
    }

    final void sendTextMessage(String content) {
        // The timestamp is in seconds (milliseconds divided by 1000), and the message goes to the
        // story owner's jid.
        QdOneMsg msg = MessageHelper.buildOneMsgWithContent(1, 0L, content, true, this.storyInfo.jid, 0, System.currentTimeMillis()/1000, null);
        MessageManager.getInstance().sendTextMsg(msg, false, null);
    }

    /**
     * Tries these sources in order: an existing localThumb, then the image loader's disk-cache
     * file for the thumbnail URL, then a source chosen by type. Type "2" makes a video thumbnail
     * from localRes at 360 by 640, type "1" uses localRes directly, and type "3" saves the GIF's
     * current frame as a JPEG. Returns null if none of these applies or writing fails.
     */
    private String resolveLocalThumb(StoryMsg msg) {
        String path = null;
        if(!TextUtils.isEmpty(msg.localThumb)){
            path = msg.localThumb;
        } else {
            File tempFile = ImageLoader.getInstance().getDiskCache().get(MediaManager.getMomentThumbnailUrl(msg.thumb));
            if (tempFile != null && tempFile.exists()) {
                path = tempFile.getAbsolutePath();
            } else {
                if (msg.type.equals("2")) {
                    if(!TextUtils.isEmpty(msg.localRes)) {
                        path = msg.localRes.replaceFirst("file://", "");
                        path = VideoUtils.getVideoThumbnailSized(path, 360, 640);
                    }
                } else if (msg.type.equals("1")) {
                    path = msg.localRes;
                } else if(msg.type.equals("3")) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(msg.localRes.replaceFirst("file://", ""));
                        // A random UUID name in the image cache dir gives each extracted frame its
                        // own file.
                        File newfile = new File(FileUtils.getImageCacheDir() + UUID.randomUUID().toString() + ".jpg");
                        if (newfile.exists()) {
                            newfile.delete();
                        }
                        newfile.createNewFile();
                        FileOutputStream out = new FileOutputStream(newfile);
                        try {
                            // JPEG quality 60. The finally block closes the stream even if
                            // compress throws.
                            gifDrawable.getCurrentFrame().compress(Bitmap.CompressFormat.JPEG, 60, out);
                        } finally {
                            out.close();
                        }
                        path = newfile.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    /**
     * Acts only on the user's own story. The activity and parent-fragment checks are independent,
     * so both hosts are called if both match.
     */
    private void onViewNumClick(){
        if(isMyStory){
            if(isAdded() && getActivity() != null && getActivity() instanceof StoryFinalActivity) {
                ((StoryFinalActivity) getActivity()).openVisitor();
            }
            if(isAdded() && getParentFragment() != null && getParentFragment() instanceof StoryFinalFragment) {
                ((StoryFinalFragment) getParentFragment()).showVisitorDialog();
            }
        }
    }

    /**
     * Clears the host's open flag and resumes playback before dismissing. dismissAllowingStateLoss
     * lets the dialog close even after the host's state has been saved.
     */
    final void closeComment(){
        if(isAdded() && getActivity() != null && getActivity() instanceof StoryFinalActivity) {
            ((StoryFinalActivity) getActivity()).commentOpen = false;
            ((StoryFinalActivity) getActivity()).startPlayback();
        }
        if(isAdded() && getParentFragment() != null && getParentFragment() instanceof StoryFinalFragment) {
            ((StoryFinalFragment) getParentFragment()).commentShowing = false;
            ((StoryFinalFragment) getParentFragment()).startPlayback();
        }
        dismissAllowingStateLoss();
    }

    private void shareStory(){
        if(isAdded() && getActivity() != null && getActivity() instanceof StoryFinalActivity) {
            ((StoryFinalActivity) getActivity()).share();
        }
        if(isAdded() && getParentFragment() != null && getParentFragment() instanceof StoryFinalFragment) {
            ((StoryFinalFragment) getParentFragment()).share();
        }
    }

    /**
     * The host performs the like. The icon and header are then refreshed from storyDetail, so they
     * show whatever myGoodValue and goodList hold right after the host call.
     */
    private void onPriseClick(){
        if(isAdded() && getActivity() != null && getActivity() instanceof StoryFinalActivity) {
            ((StoryFinalActivity) getActivity()).doPraise(false);
        }
        if(isAdded() && getParentFragment() != null && getParentFragment() instanceof StoryFinalFragment) {
            ((StoryFinalFragment) getParentFragment()).doPrise(false);
        }
        updatePriseIcon();
        updatePriseView();
    }

    private void updatePriseIcon(){
        // A myGoodValue of 1 selects the pressed icon; any other value selects the normal
        // selector.
        if(storyDetail.info.myGoodValue == 1){
            btnPrise.setImageResource(R.drawable.story_btn_comment_prise_press);
        } else {
            btnPrise.setImageResource(R.drawable.story_btn_comment_prise_selector);
        }
    }

    /**
     * Read by setSendLoading when loading ends, to choose between the chat icon and the disabled
     * waiting icon.
     */
    boolean canChat = false;

    /**
     * Skips an empty jid. If a stored message matches queryByMsg(jid, 6, 1), it approves the
     * buddy; otherwise it sends an add request with empty text and 6. The loading indicator is
     * shown first.
     */
    private void requestChat(){
        if (!StringCheckUtils.isNullOrEmptyText(storyInfo.jid)) {
            setSendLoading(true);
            QdOneMsg msg = QdOneMsg.queryByMsg(storyInfo.jid, 6, 1);
            if(msg != null){
                UserRequester.getInstance().approveBuddy(storyInfo.jid, storyInfo.userInfo.nickname, new AddBuddyCallback(this));
            } else {
                UserRequester.getInstance().addBuddy(storyInfo.jid, storyInfo.userInfo.nickname, storyInfo.userInfo.avatar, "", 6, new ConfirmAddBuddyCallback(this));
            }
        }
    }

    String pendingText = null;

    /**
     * True shows the looping load animation. False sets the add button's icon and enabled state
     * from canChat, then fades the loading layout from alpha 1 to 0 over 800 ms, with
     * LoadingAnimatorListener attached.
     */
    void setSendLoading(boolean isLoading) {

        if (isLoading) {
            sendLoadLayout.setVisibility(View.VISIBLE);
            // The animation-list resource becomes an AnimationDrawable; setOneShot(false) makes it
            // loop until the layout fades.
            sendIv.setImageResource(R.anim.buddy_load_icon_anim);
            AnimationDrawable anim = (AnimationDrawable) sendIv.getDrawable();
            sendIv.setImageDrawable(anim);
            anim.setOneShot(false);
            sendIv.setImageDrawable(anim);
            anim.start();
        } else {
            if(canChat) {
                ivStoryAdd.setEnabled(true);
                ivStoryAdd.setImageResource(R.drawable.story_btn_chat_selector);
            } else {
                ivStoryAdd.setImageResource(R.drawable.story_btn_wait_agree);
                ivStoryAdd.setEnabled(false);
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(sendLoadLayout, View.ALPHA, 1, 0);
            animator.setDuration(800).start();
            animator.addListener(new LoadingAnimatorListener(this));

        }
    }
}
