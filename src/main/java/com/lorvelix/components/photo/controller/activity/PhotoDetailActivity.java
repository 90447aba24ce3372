/*
 * Shows one photo post in detail. onCreate wires the views, and initData fills the author header,
 * template area and tag row from the PhotoInfo passed in the intent. When the intent is flagged as
 * a notification launch, the post is fetched again. On success refreshTag redraws the tags, and
 * once they are added, a popup built by intialPopuWindow appears above the notified tag with the
 * praising user's details. Tag clicks toggle praise or ask to delete. The right title button
 * deletes the user's own post or blocks another author, and isDestory stops late network replies
 * from touching views.
 */
package com.lorvelix.components.photo.controller.activity;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.controller.ViewProviderImpl;
import com.lorvelix.components.photo.model.TempleteManager;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoDetail;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.PhotoTags;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.components.photo.view.PhotoTagLayout;
import com.lorvelix.components.photo.view.TempleteLayout;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

public class PhotoDetailActivity extends PhotoBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. EXTRA_PHOTO_INFO carries a Serializable PhotoInfo. EXTRA_FROM_NOTIFY is
     * read with a default of false and decides whether EXTRA_PRISE_USER and EXTRA_PHOTO_TAG are
     * read and the detail is refetched.
     */
    public static final String EXTRA_PHOTO_INFO = "extra.photo.info";
    public static final String EXTRA_PRISE_USER = "extra.photo.prise_user";
    public static final String EXTRA_PHOTO_TAG = "extra.photo.tag";
    public static final String EXTRA_FROM_NOTIFY = "extra.photo.notify";

    @AndroidView(R.id.actionbar_back)
    private ImageView leftBtn;
    @AndroidView(R.id.civ_avatar)
    private ImageView mAvatarView;
    @AndroidView(R.id.tv_nick)
    private TextView mNickName;
    @AndroidView(R.id.right_btn)
    ImageView rightBtn;
    @AndroidView(R.id.tv_friends_num)
    private TextView mFriendsNum;
    @AndroidView(R.id.tv_org_cname)
    private TextView mOrgCname;
    @AndroidView(R.id.layout_template)
    private TempleteLayout mTemplateLayout;
    @AndroidView(R.id.divider_bottom)
    private View mDivier;

    @AndroidView(R.id.layout_tag_like)
    PhotoTagLayout mTagLayout;
    /**
     * Shown only when the refetched post is missing, so the title keeps a separating line over the
     * empty view.
     */
    @AndroidView(R.id.view_divider)
    View mDivder;
    /**
     * Holds the delete-tag confirmation so its own buttons and onDestroy can dismiss it; both
     * buttons reset it to null after dismissing.
     */
    Dialog mDialog;
    PhotoInfo mPhotoInfo;
    /**
     * Built once inside refreshTag's delayed task; the null check there keeps later tag-add
     * callbacks from building a second one.
     */
    PopupWindow mPopuWindow;
    /**
     * Set only from notification extras; the popup needs this, mPriseTag and mPhotoInfo.tags all
     * non-null.
     */
    UserInfo mPriseUserInfo;
    PhotoTags mPriseTag;
    @AndroidView(R.id.scrollview_photo_detail)
    ScrollView mScrollView;

    /**
     * Replaces mScrollView when the fetched detail is null or has no info.
     */
    @AndroidView(R.id.layout_empty)
    View mEmptyView;
    @AndroidView(R.id.tv_empty)
    TextView mTVEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        // Fills every @AndroidView field from the layout just set, so it must follow
        // setContentView and precede initTitle and initView, which use those fields.
        AndroidAutowire.autowire(this, this.getClass());
        initTitle();
        initView();
        if (getIntent().getExtras() != null) {
            mPhotoInfo = (PhotoInfo) getIntent().getExtras().getSerializable(EXTRA_PHOTO_INFO);
            // The page is first drawn from the intent's PhotoInfo so it shows at once; the refetch
            // below may replace mPhotoInfo later.
            initData();
            if (getIntent().getExtras().getBoolean(EXTRA_FROM_NOTIFY,false)){
                Serializable serializableUser = getIntent().getExtras().getSerializable(EXTRA_PRISE_USER);
                if (serializableUser != null) {
                    mPriseUserInfo = (UserInfo) serializableUser;
                }
                Serializable serializableTag = getIntent().getExtras().getSerializable(EXTRA_PHOTO_TAG);
                if (serializableTag != null) {
                    mPriseTag = (PhotoTags) serializableTag;
                }
                RequestData requestData = new RequestData();
                // Fetches by the post author's jid and the group id; the reply arrives through
                // UICallBack.
                requestData.getDetail(mPhotoInfo.jid,mPhotoInfo.groupid,new UICallBack<PhotoDetail>() {
                    @Override
                    public void onUICallBack(PhotoDetail photoDetail) {
                        // The reply can come after the activity is destroyed, so all view work is
                        // skipped once isDestory is set.
                        if (!isDestory) {
                            if (photoDetail != null && photoDetail.info != null) {
                                // Only the tag row is re-rendered from the fetched info; the
                                // header and template keep showing the intent's data.
                                mPhotoInfo = photoDetail.info;
                                refreshTag();
                            } else {
                                // A null detail or null info is treated as a deleted post: the
                                // status bar tint changes, the menu button hides and the empty
                                // view replaces the content.
                                mTintManager.setStatusBarTintResource(R.color.white_75_transparent);
                                rightBtn.setVisibility(View.INVISIBLE);

                                mEmptyView.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.GONE);

                                //标题的区分条要显示
                                mDivder.setVisibility(View.VISIBLE);
                                mTVEmpty.setText("已经被删除");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the popup is open, the first back press only closes it; the next one leaves the
        // activity.
        if (mPopuWindow != null && mPopuWindow.isShowing()) {
            mPopuWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    boolean isDestory;

    @Override
    protected void onDestroy() {
        // Set before dismissing anything so a network callback that runs afterwards sees it.
        isDestory = true;
        if (mPopuWindow != null && mPopuWindow.isShowing()) {
            mPopuWindow.dismiss();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Redraws the tag row from the fetched mPhotoInfo with the same second argument, 3, as
     * initData, then waits for PhotoTagLayout to report the tags were added before looking for the
     * notified tag.
     */
    final void refreshTag() {
        mTagLayout.setData(mPhotoInfo.tags, 3);
        mTagLayout.setOnAddTagListener(new PhotoTagLayout.OnAddTagListener() {
            @Override
            public void onAddTagFinish() {
                // Child positions are read 100 ms after the add callback rather than inside it.
                mTagLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPriseUserInfo != null && mPriseTag != null && mPhotoInfo.tags != null) {
                            if (mPopuWindow == null) {
                                // Matches by tagid and takes child k as the view for tag k, so
                                // PhotoTagLayout's children must stay in the order of
                                // mPhotoInfo.tags.
                                for (int k = 0; k < mPhotoInfo.tags.size(); k++) {
                                    if (mPriseTag.tagid.equals(mPhotoInfo.tags.get(k).tagid)) {
                                        final View child = mTagLayout.getChildAt(k);
                                        int[] locationOnScreenChild = new int[2];
                                        child.getLocationOnScreen(locationOnScreenChild);
                                        mPopuWindow = intialPopuWindow(child);

                                        int[] locationOnScreenScroll = new int[2];
                                        mScrollView.getLocationOnScreen(locationOnScreenScroll);
                                        // Checks whether the tag's bottom is below the visible
                                        // scroll area. With the scroll view's top at 200 and
                                        // height 1000, the visible bottom is 1200; a child at 1150
                                        // with height 80 ends at 1230, so the view scrolls to the
                                        // bottom first.
                                        if (locationOnScreenChild[1] +child.getHeight() > locationOnScreenScroll[1] + mScrollView.getHeight()){
                                            mScrollView.fullScroll(View.FOCUS_DOWN);
                                            child.requestFocus();
                                            // Returning true consumes every touch, so the user
                                            // cannot scroll during the 500 ms wait; the listener
                                            // is removed when the popup is shown.
                                            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    return true;
                                                }
                                            });
                                            mScrollView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mScrollView.setOnTouchListener(null);
                                                    // The child's position is read again because
                                                    // fullScroll has moved it since the first reading.
                                                    int[] locationOnScreenChild = new int[2];
                                                    int pwWidth = SystemTool.dip2px(PhotoDetailActivity.this,160);
                                                    int pwHeight = SystemTool.dip2px(PhotoDetailActivity.this,70);
                                                    child.getLocationOnScreen(locationOnScreenChild);
                                                    // Centres the popup over the tag and places it one
                                                    // popup height above. At density 2 the popup is 320
                                                    // by 140 px, so a tag at left 400 and width 100
                                                    // gives x = 400 + 50 - 160 = 290, and a top of 900
                                                    // gives y = 760.
                                                    mPopuWindow.showAtLocation(child, Gravity.NO_GRAVITY,locationOnScreenChild[0] + child.getWidth()/2 - pwWidth/2, locationOnScreenChild[1]-pwHeight);

                                                }
                                            },500);
                                        }else {
                                            int pwWidth = SystemTool.dip2px(PhotoDetailActivity.this,160);
                                            int pwHeight = SystemTool.dip2px(PhotoDetailActivity.this,70);

                                            // Same placement as the delayed branch, using the
                                            // position read before any scrolling, since no scroll
                                            // was needed.
                                            mPopuWindow.showAtLocation(child, Gravity.NO_GRAVITY,locationOnScreenChild[0] + child.getWidth()/2 - pwWidth/2, locationOnScreenChild[1]-pwHeight);

                                        }

                                        // Only the first tag with a matching tagid gets the popup.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Builds the popup without showing it. It reads mPriseUserInfo and mPriseTag, so both must be
     * set, which refreshTag checks before calling. The anchor is used only to place the arrow.
     */
    final PopupWindow intialPopuWindow(View anchor) {
        View pwView = LayoutInflater.from(this).inflate(R.layout.pw_photo_notify, null);
        PopupWindow popupWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.POPstyle);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Every clickable part, including the root view, shares mClickPWListener, which switches
        // on view id.
        pwView.findViewById(R.id.btn_close).setOnClickListener(mClickPWListener);
        ImageView ivAvatar = (ImageView) pwView.findViewById(R.id.iv_avatar);
        // The default avatar shows until ImageLoader loads the user's avatar.
        ivAvatar.setImageResource(R.drawable.global_default_boy_g);
        ImageLoader.getInstance().displayImage(MediaManager.getInstance().getDownloadUrl(mPriseUserInfo.avatar, "avatar"), ivAvatar);
        ivAvatar.setOnClickListener(mClickPWListener);
        pwView.setOnClickListener(mClickPWListener);
        pwView.findViewById(R.id.btn_to_chat).setOnClickListener(mClickPWListener);
        ImageView ivIcon = (ImageView) pwView.findViewById(R.id.iv_icon);
        TextView tvName = (TextView) pwView.findViewById(R.id.tv_name);
        tvName.setText(mPriseUserInfo.nickname);
        TextView tvContacts = (TextView) pwView.findViewById(R.id.tv_contacts);
        TextView tvBBS = (TextView) pwView.findViewById(R.id.tv_bbs);
        TextView tvSay = (TextView) pwView.findViewById(R.id.tv_reply);
        ImageView ivArrow = (ImageView) pwView.findViewById(R.id.iv_arrow);
        int pwWidthInPX = SystemUtils.dpToPx(this, 160);
        // Screen width in pixels, compared against the tag centre to decide whether the arrow sits
        // at the right edge.
        int widthInPX = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) ivArrow.getLayoutParams();
        // The arrow is placed by comparing the tag's centre, relative to its parent, against half
        // the popup width. At density 2 half the width is 160 px, so a centre at x=100 moves the
        // arrow left, inset to the tag's centre.
        int anchorCenterX = anchor.getLeft() + anchor.getWidth() / 2;
        if (anchorCenterX < pwWidthInPX / 2) {
            arrowParams.gravity = Gravity.LEFT;
            arrowParams.leftMargin = anchorCenterX;
        } else if (anchorCenterX > widthInPX - pwWidthInPX / 2) {
            arrowParams.gravity = Gravity.RIGHT;
            // The right margin is the distance from the tag centre to the screen's right edge. On
            // a 720 px screen with a centre at 650, the margin is 70.
            arrowParams.rightMargin = widthInPX - anchorCenterX;
        } else {
            arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // A different icon is used when the praising user is the one who created the tag (fromjid)
        // than when they praised someone else's tag.
        if (mPriseUserInfo.jid.equals(mPriseTag.fromjid)) {
            ivIcon.setImageResource(com.lorvelix.components.photo.R.drawable.icon_pw_photo_add_prise);
        } else {
            ivIcon.setImageResource(com.lorvelix.components.photo.R.drawable.icon_pw_photo_prise);
        }
        // The contact count appears only when positive; zero or a negative value hides it.
        if (mPriseUserInfo.addressFriendsnum > 0) {
            tvContacts.setVisibility(View.VISIBLE);
            tvContacts.setText(mPriseUserInfo.addressFriendsnum + "");
        } else {
            tvContacts.setVisibility(View.GONE);
        }
        if (mPriseUserInfo.orgId > 0) {
            tvBBS.setVisibility(View.VISIBLE);
            tvBBS.setText(mPriseUserInfo.orgCname);
        } else {
            tvBBS.setVisibility(View.GONE);
        }
        // Only the value "f" selects the 她 reply label; any other value uses 他.
        if (mPriseUserInfo.gender.equals("f")) {
            tvSay.setText("回复她");
        } else {
            tvSay.setText("回复他");
        }
        return popupWindow;
    }

    private void initView() {
        // Animates tags as they are added to or removed from the row.
        mTagLayout.setLayoutTransition(new LayoutTransition());
        mDivier.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the button's space in the layout is kept.
        findViewById(R.id.btn_more).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    protected void initTitle() {
        leftBtn.setOnClickListener(this);
        // The right button starts visible and is hidden again only when the refetched post is
        // missing.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Renders the intent's PhotoInfo. It needs mPhotoInfo set, and it is called from onCreate only
     * when extras exist.
     */
    private void initData() {
        ViewProviderImpl viewProvider = new ViewProviderImpl(this);
        viewProvider.setData(mPhotoInfo);
        mTemplateLayout.setViewProvider(viewProvider);
        // The template is chosen by the post's showTpl type, and ViewProviderImpl supplies its
        // content from mPhotoInfo.
        mTemplateLayout.setTemplete(TempleteManager.getInstance().getTemplateByType(mPhotoInfo.showTpl));
        if (mPhotoInfo.userinfo != null) {
            mNickName.setText(mPhotoInfo.userinfo.nickname);
            BitmapUtils.displayAvatar(mAvatarView, null, mPhotoInfo.userinfo.avatar);
            // For the viewer's own post, the friend count and org name are dropped and the
            // nickname is centred vertically in its RelativeLayout.
            if (mPhotoInfo.jid.equals(CurrentUser.getUser().jid)) {
                mFriendsNum.setVisibility(View.GONE);
                mOrgCname.setVisibility(View.INVISIBLE);
                ((RelativeLayout.LayoutParams) mNickName.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                mFriendsNum.setVisibility(View.VISIBLE);
                mFriendsNum.setText(String.valueOf(mPhotoInfo.userinfo.addressFriendsnum));
                // An empty org name is made INVISIBLE, not GONE, so the header layout keeps its
                // space.
                if (TextUtils.isEmpty(mPhotoInfo.userinfo.orgCname)) {
                    mOrgCname.setVisibility(View.INVISIBLE);
                } else {
                    mOrgCname.setText(mPhotoInfo.userinfo.orgCname);
                    mOrgCname.setVisibility(View.VISIBLE);
                }
            }
        }
        mTagLayout.setData(mPhotoInfo.tags, 3);
        mTagLayout.setOnItemClickListener(new PhotoTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final PhotoTags tagInfo) {
                // Tags the viewer created open the delete dialog; anyone else's tag is toggled
                // between praised and not praised.
                if (tagInfo.fromjid.equals(CurrentUser.getUser().jid)) {
                    showDeleteDialog(mPhotoInfo, mTagLayout, view, tagInfo);
                } else {
                    // toggleTagState runs before myAdmire is read, so the request and the
                    // animation use whatever state the toggle leaves. The null callback means the
                    // request's result is ignored.
                    mTagLayout.toggleTagState(view, tagInfo);
                    RequestData requestData=new RequestData();
                    requestData.prisePhoto(tagInfo.myAdmire == 1, mPhotoInfo.userinfo.jid, mPhotoInfo.groupid, tagInfo.tagid, tagInfo.tag, null);
                    if (tagInfo.myAdmire == 1) {
                        // The floating animation plays only when the resulting state is praised
                        // (myAdmire 1).
                        aniItem((RelativeLayout) mTagLayout.getParent(), true, tagInfo.tag);
                    }
                }
            }
        });
        mTagLayout.setOnPriseClickListener(new PhotoTagLayout.OnBtnClickListener() {
            @Override
            public void onPriseClick() {
                showAddTagDialog(mTagLayout, mPhotoInfo.jid, mPhotoInfo.groupid);
                // Scrolls to the bottom 400 ms after the add-tag dialog opens.
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                },400);
            }

            @Override
            public void onMoreClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.right_btn:
                // On the viewer's own post the menu offers deletion; otherwise it offers blocking
                // the author.
                if (mPhotoInfo.jid.equals(CurrentUser.getUser().jid)) {
                    showDelMenu(mPhotoInfo.groupid, new UICallBack<Boolean>() {
                                @Override
                                public void onUICallBack(Boolean aBoolean) {
                                    // The result may be null; only true counts as success, and
                                    // RESULT_OK is set before finishing so the caller can react.
                                    if (aBoolean != null && aBoolean) {
                                        showToast("已删除");
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        showToast("操作失败，请稍后重试");
                                    }
                                }
                            }
                    );
                } else {
                    showBlockMenu(mPhotoInfo.userinfo, new UICallBack<Boolean>() {
                                @Override
                                public void onUICallBack(Boolean aBoolean) {
                                    // A failed or null block result shows nothing and keeps the
                                    // page open.
                                    if (aBoolean != null && aBoolean) {
                                        showAlertDialog("屏蔽成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }
                    );
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets a transition so the removed tag animates out; both dialog buttons clear it again.
     */
    final void showDeleteDialog(final PhotoInfo photoInfo, final PhotoTagLayout tagContainer, final View childView, final PhotoTags tagInfo) {
        tagContainer.setLayoutTransition(new LayoutTransition());
        mDialog = DialogUtils.generateDialog(this, "删除\"" + tagInfo.tag + "\"?",
                "删除", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        // The view and the list entry are removed locally before the request is
                        // sent, and the request's outcome is not checked.
                        tagContainer.removeTag(childView, tagInfo);
                        photoInfo.tags.remove(tagInfo);
                        // On the viewer's own post the tag is deleted outright; on someone else's
                        // post the viewer's own tag is withdrawn through prisePhoto with false.
                        if (photoInfo.userinfo.jid.equals(CurrentUser.getUser().jid)) {
                            RequestData data=new RequestData();
                            data.deleteTag(photoInfo.groupid, tagInfo.tagid, tagInfo.tag, null);
                        } else {
                            RequestData data=new RequestData();
                            data.prisePhoto(false, photoInfo.userinfo.jid, photoInfo.groupid, tagInfo.tagid, tagInfo.tag, null);
                        }
                        tagContainer.setLayoutTransition(null);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagContainer.setLayoutTransition(null);
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                }
        );
        // Not cancelable, so the dialog closes only through its two buttons, which are also where
        // the transition is cleared.
        mDialog.setCancelable(false);
        mDialog.show();

    }

    /**
     * Handles popup clicks by view id. The avatar opens the praising user's PhotoPageActivity,
     * close dismisses the popup, and chat opens SingleMsgActivity with the user's jid and nick.
     */
    private View.OnClickListener mClickPWListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_avatar:
                    // The popup is not dismissed here, so it is still open when the user returns
                    // from the opened page.
                    startActivity(new Intent(PhotoDetailActivity.this, PhotoPageActivity.class).putExtra("extra.photo.userinfo", mPriseUserInfo));
                    break;
                case R.id.btn_close:
                    if (mPopuWindow != null) {
                        mPopuWindow.dismiss();
                    }
                    break;
                case R.id.photo_view:
                    if (mPopuWindow != null) {
                        mPopuWindow.dismiss();
                    }
                    break;
                case R.id.btn_to_chat:
                    Intent intent = new Intent(PhotoDetailActivity.this, SingleMsgActivity.class);
                    intent.putExtra("jid", mPriseUserInfo.jid);
                    intent.putExtra("nick", mPriseUserInfo.nickname);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
