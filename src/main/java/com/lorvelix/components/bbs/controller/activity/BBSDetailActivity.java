/*
 * Shows one forum subject with its comments in a list that grows in both directions by offset
 * paging, and lets the user reply to it, reply to a comment, or delete it. onCreate wires the
 * views and picks a start path from the intent: load from the first comment with downLoad, load a
 * window around a given reply with getContentByReplyId, or show the passed subject with no
 * request. The comment window is tracked in shared fields: mUpIndex and mUpPageCount give the next
 * older page, and mDownIndex gives the offset of the next newer comment. isUpLoading and
 * isDownLoading stop overlapping requests, while isUpLoadFinish and isDownLoadFinish record
 * whether a side has more to fetch. getContentByReplyId and both paging callbacks pass the
 * returned subject through examSubject first, and doSend reloads the list around each new reply.
 * finish hands the subject and a delete flag back to the caller.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelix.components.bbs.controller.adapter.BBSListAdapter;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Comment;
import com.lorvelix.components.bbs.model.net.data.ReplyResult;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.model.net.data.SubjectDetailResult;
import com.lorvelix.components.chance.ui.dialog.BottomTwoBtnDialog;
import com.lorvelix.components.common.controller.BaseInputViewController;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;

/**
 * 主题内容详细界面
 */

public class BBSDetailActivity extends QDActivity {
    /**
     * Intent extra keys read in onCreate; EXTRA_SUBJECT is also written back into the result in
     * finish, next to a "delete" flag.
     */
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_SUBJECT_ID = "subject_id";
    public static final String EXTRA_CREATER_JID = "jid";
    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_REPLY_ID = "reply_id";
    public static final String EXTRA_LODE_TYPE = "load_type";
    public static final String EXTRA_TITLE = "title";

    /**
     * Values for EXTRA_LODE_TYPE that select the start path in onCreate; if the intent carries no
     * extras at all, mCurrentLoadType keeps its default 0 and the TYPE_NO_LOAD path runs.
     */
    public static final byte TYPE_NO_LOAD = 0;
    public static final byte TYPE_LOAD_FROM_BEGIN = 1;
    public static final byte TYPE_LOAD_FROM_ITEM = 2;

    /**
     * Page size for both directions; getContentByReplyId asks for twice this many comments in its
     * single window request.
     */
    private static final int PAGE_COUNT = 10;
    private String mCreateJid;

    private byte mCurrentLoadType;
    /**
     * Loading rows added to the wrapping adapter as header or footer while older or newer comments
     * remain to be fetched.
     */
    private View mMoreHeadView;
    private View mMoreFootView;
    /**
     * Reply id taken from the intent for TYPE_LOAD_FROM_ITEM and passed to getContentByReplyId.
     */
    private int mDirectReplyId;

    /**
     * Set to true only after the server confirms a delete, and returned to the caller by finish.
     */
    boolean mDeleted;
    int mChannelId;
    int mBBSId;
    int mOrgId;

    ProgressBar mProgressBarPullUp;
    /**
     * Measured height of the loading row, used by mUploadCallback as the top offset when it
     * restores the reading position after prepending older comments.
     */
    int mLoadingViewHeight;
    View mBtnDelete;
    ListView mListView;
    TextView mTVPullUp;
    private TextView mTvEmpty;
    private TextView mTVTitle;
    Subject mSubject;
    ScrollerLayout mScrollerLayout;
    HeaderAndFooterAdapter mOutAdapter;
    BBSListAdapter mAdapter;
    BaseInputViewController mInputController;
    /**
     * Paging state shared by upLoad, downLoad, their callbacks, the scroll listener and the pull
     * provider: the Loading flags block duplicate requests, and the Finish flags start true and
     * become false only when a response shows more comments on that side.
     */
    boolean isUpLoading;
    boolean isDownLoading;
    boolean isUpLoadFinish = true;
    boolean isDownLoadFinish = true;
    /**
     * mUpIndex is the offset where the next older page starts and mUpPageCount its size, which
     * shrinks below PAGE_COUNT when fewer comments remain above; mDownIndex is the offset of the
     * next newer comment, and 0 means no page has loaded yet.
     */
    int mUpIndex;
    int mDownIndex;
    int mUpPageCount = PAGE_COUNT;



