/*
 * Wraps a caption and a one-row horizontal RecyclerView of FriendStateAdapter cells. Every
 * constructor runs initUI, which builds the adapter over mUsers; upDateUi then replaces the list
 * contents, sets the adapter's mode from the type constant, and resizes the list to fit the cell
 * height.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.entity.FindUser;
import com.lorvelix.entity.User;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.FindUserAdapter;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;

public class FriendStateListView extends RelativeLayout {
    private RecyclerView mRecyclerView;
    private FriendStateAdapter mAdapter;
    private FindUserAdapter mAdapter2;
    /**
     * Owned here and shared by reference with mAdapter, so upDateUi refills it in place instead of
     * replacing it.
     */
    private ArrayList<User> mUsers = new ArrayList<User>();
    private ArrayList<FindUser> mFindUsers = new ArrayList<FindUser>();
    private TextView mFriendState;
    private View CurView;
    private Context mContext;

    /**
     * Type codes for upDateUi; only TYPE_BIRTH and TYPE_TRAV switch the adapter mode, and any
     * other value, TYPE_LASTEST included, hides the cells' extra line.
     */
    public static final int TYPE_LASTEST = 100;
    public static final int TYPE_BIRTH = 101;
    public static final int TYPE_TRAV = 102;

    public FriendStateListView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public FriendStateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public FriendStateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    public void setOnItemClickLitener(FriendStateAdapter.OnItemClickLitener mOnItemClickLitener) {
    // Works right after construction, since every constructor creates mAdapter before returning.
    mAdapter.setOnItemClickLitener(mOnItemClickLitener);
    }

    private void initUI() {
        CurView = LinearLayout.inflate(mContext, R.layout.friend_state_listview_layout, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(CurView, lp);
        mRecyclerView = (RecyclerView) CurView.findViewById(R.id.recycler_view);
        // One span with horizontal orientation lays the cells out in a single row that scrolls
        // sideways.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mAdapter = new FriendStateAdapter(mContext, mUsers);
        mAdapter2 = new FindUserAdapter(mContext, mFindUsers);
        mRecyclerView.setAdapter(mAdapter);
        mFriendState = (TextView) CurView.findViewById(R.id.state_dsc);
    }

    public void upDateUi(String friendState, ArrayList<User> users, int type) {
        // A null or empty caption keeps the previous text.
        if (friendState != null && friendState.length() > 0) {
            mFriendState.setText(friendState);
        }
        // users must be non-null; its items are copied into mUsers, so later changes to the
        // caller's list are not seen.
        mUsers.clear();
        mUsers.addAll(users);
        mAdapter.setIsTrav(type == TYPE_TRAV);
        mAdapter.setIsBirth(type == TYPE_BIRTH);
        mAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // birthday and travel cells show an extra line below the name
        if (type == TYPE_BIRTH || type == TYPE_TRAV) {
            params.height = SystemUtils.dpToPx(mContext, 124.0F);
        } else {
            params.height = SystemUtils.dpToPx(mContext, 104.0F);
        }
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * Rebinds all cells without changing the list, for example after UserInfoCache gains names or
     * avatars.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
