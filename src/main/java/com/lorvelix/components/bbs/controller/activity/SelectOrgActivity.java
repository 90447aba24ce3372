/*
 * Lists nearby organisations for the device's current location and lets the user either open a
 * search screen or tap one to confirm it. onCreate inflates the layout and binds the views.
 * onPostCreate then asks for nearby organisations, but only when LocationEngine holds both
 * coordinates. The reply is posted to the main thread, where it fills LocateOrgAdapter and shows
 * the list layout. The search and confirm screens are both started for a result, and a RESULT_OK
 * from either one closes this screen.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.OrgListResult;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectOrgActivity extends QDActivity {


    /**
     * Tapping this area opens SearchOrgActivity for a result.
     */
    @AndroidView(R.id.search_layout)
    private View mSeachLayout;

    @AndroidView(R.id.list_locate_org)
    ListView mLocateOrgListView;

    @AndroidView(R.id.layout_list)
    View mListLayout;

    /**
     * Disabled during setup; its clicks reach the default branch of the shared listener.
     */
    @AndroidView(R.id.btn_next)
    private View mBtnNext;

    LocateOrgAdapter mAdapter;

    /**
     * These request codes tell onActivityResult which child screen returned.
     */
    private static final int REQUEST_ACTIVITY_SEARCH_ORG = 0;
    private static final int REQUEST_ACTIVITY_CONFIRM_ORG = 1;

    /**
     * One listener serves the search area and the back button, telling them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_layout:
                    startActivityForResult(new Intent(SelectOrgActivity.this, SearchOrgActivity.class), REQUEST_ACTIVITY_SEARCH_ORG);
                    break;
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_bbs_select_org);
        initView();
        initTitle();
    }

    private void initTitle() {
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_home_dark_selector);
        backView.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        // Must run before any @AndroidView field is used; the listener and adapter calls below
        // would otherwise hit null fields.
        AndroidAutowire.autowire(this, this.getClass());
        mBtnNext.setOnClickListener(mOnClickListener);
        mBtnNext.setEnabled(false);
        mSeachLayout.setOnClickListener(mOnClickListener);
        mAdapter = new LocateOrgAdapter(this);
        mLocateOrgListView.setAdapter(mAdapter);
        mLocateOrgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped OrgItem is handed to the confirm screen under "extra.orgitem".
                startActivityForResult(new Intent(SelectOrgActivity.this, OrgConfirmActivity.class)
                                .putExtra("extra.orgitem", mAdapter.getItem(position)),
                        REQUEST_ACTIVITY_CONFIRM_ORG
                );
                TCAgent.onEvent(SelectOrgActivity.this, "bbs_choose_org", "bbs_near_orgs");
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so mAdapter and the bound views already exist when the reply
        // arrives.
        loadData();
    }

    private void loadData() {
        // If either coordinate is null, no request is sent and the list layout is never made
        // visible.
        if (null != LocationEngine.getInstance().longitude
                && null != LocationEngine.getInstance().latitude) {
            RequestData requestData = new RequestData();
            requestData.getNearOrgs(new NetCallback<OrgListResult, String>() {
                @Override
                public void onSuccess(final OrgListResult orgListResult) {
                    // The callback is not assumed to run on the UI thread, so the view updates are
                    // posted to it.
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setData(orgListResult.orgList);
                            // With an empty result the list layout stays as it was. With 3 items
                            // it is shown at its natural height. With 8 items, fixListViewHeight
                            // is first called with 5.
                            if (orgListResult.orgList.size() > 0) {
                                if (orgListResult.orgList.size() >= 5) {
                                    ViewUtils.fixListViewHeight(mLocateOrgListView, 5);
                                }
                                mListLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }

                // A failure is ignored, so the screen keeps whatever it showed before.
                @Override
                public void onFailed(String errorMsg) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
        // Only RESULT_OK closes this screen; a cancelled child returns the user here to pick
        // again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ACTIVITY_SEARCH_ORG:
                    finish();
                    break;
                case REQUEST_ACTIVITY_CONFIRM_ORG:
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the organisations shown in the list and draws one name row per item.
     */
    static class LocateOrgAdapter extends BaseAdapter {
        public List<OrgListResult.OrgItem> mOrgList = new ArrayList<>();
        private Context mContext;
        /**
         * The value -1 matches no position, so every row is drawn in the unselected style until
         * this is set.
         */
        public int mCurSelectedIndex = -1;

        public LocateOrgAdapter(Context context) {
            mContext = context;
        }


        /**
         * Replaces the contents by copying the items into the adapter's own list. A null argument
         * makes addAll throw.
         */
        final void setData(List<OrgListResult.OrgItem> orgItems) {
            mOrgList.clear();
            mOrgList.addAll(orgItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mOrgList.size();
        }

        @Override
        public OrgListResult.OrgItem getItem(int position) {
            // An out-of-range position throws from List.get.
            return mOrgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated only when no recycled view is supplied; a recycled view reuses
            // the Holder stored in its tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bbs_locate_org, parent, false);
                holder.tvOrg = (TextView) convertView.findViewById(R.id.tv_org_name);
                holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.mDivider = convertView.findViewById(R.id.list_divider_line);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvOrg.setText(getItem(position).cname);
            // The selected row gets dark text and a visible check. Other rows get grey text, and
            // INVISIBLE keeps the check's space so names stay aligned.
            if(mCurSelectedIndex == position){
                holder.tvOrg.setTextColor(Color.parseColor("#333333"));
                holder.ivCheck.setVisibility(View.VISIBLE);
            }else{
                holder.tvOrg.setTextColor(Color.parseColor("#8c8c93"));
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }
            // The divider is hidden on the last row only. Setting it back to VISIBLE elsewhere
            // stops a recycled last-row view from carrying a hidden divider.
            if(position == getCount() - 1){
                holder.mDivider.setVisibility(View.INVISIBLE);
            }else{
                holder.mDivider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        static class Holder {
            public TextView tvOrg;
            public ImageView ivCheck;
            public View mDivider;
        }
    }
}