    /**
     * When true, mUploadCallback scrolls to the end of the list instead of keeping the reading
     * position; getContentByReplyId sets it when its window is short, and the idle-scroll path
     * clears it.
     */
    boolean isFocusBottomAfterUpLoad = false;

    //@成员的回复
    Comment mReplyComment;

    //跟楼层容器
    View mDiverHeaderView;


    /**
     * One RequestData per direction, created on first use; getContentByReplyId shares the upward
     * one.
     */
    private RequestData mUploadRequestData;
    private RequestData mDownloadRequestData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current page is set to 2 here and again in onResume, and reset to 0 in onPause.
        EntryModel.getInstance().setCurrentPage(2);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        View view = inflater.inflate(R.layout.activity_bbs_detail, parent, false);
        setContentView(view);

        findViewById(R.id.btn_send).setOnClickListener(mClickListener);
        findViewById(R.id.btn_delete).setOnClickListener(mClickListener);
        findViewById(R.id.btn_back).setOnClickListener(mClickListener);
        mBtnDelete = findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(mClickListener);
        // The delete button stays hidden until examSubject or the TYPE_NO_LOAD path finds that the
        // current user's jid matches the subject creator's jid.
        mBtnDelete.setVisibility(View.GONE);
        mTVTitle = (TextView) findViewById(R.id.tv_title);

        mListView = (ListView) findViewById(R.id.lv_bbs_detail);
        mScrollerLayout = (ScrollerLayout) findViewById(R.id.ll_bbs_detail_scroll);
        mTvEmpty = (TextView)findViewById(R.id.tv_empty);

        // Divider row placed above the subject once the list reaches the first comment; it and the
        // loading header are not meant to be shown together.
        mDiverHeaderView = new View(this);
        mDiverHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mDiverHeaderView.setBackgroundResource(R.drawable.diver_20px_transprent);

        mInputController = new BaseInputViewController(this, view, mListView,mTintManager.b());
        mInputController.setOnSendListener(new BaseInputViewController.OnSendListener() {
            @Override
            public void onSend() {
                doSend();
            }
        });

