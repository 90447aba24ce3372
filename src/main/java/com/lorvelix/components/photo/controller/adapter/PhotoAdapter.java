/*
 * Feeds a pinned-section list in which each PhotoInfo takes two rows: the even row is a user
 * header and the odd row is a photo card laid out by a template. View types are the template
 * indexes from TempleteManager, plus one extra type at the end for headers, and only that header
 * type is pinned. Card rows share one TagView cache and one image/text view cache across all rows,
 * and both caches are filled from the layouts' child-removed callbacks. Taps on the nickname or
 * avatar open PhotoPageActivity, tag taps send like or delete requests through RequestData, and
 * the more and add-tag actions go to a PhotoItemListener if one is set.
 */
package com.lorvelix.components.photo.controller.adapter;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.photo.controller.ViewProviderImpl;
import com.lorvelix.components.photo.controller.activity.PhotoPageActivity;
import com.lorvelix.components.photo.model.TempleteManager;
import com.lorvelix.components.photo.model.data.Templete;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.PhotoTags;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.components.photo.view.ChangeSizeTextView;
import com.lorvelix.components.photo.view.PhotoTagLayout;
import com.lorvelix.components.photo.view.TagView;
import com.lorvelix.components.photo.view.TempleteLayout;
import com.lorvelix.components.photo.view.ViewCache;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.CircularImageView;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.PinnedSectionListView;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

  /**
   * Also checked against PhotoPageActivity so that the page does not open itself again and so
   * header rows always use the plain layout there.
   */
  Context mContext;
  /**
   * Holds one entry per photo; row positions map into it by dividing by 2.
   */
  public List<PhotoInfo> mData = new ArrayList<PhotoInfo>();
  PhotoItemListener mPhotoItemListener;

  /**
   * Shared by all rows; it reads the row position that getView stores as the clicked view's tag,
   * and getItem turns that into the photo.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.tv_nick:
        case R.id.layout_avatar_frame:
          if(!(mContext instanceof PhotoPageActivity)){
            int position = (Integer) v.getTag();
            mContext.startActivity(new Intent(mContext, PhotoPageActivity.class).putExtra("extra.photo.userinfo", getItem(position).userinfo));
          }
          break;
        case R.id.btn_more:
          if (mPhotoItemListener != null) {
            int position = (Integer) v.getTag();
            mPhotoItemListener.onMoreClick(position, getItem(position).userinfo, getItem(position).groupid);
          }
          break;
      }
    }
  };

  private TagCacheImpl mTagCache = new TagCacheImpl();
  private TempleteViewCacheImpl mTempleteCache = new TempleteViewCacheImpl();

  public PhotoAdapter(Context mContext) {
    this.mContext = mContext;
  }

  @Override
  public int getCount() {
    // For example, 3 photos give 6 rows: headers at 0, 2 and 4, and cards at 1, 3 and 5.
    return mData.size() * 2;
  }

  @Override
  public PhotoInfo getItem(int position) {
    return mData.get(position / 2);  //每个item有2个itemIdView:1个headView，1个templetView
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    long now =System.currentTimeMillis();
    // This matches getItemViewType, which gives even rows the last view type.
    if (getItemViewType(position) == getViewTypeCount() - 1) {   //headerview

      HeaderViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new HeaderViewHolder();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_card_header, parent, false);

        viewHolder.mNickName = (TextView) convertView.findViewById(R.id.tv_nick);
        viewHolder.mFriendsNum = (TextView) convertView.findViewById(R.id.tv_friends_num);
        viewHolder.mOrgCname = (TextView) convertView.findViewById(R.id.tv_org_cname);
        viewHolder.mAvatarLayout = convertView.findViewById(R.id.layout_avatar_frame);
        viewHolder.mAvatar = (CircularImageView) convertView.findViewById(R.id.civ_avatar);
        viewHolder.mRecommendView = (TextView) convertView.findViewById(R.id.tv_recommend);

        convertView.setTag(viewHolder);
      } else {
        viewHolder = (HeaderViewHolder) convertView.getTag();
      }

      PhotoInfo info = getItem(position);
      if (info.userinfo != null) {
        viewHolder.mNickName.setText(info.userinfo.nickname);

        // The avatar URL is kept as the view's tag, so a recycled header reloads the image only
        // when the URL differs from the one already shown.
        String url = (String) viewHolder.mAvatar.getTag();
        if (TextUtils.isEmpty(url) || !url.equals(info.userinfo.avatar)) {
          BitmapUtils.displayAvatar(viewHolder.mAvatar, info.userinfo.gender, info.userinfo.avatar);
        }
        viewHolder.mAvatar.setTag(info.userinfo.avatar);
      } else {
        viewHolder.mNickName.setText("");
        viewHolder.mAvatar.setImageDrawable(null);
        viewHolder.mAvatar.setTag(null);
      }

      // Only feedFrom values 0 and 1 are handled; inside PhotoPageActivity the plain branch is
      // always used.
      if (info.feedFrom == 0 || (mContext instanceof PhotoPageActivity)) {  //普通照片墙
        if (info.userinfo != null) {
          viewHolder.mFriendsNum.setVisibility(View.VISIBLE);
          viewHolder.mFriendsNum.setText(String.valueOf(info.userinfo.addressFriendsnum));

          if (TextUtils.isEmpty(info.userinfo.orgCname))
            viewHolder.mOrgCname.setVisibility(View.GONE);
          else {
            viewHolder.mOrgCname.setText(info.userinfo.orgCname);
            viewHolder.mOrgCname.setVisibility(View.VISIBLE);
          }
        } else {
          viewHolder.mFriendsNum.setVisibility(View.GONE);
          viewHolder.mOrgCname.setVisibility(View.GONE);
        }
        viewHolder.mRecommendView.setVisibility(View.GONE);
      } else if(info.feedFrom ==1){  //推荐照片墙, 展示推荐原因
        viewHolder.mFriendsNum.setVisibility(View.GONE);
        viewHolder.mOrgCname.setVisibility(View.GONE);
        viewHolder.mRecommendView.setVisibility(View.VISIBLE);
      }

      // The position is stored as a tag so the shared mOnClickListener can find the photo later.
      viewHolder.mAvatarLayout.setTag(position);
      viewHolder.mAvatarLayout.setOnClickListener(mOnClickListener);
      viewHolder.mNickName.setTag(position);
      viewHolder.mNickName.setOnClickListener(mOnClickListener);

      // Hides the friend count and organisation name on the current user's own photos, whichever
      // branch ran above.
      if (info.jid.equals(CurrentUser.getUser().jid)) {
        viewHolder.mFriendsNum.setVisibility(View.GONE);
        viewHolder.mOrgCname.setVisibility(View.GONE);
      }
    } else {    //tempview
      final ViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_card, parent, false);
        viewHolder.mBtnMore = convertView.findViewById(R.id.btn_more);
        viewHolder.mTemplateLayout = (TempleteLayout) convertView.findViewById(R.id.layout_template);
        viewHolder.mTagLayout = (PhotoTagLayout) convertView.findViewById(R.id.layout_tag_like);
        // The tag cache is shared by every card row, so TagViews removed from one row can be
        // reused in another.
        viewHolder.mTagLayout.setMaxLine(8);
        viewHolder.mTagLayout.setTagViewCache(mTagCache);

        // Each inflated card gets its own provider but shares mTempleteCache; the hierarchy
        // listener keeps that cache up to date as template children are added and removed.
        ViewProviderImpl provider = new ViewProviderImpl(parent.getContext());
        provider.setViewCache(mTempleteCache);
        viewHolder.mTemplateLayout.setViewProvider(provider);
        viewHolder.mTemplateLayout.setOnHierarchyChangeListener(mTempleteCache);
        viewHolder.mTemplateLayout.setOnItemClickListener(provider.mOnItemClickListener);

        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      // This is the provider created together with this recycled view; it is given the photo of
      // the current row.
      ViewProviderImpl vp = (ViewProviderImpl) viewHolder.mTemplateLayout.getViewProvider();
      final PhotoInfo info = getItem(position);
      vp.setData(info);

      Templete templete = TempleteManager.getInstance().getTemplateByType(info.showTpl);
      long now1=System.currentTimeMillis();
      if(templete==null) {
        // When showTpl names no known template, the card falls back to the "1-1" template.
        viewHolder.mTemplateLayout.setTemplete(TempleteManager.getInstance().getTemplateByType("1-1")); //容错处理
      } else {
        viewHolder.mTemplateLayout.setTemplete(templete);
      }

      Log.i("exe-time", "PhotoAdapter-getAdapter-Templete:" + (System.currentTimeMillis() - now1));

      viewHolder.mBtnMore.setTag(position);
      viewHolder.mBtnMore.setOnClickListener(mOnClickListener);
      long now2=System.currentTimeMillis();
      viewHolder.mTagLayout.setData(info.tags, 3);
      Log.i("exe-time", "PhotoAdapter-getAdapter-mTagLayout-setData:" + (System.currentTimeMillis() - now2));

      // Listeners are set again on every bind so that the anonymous classes capture this row's
      // info rather than the one the recycled view showed before.
      viewHolder.mTagLayout.setOnItemClickListener(new PhotoTagLayout.OnItemClickListener() {
        @Override
        public void onItemClick(View item, PhotoTags data) {
          // A tag the current user added opens the delete dialog. For any other tag, the displayed
          // state is toggled first, and prisePhoto is then sent with data.myAdmire == 1 as read
          // after that toggle, using the userinfo jid if present and info.jid otherwise.
          if (data.fromjid.equals(CurrentUser.getUser().jid)) { //删除自己加的tag
            showDeleteDialog(info, viewHolder.mTagLayout, item, data);
          } else {
            //赞/取消赞
            viewHolder.mTagLayout.toggleTagState(item, data);
            new RequestData().prisePhoto(data.myAdmire == 1, info.userinfo != null ? info.userinfo.jid : info.jid, info.groupid, data.tagid, data.tag, null);
            // The listener is told only when the tag ends up admired.
            if (data.myAdmire == 1 && mPhotoItemListener != null) {
              mPhotoItemListener.onPriseClick(viewHolder.mTagLayout, data, info.groupid);
            }
          }

        }
      });

      viewHolder.mTagLayout.setOnItemLongClickListener(new PhotoTagLayout.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(View item, PhotoTags data) {
          // The photo's owner can long-press any tag to delete it.
          if (info.jid.equals(CurrentUser.getUser().jid)) { //删除tag
            showDeleteDialog(info, viewHolder.mTagLayout, item, data);
          }

        }
      });

      viewHolder.mTagLayout.setOnPriseClickListener(new PhotoTagLayout.OnBtnClickListener() {
        @Override
        public void onPriseClick() {
          if (mPhotoItemListener != null) {
            mPhotoItemListener.onAddTagClick(viewHolder.mTagLayout, info.jid, info.groupid);
          }
        }

        @Override
        public void onMoreClick() {
          if(mPhotoItemListener !=null){
            mPhotoItemListener.onToDetailClick(info);
          }

        }
      });

    }
    Log.i("exe-time", "PhotoAdapter-getAdapter:" + (System.currentTimeMillis() - now));
    return convertView;
  }

  Dialog mDialog;

  /**
   * Opens a confirm dialog for removing one tag. The LayoutTransition makes the removal animate,
   * and both buttons clear it again. On confirm, the tag view and the model entry are removed. If
   * the owner is the current user, the tag is deleted on the server; otherwise the user's like on
   * it is withdrawn with prisePhoto(false).
   */
  final void showDeleteDialog(final PhotoInfo info, final PhotoTagLayout tagLayout, final View item, final PhotoTags data) {
    tagLayout.setLayoutTransition(new LayoutTransition());
    mDialog = DialogUtils.generateDialog(mContext, "删除\"" + data.tag + "\"?", "删除", "取消", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (mDialog != null) {
                  mDialog.dismiss();
                  mDialog = null;
                }
                tagLayout.removeTag(item, data);
                info.tags.remove(data);
                String ownerJid = info.userinfo != null ? info.userinfo.jid : info.jid;
                if (ownerJid.equals(CurrentUser.getUser().jid)) {
                  new RequestData().deleteTag(info.groupid, data.tagid, data.tag, null);
                } else {
                  new RequestData().prisePhoto(false, ownerJid, info.groupid, data.tagid, data.tag, null);
                }
                tagLayout.setLayoutTransition(null);
              }
            },
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                tagLayout.setLayoutTransition(null);
                if (mDialog != null) {
                  mDialog.dismiss();
                  mDialog = null;
                }
              }
            });
      // The dialog cannot be cancelled, so it only closes through one of the two buttons, and each
      // of them resets the transition.
      mDialog.setCancelable(false);
      mDialog.show();
    }


  @Override
  public int getViewTypeCount() {
    // Gives one type per template plus a header type, which is always the last index.
    return TempleteManager.getInstance().getTemplateCount() + 1;
  }

  /**
   * viewtype进行了轮回利用
   */
  @Override
  public int getItemViewType(int position) {
    // For example, row 3 returns the index of mData[1].showTpl, and row 2 returns the header type.
    if (position % 2 == 0) {
      return getViewTypeCount() - 1;
    }
    return TempleteManager.getInstance().indexOfTempleteByType(getItem(position).showTpl);
  }

  public void setData(List<PhotoInfo> data) {
    // Null or empty input is ignored, so setData never clears the list.
    if (data == null || data.isEmpty()) {
      return;
    }
    mData.clear();
    mData.addAll(data);
    notifyDataSetChanged();
  }

  public void addData(List<PhotoInfo> data) {
    if (data == null || data.isEmpty()) {
      return;
    }
    mData.addAll(data);
    notifyDataSetChanged();
  }

  public void removeData(int position) {
    // Here position is a photo index, not a row index; getCount() / 2 equals mData.size().
    if (position >= getCount() / 2) {
      return;
    }
    mData.remove(position);
    notifyDataSetChanged();
  }

  public void setPhotoItemListener(PhotoItemListener listener) {
    mPhotoItemListener = listener;
  }

  @Override
  public boolean isItemViewTypePinned(int viewType) {
    return viewType == getViewTypeCount() - 1; //取最后一个type的0 或偶数
  }

  private static class HeaderViewHolder {
    public TextView mNickName;
    public TextView mFriendsNum;
    TextView mOrgCname;
    public View mAvatarLayout;
    public CircularImageView mAvatar;
    public TextView mRecommendView;
  }

  static class ViewHolder {
    View mBtnMore;
    TempleteLayout mTemplateLayout;
    PhotoTagLayout mTagLayout;

    private ViewHolder() {
    }
  }

  /**
   * Collects TagViews as they are removed from a tag layout and hands them back in first-in,
   * first-out order through poll; the type argument is ignored.
   */
  private class TagCacheImpl implements ViewCache<TagView> {

    private LinkedList<TagView> mCacheViews = new LinkedList<TagView>();

    public TagCacheImpl() {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
      if (child instanceof TagView) {
        mCacheViews.add((TagView) child);
      }
    }

    @Override
    public TagView getCacheView(int type) {
      TagView view = mCacheViews.size() > 0 ? mCacheViews.poll() : null;
      return view;
    }
  }

  private class TempleteViewCacheImpl implements ViewCache<View> {

    private LinkedList<View> mIvCache = new LinkedList<View>();
    private LinkedList<View> mTVCache = new LinkedList<View>();

    /**
     * getCacheView only looks at the head of a list without removing it, so the view leaves the
     * cache here, when it is attached again.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
      if (mIvCache.contains(child)) {
        mIvCache.remove(child);
      } else if (mTVCache.contains(child)) {
        mTVCache.remove(child);
      }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
      // ChangeSizeTextView is checked before ImageView; image views have their bitmap cleared
      // before they are cached.
      if (child instanceof ChangeSizeTextView) {
        mTVCache.add(child);
      } else if (child instanceof ImageView) {
        ((ImageView) child).setImageBitmap(null);
        mIvCache.add(child);
      }
    }

    // type 1: image view, type 2: text view
    @Override
    public View getCacheView(int type) {
      // Returns the first cached view without removing it, or null when that cache is empty or the
      // type is neither 1 nor 2.
      View view = null;
      if (type == 1) {
        if (mIvCache.size() > 0) {
          view = mIvCache.getFirst();
        }
      } else if (type == 2) {
        if (mTVCache.size() > 0) {
          view = mTVCache.getFirst();
        }
      }
      return view;
    }
  }

  /**
   * Callbacks for card actions: the more button with the row position, adding a tag, liking a tag,
   * and opening the photo detail.
   */
  public interface PhotoItemListener {
    void onMoreClick(int position, UserInfo userInfo, String groupId);

    void onAddTagClick(PhotoTagLayout layout, String jid, String groupId);

    void onPriseClick(PhotoTagLayout layout, PhotoTags data, String groupId);

    void onToDetailClick(PhotoInfo info);

  }


}