        // Header and footer each get their own inflated row, because one View instance cannot sit
        // in two places in the list.
        mMoreHeadView = inflater.inflate(R.layout.item_loading_with_txt, null);
        mMoreFootView = inflater.inflate(R.layout.item_loading_with_txt, null);
        mAdapter = new BBSListAdapter(this);
        // The wrapper adds header and footer rows, so list positions include them; onItemClick
        // therefore reads items through mOutAdapter rather than mAdapter.
        mOutAdapter = new HeaderAndFooterAdapter(mAdapter);
        mListView.setAdapter(mOutAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        // Measured once here so its height is known before it is ever laid out.
        mMoreHeadView.measure(1000, 500);
        mLoadingViewHeight = mMoreHeadView.getMeasuredHeight();

        // Separate indicator placed in the ScrollerLayout below the list, not in the adapter; the
        // pull states below drive its text and progress bar.
        View footerView = inflater.inflate(R.layout.item_loading_with_txt, mScrollerLayout, false);
        footerView.setVisibility(View.VISIBLE);
        mTVPullUp = (TextView) footerView.findViewById(R.id.tv_loading);
        mProgressBarPullUp = (ProgressBar) footerView.findViewById(R.id.pg_loading);
        mTVPullUp.setVisibility(View.INVISIBLE);
        mProgressBarPullUp.setVisibility(View.INVISIBLE);
        mScrollerLayout.addBottomView(footerView);

        mScrollerLayout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullDown() {
                return false;
            }

            @Override
            public boolean canPullUp() {
                // Pull-up is allowed when the subject is known, no newer page is pending and the
                // list has no rows, or when the last row is visible and its bottom sits within the
                // list's height; any exception while reading the rows yields false.
                try {
                    if (isDownLoadFinish && mSubject != null && mListView != null && mListView.getChildCount()==0){
                        return true;
                    }

                    if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 && (mListView.getChildAt(mListView.getChildCount() - 1) != null)) {
                        if (mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight()) {
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });

        mScrollerLayout.setOnPullListener(new ScrollerLayout.OnPullListener() {
            @Override
            public void onPullDown(float yOffset) {
            }

            @Override
            public void onPullUp(float yOffset) {
            }

            @Override
            public void onPullStateChange(byte state) {
                // State 3 starts downLoad and shows the loading text, state 7 shows the load-more
                // prompt, and states 2 and 0 clear the indicator, or show the empty text when the
                // adapter holds at most one item, which is just the subject.
                switch (state) {
                    case 3:
                        mTVPullUp.setText("正在加载...");
                        mTVPullUp.setVisibility(View.VISIBLE);
                        mProgressBarPullUp.setVisibility(View.VISIBLE);
                        downLoad();
                        break;
                    case 7:
                        mTVPullUp.setText("加载更多...");
                        mTVPullUp.setVisibility(View.VISIBLE);
                        mProgressBarPullUp.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                    case 0:
                        if(mAdapter.getCount()<=1 && mSubject != null){
                            //没有人回复
                            setEmptyText();
                        }else {
                            mTVPullUp.setText("");
                            mProgressBarPullUp.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle list triggers paging: at the top with older pages left it loads
                // upward and keeps the reading position; otherwise at the last row of the wrapping
                // adapter, footer included, with newer pages left it loads downward.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getFirstVisiblePosition() == 0 && !isUpLoadFinish) {
                            //准备加载上面
                            isFocusBottomAfterUpLoad = false;
                            upLoad();
                        } else if (!isDownLoadFinish && view.getLastVisiblePosition() == mOutAdapter.getCount() - 1) {
                            //准备加载下面
                            downLoad();
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //初始化，设置数据
        if (getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString(EXTRA_TITLE);
            // A passed Subject takes precedence over the separate channel, subject and creator
            // extras.
            mSubject = (Subject) getIntent().getSerializableExtra(EXTRA_SUBJECT);
            if (mSubject != null) {
                mChannelId = mSubject.channelId;
                mBBSId = mSubject.id;
                mCreateJid = mSubject.userInfo.jid;
            } else {
                mChannelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, 0);
                mBBSId = getIntent().getIntExtra(EXTRA_SUBJECT_ID, 0);
                mCreateJid = getIntent().getStringExtra(EXTRA_CREATER_JID);
            }
            mCurrentLoadType = getIntent().getByteExtra(EXTRA_LODE_TYPE, TYPE_LOAD_FROM_BEGIN);
            // With no title extra, the title falls back to the organisation alias from the local
            // entry.
            if(!TextUtils.isEmpty(title)){
                mTVTitle.setText(title);
            }else {
                mTVTitle.setText(EntryModel.getInstance().getLocalEntry().orgInfo.alias);
            }
        }

        // Read even when the intent has no extras, since every request below needs it.
        mOrgId = EntryModel.getInstance().getLocalEntry().orgInfo.id;



        //初始化数据
        switch (mCurrentLoadType) {
            case TYPE_LOAD_FROM_ITEM:
                mDirectReplyId = getIntent().getIntExtra(EXTRA_REPLY_ID, 0);
                getContentByReplyId(mDirectReplyId);
                break;
            case TYPE_LOAD_FROM_BEGIN:
                downLoad();
                break;
            case TYPE_NO_LOAD:
                //延后添加当前的数据
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(mSubject!=null){
                            mOutAdapter.addHeaderView(mDiverHeaderView);
                            mAdapter.addItem(mSubject);
                            // Only the subject is in the list at this point, so the empty-reply
                            // prompt is shown.
                            setEmptyText();
                            //判断是不是自己创建的贴子
                            if (CurrentUser.getUserInfo().jid.equals(mSubject.userInfo.jid)){
                                mBtnDelete.setVisibility(View.VISIBLE);
                            }else {
                                mBtnDelete.setVisibility(View.GONE);
                            }
                            mOutAdapter.notifyDataSetChanged();
                        }
                    }
                }, 200);
                break;
        }
    }


    /**
     * Used whenever the list holds only the subject and no comment has been fetched.
     */
    final void setEmptyText() {
        mTVPullUp.setText("还没有人回复，你来说两句吧");
        mTVPullUp.setVisibility(View.VISIBLE);
        mProgressBarPullUp.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        EntryModel.getInstance().setCurrentPage(2);
        super.onResume();
    }

    @Override
    protected void onPause() {
        EntryModel.getInstance().setCurrentPage(0);
        super.onPause();
    }

    /**
     * Fetches one window of up to PAGE_COUNT * 2 comments around replyId and rebuilds the list and
     * both sides' paging state from pageInfo.offset, the offset of its first comment. Example:
     * offset 25 with 20 comments gives mDownIndex 45, mUpIndex 15, mUpPageCount 10, a loading
     * header, and a loading footer since 20 is the full window. With offset 4, mUpIndex becomes 0
     * and mUpPageCount 4.
     */
    final void getContentByReplyId(int replyId) {
        if (mUploadRequestData == null) {
            mUploadRequestData = new RequestData();
        }
        mUploadRequestData.getSubjectDetailAndCommentsByReplyId(mOrgId, mChannelId, mBBSId, replyId, PAGE_COUNT * 2, new UICallBack<SubjectDetailResult>() {
            @Override
            public void onUICallBack(SubjectDetailResult subjectDetailResult) {
                // Everything is cleared before the result is checked, so a null result leaves an
                // empty list.
                mAdapter.clear();
                mOutAdapter.clearHeaders();
                mOutAdapter.clearFooter();
                dismissProgressDialog();
                if (subjectDetailResult != null) {
                    // When the subject is missing or not in audit state 0, examSubject has already
                    // replaced the list with the deleted message, so nothing more is done.
                    if(!examSubject(subjectDetailResult.subjectInfo)){
                        return;
                    }
                    if (subjectDetailResult.mComments != null) {
                        for (int i = 0; i < subjectDetailResult.mComments.size(); i++){
                            Comment comment = subjectDetailResult.mComments.get(i);
                            // Comments by the subject's creator have their nickname replaced and
                            // notShowInfo set; the comment objects are changed in place before
                            // they reach the adapter.
                            if (comment.userInfo.jid.equals(mSubject.userInfo.jid)){
                                //标记楼主的回复
                                comment.userInfo.nickName = "楼主";
                                comment.notShowInfo = true;
                            }
                        }
                        mTVPullUp.setText("");
                        mAdapter.addItems(subjectDetailResult.mComments);
                        mDownIndex = subjectDetailResult.pageInfo.offset + subjectDetailResult.mComments.size();
                        if (subjectDetailResult.pageInfo.offset > 0) {
                            if (subjectDetailResult.pageInfo.offset > PAGE_COUNT) {
                                mUpIndex = subjectDetailResult.pageInfo.offset - PAGE_COUNT;
                                mUpPageCount = PAGE_COUNT;
                            } else {
                                mUpIndex = 0;
                                mUpPageCount = subjectDetailResult.pageInfo.offset;
                            }
                            isUpLoadFinish = false;
                            // The window holds fewer than PAGE_COUNT comments while older ones
                            // exist, so an upward load runs at once and the method returns early.
                            // The footer step below is skipped, and mUploadCallback finishes the
                            // layout and scrolls to the bottom.
                            if (subjectDetailResult.mComments.size() < PAGE_COUNT) {
                                Log.w("ddddd", "upload");
                                //调用上面加载，滚动到底部之后，然后在滚动到最下面
                                isFocusBottomAfterUpLoad = true;
                                upLoad();
                                return;
                            } else {
                                addMoreHeader();
                            }
                        } else {
                            //进行添加头部文件
                            mUpIndex = 0;
                            isUpLoadFinish = true;
                            removeMoreHeader();
                            mAdapter.addItemFromHead(subjectDetailResult.subjectInfo);
                            addDiverHeader();
                        }
                        // The request asks for PAGE_COUNT * 2 comments; any count below that marks
                        // the downward side as finished.
                        if (subjectDetailResult.mComments.size() < PAGE_COUNT * 2) {
                            isDownLoadFinish = true;
                            removeMoreFooter();
                            mListView.clearFocus();
                            mOutAdapter.notifyDataSetChanged();
                            // Both branches finish by moving the selection to the end of the
                            // rebuilt list; the else branch also keeps the loading footer so
                            // scrolling can fetch more.
                            mListView.setSelection(mOutAdapter.getCount());
                        } else {
                            addMoreFooter();
                            isDownLoadFinish = false;
                            mListView.clearFocus();
                            mOutAdapter.notifyDataSetChanged();
                            mListView.setSelection(mOutAdapter.getCount() - 1);
                        }
                    }
                } else {
                    mAdapter.clear();
                    mOutAdapter.notifyDataSetChanged();
                }
                // The empty view is attached only once a first result has arrived.
                mListView.setEmptyView(findViewById(R.id.empty_view));
            }
        });
    }


    /**
     * A call while a request is in flight is dropped; the request asks for mUpPageCount comments
     * starting at mUpIndex.
     */
    final void upLoad() {
        if (!isUpLoading) {
            isUpLoading = true;
            if (mUploadRequestData == null){
                mUploadRequestData = new RequestData();
            }
            mUploadRequestData.getSubjectDetailAndCommentsByOffest(mOrgId, mChannelId, mBBSId, mUpIndex, mUpPageCount, mUploadCallback);
        }
    }


    /**
     * Same guard as upLoad; always asks for PAGE_COUNT comments starting at mDownIndex.
     */
    final void downLoad() {
        if (!isDownLoading) {
            isDownLoading = true;
            if (mDownloadRequestData == null){
                mDownloadRequestData = new RequestData();
            }
            mDownloadRequestData.getSubjectDetailAndCommentsByOffest(mOrgId, mChannelId, mBBSId, mDownIndex, PAGE_COUNT, mDownloadCallback);
        }
    }

    /**
     * The count checks make repeated add and remove calls harmless, so the list never gets a
     * second loading footer.
     */
    final void addMoreFooter() {
        if (mOutAdapter.getFooterCount() == 0) {
            mOutAdapter.addFooterView(mMoreFootView);
        }
    }

    final void removeMoreFooter() {
        if (mOutAdapter.getFooterCount() > 0) {
            mOutAdapter.removeFooterView(mMoreFootView);
        }
    }
    /**
     * Adds the divider only when the adapter has no header, so callers remove the loading header
     * first and let the divider take its place.
     */
    final void addDiverHeader(){
        if (mOutAdapter.getHeaderCount() == 0){
            mOutAdapter.addHeaderView(mDiverHeaderView);
        }
    }
    final void removeMoreHeader() {
        if (mOutAdapter.getHeaderCount() > 0) {
            mOutAdapter.removeHeaderView(mMoreHeadView);
        }
    }

    final void addMoreHeader() {
        if (mOutAdapter.getHeaderCount() == 0) {
            mOutAdapter.addHeaderView(mMoreHeadView);
        }
    }

    /**
     * Accepts the subject only when it is non-null with audit state 0, stores it as mSubject, and
     * shows the delete button to its creator. Otherwise it detaches the list adapter, shows the
     * deleted text in the empty view, hides the input area, and returns false so the caller stops.
     */
    final boolean examSubject(Subject subject){
        if (subject != null && subject.auditState == 0){
            mSubject = subject;
            //判断是不是自己创建的贴子
            if (CurrentUser.getUserInfo().jid.equals(mSubject.userInfo.jid)){
                mBtnDelete.setVisibility(View.VISIBLE);
            }else {
                mBtnDelete.setVisibility(View.GONE);
            }
            return true;
        }else {
            if (mListView.getEmptyView() == null){
                mListView.setEmptyView(findViewById(R.id.empty_view));
            }
            mTvEmpty.setText("该帖已删除");
            mListView.setAdapter(null);
            findViewById(R.id.input_layout).setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Prepends one older page and moves mUpIndex back. Example: offset 15 with 10 comments gives
     * mUpIndex 5 and count 10; offset 5 with 10 gives mUpIndex 0 and count 5; offset 0 with 5
     * comments marks the top reached and adds the subject.
     */
    private UICallBack<SubjectDetailResult> mUploadCallback = new UICallBack<SubjectDetailResult>() {
        @Override
        public void onUICallBack(SubjectDetailResult subjectDetailResult) {
            isUpLoading = false;
            dismissProgressDialog();
            if (subjectDetailResult != null) {
            	if(!examSubject(subjectDetailResult.subjectInfo)){
            		return;
            	}
                if (subjectDetailResult.mComments != null) {
                    for (int i = 0; i < subjectDetailResult.mComments.size(); i++){
                        Comment comment = subjectDetailResult.mComments.get(i);
                        if (comment.userInfo.jid.equals(mSubject.userInfo.jid)){
                            //标记楼主的回复
                            comment.userInfo.nickName = "楼主";
                            comment.notShowInfo = true;
                        }
                    }
                    mAdapter.addItemsFromHead(subjectDetailResult.mComments);
                    // The top is reached when the page is short or starts at offset 0; only then
                    // is the subject prepended, so it appears once, above every comment.
                    if (subjectDetailResult.mComments.size() < PAGE_COUNT
                            || subjectDetailResult.pageInfo.offset == 0) {
                        mUpIndex = 0;
                        mUpPageCount = PAGE_COUNT;
                        isUpLoadFinish = true;
                        removeMoreHeader();
                        mAdapter.addItemFromHead(mSubject);
                        addDiverHeader();
                    } else {
                        if (subjectDetailResult.pageInfo.offset > PAGE_COUNT) {
                            mUpIndex = subjectDetailResult.pageInfo.offset - PAGE_COUNT;
                            mUpPageCount = PAGE_COUNT;
                        } else {
                            mUpIndex = 0;
                            mUpPageCount = subjectDetailResult.pageInfo.offset;
                        }
                        addMoreHeader();
                        isUpLoadFinish = false;
                    }
                    mListView.clearFocus();
                    mOutAdapter.notifyDataSetChanged();
                    // Without the bottom flag, the first previously shown comment sits after the
                    // header row and the new comments, at position size + 1, and is placed one
                    // loading-row height from the top, so the view does not jump.
                    if (isFocusBottomAfterUpLoad) {
                        mListView.setSelection(mOutAdapter.getCount() - mOutAdapter.getFooterCount());
                    } else {
                        mListView.setSelectionFromTop(subjectDetailResult.mComments.size() + 1, mLoadingViewHeight);
                    }
                }
            } else {
                // On a failed request the loading header is removed but isUpLoadFinish is left
                // unchanged, so a later idle scroll at the top can try again.
                removeMoreHeader();
            }
            mListView.setEmptyView(findViewById(R.id.empty_view));
        }
    };

    /**
     * Appends one newer page and advances mDownIndex. Example: from 0, a page of 10 comments makes
     * it 10 and keeps the footer; a following page of 3 makes it 13 and marks the bottom reached.
     */
    private UICallBack<SubjectDetailResult> mDownloadCallback = new UICallBack<SubjectDetailResult>() {
        @Override
        public void onUICallBack(SubjectDetailResult subjectDetailResult) {
            isDownLoading = false;
            dismissProgressDialog();
            // The pull state is reset first so the pull-up indicator settles even when the
            // response is null or the subject is rejected.
            mScrollerLayout.clearState();
            if (subjectDetailResult != null) {
            	if(!examSubject(subjectDetailResult.subjectInfo)){
            		return;
            	}
                //如果下面索引是0的话，需要重新清理
                if (mDownIndex == 0) {
                    mAdapter.clear();
                    mAdapter.addItem(mSubject);
                    isUpLoadFinish = true;
                    addDiverHeader();
                }
                if (subjectDetailResult.mComments != null && subjectDetailResult.mComments.size() > 0) {
                    mTVPullUp.setText("");
                    for (int i = 0; i < subjectDetailResult.mComments.size(); i++){
                        Comment comment = subjectDetailResult.mComments.get(i);
                        if (comment.userInfo.jid.equals(mSubject.userInfo.jid)){
                            //标记楼主的回复
                            comment.userInfo.nickName = "楼主";
                            comment.notShowInfo = true;
                        }
                    }
                    mAdapter.addItems(subjectDetailResult.mComments);
                    mDownIndex += subjectDetailResult.mComments.size();
                    if (subjectDetailResult.mComments.size() < PAGE_COUNT) {
                        removeMoreFooter();
                        isDownLoadFinish = true;
                    } else {
                        addMoreFooter();
                        isDownLoadFinish = false;
                    }
                    mOutAdapter.notifyDataSetChanged();
                } else {
                    // An empty page at offset 0 means the subject has no replies and shows the
                    // prompt; a later empty page only drops the footer. In both cases the bottom
                    // is marked reached.
                    if (mDownIndex == 0) {
                    		setEmptyText();
                        mOutAdapter.notifyDataSetChanged();
                    } else {
                        removeMoreFooter();
                    }
                    isDownLoadFinish = true;
                }
            } else {
                // On a failed request the footer is removed but isDownLoadFinish stays as it was.
                removeMoreFooter();
            }
            mListView.setEmptyView(findViewById(R.id.empty_view));
        }
    };

    /**
     * Sends only non-empty text. If the text still contains the current @ prefix and a comment was
     * picked, it goes out as a reply to that comment, otherwise as a reply to the subject. On
     * success the input is cleared and the list is reloaded around the new reply id; on failure
     * only the progress dialog is closed.
     */
    final void doSend() {
        if (mInputController.getMsgEdit().getText() != null) {
            String sendMsg = mInputController.getMsgEdit().getText().toString();
            if (!TextUtils.isEmpty(sendMsg)) {
                showProgressDialog("请稍候...");
                if (!TextUtils.isEmpty(mATStr) && sendMsg.contains(mATStr) && mReplyComment != null) {
                    // The full input text, @ prefix included, is sent as the reply body.
                    new RequestData().replyReply(mOrgId, mChannelId, mBBSId, mInputController.getMsgEdit().getText().toString(), mReplyComment.userInfo.jid, mReplyComment.id, new UICallBack<ReplyResult>() {
                        @Override
                        public void onUICallBack(ReplyResult replyResult) {
                            if (replyResult != null) {
                                //回复成功
                                mInputController.clearMsgEditText();
                                showToast("回复成功");
                                // The progress dialog opened above is closed inside
                                // getContentByReplyId's callback.
                                getContentByReplyId(replyResult.replyId);
                            } else {
                                showToast("回复失败");
                                dismissProgressDialog();
                            }
                            mInputController.hideInputKeyboard(BBSDetailActivity.this);
                            if (replyResult != null && mSubject != null) {
                                // The reply count is raised locally so the subject returned by
                                // finish carries the new count.
                                mSubject.replyCount++;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    new RequestData().replySubject(mOrgId, mChannelId, mBBSId, mInputController.getMsgEdit().getText().toString(), new UICallBack<ReplyResult>() {
                        @Override
                        public void onUICallBack(ReplyResult replyResult) {
                            if (replyResult != null) {
                                //回复成功
                                showToast("回复成功");
                                mInputController.clearMsgEditText();
                                getContentByReplyId(replyResult.replyId);
                            } else {
                                showToast("回复失败");
                                dismissProgressDialog();
                            }
                            mInputController.hideInputKeyboard(BBSDetailActivity.this);
                            if (replyResult != null && mSubject != null) {
                                mSubject.replyCount++;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            } else {
                showToast("请输入回复内容");
            }
        }
    }

    /**
     * A result is set only when a subject is known; both the back button and a confirmed delete
     * end up here.
     */
    @Override
    public void finish() {
        if (mSubject != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SUBJECT, mSubject);
            intent.putExtra("delete", mDeleted);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.btn_send:
                    doSend();
                    break;
                case R.id.btn_delete:
                    // The prompt quotes the first 5 characters of the content and adds "..." when
                    // it is longer, so "abcdefgh" shows as "abcde...". The button only becomes
                    // visible after a subject has been set.
                    BottomTwoBtnDialog sureDialog = new BottomTwoBtnDialog(BBSDetailActivity.this,"要删除帖子" + (mSubject.content.length() > 5 ? (mSubject.content.substring(0,5) + "..."):mSubject.content) + "吗？","取消","删除",false);
                    sureDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // The delete request goes out only when the dialog reports position 2.
                            if (position == 2){
                                showProgressDialog("正在删除...");
                                RequestData data = new RequestData();
                                data.deleteSubject(mOrgId, mChannelId, mBBSId, new UICallBack<Boolean>() {
                                    @Override
                                    public void onUICallBack(Boolean isDelete) {
                                        if (isDelete != null && isDelete){
                                            showToast("已删除");
                                            mDeleted = true;
                                            // mDeleted is set before finish so the result carries
                                            // delete as true.
                                            finish();
                                        }else {
                                            showToast("删除失败");
                                        }
                                        dismissProgressDialog();
                                    }
                                });
                            }
                        }
                    });
                    sureDialog.show();
                    break;
            }
        }
    };
    private String TAG = "send-test";
    String mATStr;
    /**
     * 回复我回复的人
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Rows whose item is not a Comment, such as the subject, are ignored.
        	if(mOutAdapter.getItem(position) != null && mOutAdapter.getItem(position) instanceof Comment){
	            Comment comment = (Comment) mOutAdapter.getItem(position);
                // The cursor is read before the text is rewritten so it can be shifted by the
                // prefix lengths.
                int cursor = mInputController.getMsgEdit().getSelectionStart();
                //判断该条数据是否可以回复
                if (comment.auditState == 0){
                	mReplyComment = comment;
                    // Any earlier prefix is removed before the new one is added, so the input
                    // holds a single prefix. Example: an 8-character old prefix with the cursor at
                    // 12 moves it to 4, and a new 9-character prefix puts it at 13.
                    if(!TextUtils.isEmpty(mATStr)){
                        //先进行替换，在进行添加
                        String ssText = mInputController.getMsgEditText();
                        if(!TextUtils.isEmpty(ssText) && ssText.contains(mATStr)){
                            String sstr = ssText.replace(mATStr, "");
                            mInputController.getMsgEdit().setText(sstr);
                            cursor -= mATStr.length();
                        }
                    }
                    mATStr = "@" + mReplyComment.floorCount + "楼 " + mReplyComment.userInfo.nickName + ":";
                    if (mInputController.getMsgEdit().getText() != null){
                        // The new prefix goes in front of whatever text is left.
                        mInputController.getMsgEdit().setText(mATStr + mInputController.getMsgEditText());
                    }else {
                        mInputController.getMsgEdit().setText(mATStr);
                    }
                    mInputController.getMsgEdit().setSelection(cursor+mATStr.length());
                	mInputController.showInputKeyboard(BBSDetailActivity.this);
                }
        	}
        }
    };
}
