/*
 * Shows one of three post lists, chosen by a byte type in the launching intent, inside a
 * BBSListFragment placed in the frag_contioner container. onCreate sets the title and edit button
 * for that type. It builds the fragment from an integer (2, 3 or 4) plus the organisation id and
 * first channel id of EntryModel's local entry. The edit button opens CreateSubjectActivity with
 * request code 1. A successful result makes onActivityResult reload the fragment's data, and other
 * successful results are passed on to the fragment.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.bbs.controller.fragment.BBSListFragment;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.LogUtil;

/***
 * 帖子列表界面
 */
public class BBSListActivity extends QDActivity {

    /***我的帖子**/
    public static final byte TYPE_MY_SUBJECTS = 1;

    /***我回复的帖子**/
    public static final byte TYPE_MY_REPLYED_SUBJECTS = 2;

    /***点击进入十大帖子页面**/
    public static final byte TYPE_TOP_TEN = 3;
    /**
     * Intent keys: EXTRA_TYPE holds one of the TYPE_ bytes, and EXTRA_TITLE holds title text that
     * only the TYPE_TOP_TEN branch reads.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    private TextView mTVTitle;
    /**
     * Assigned only in onCreate when the intent has extras, and onActivityResult calls into it, so
     * it has to exist by the time a result arrives.
     */
    private BBSListFragment mFragment;


    //返回与创建帖子
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:         //返回上一界面
                    BBSListActivity.this.finish();
                    break;
                // Request code 1 is the one onActivityResult checks to refresh the list after a
                // post is created. The ids come from the local entry's organisation and its first
                // channel, so the entry must be loaded and channels must be non-empty.
                case R.id.btn_edit:
                    Intent intent = new Intent();
                    intent.setClass(BBSListActivity.this, CreateSubjectActivity.class);
                    intent.putExtra("org_id", EntryModel.getInstance().getLocalEntry().orgInfo.id);
                    intent.putExtra("channel_id", EntryModel.getInstance().getLocalEntry().channels.get(0).id);
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_list);
        findViewById(R.id.btn_back).setOnClickListener(mClickListener);
        mTVTitle = (TextView) findViewById(R.id.tv_title);

        // Without extras no fragment is added, and the container stays empty.
        if (getIntent().getExtras() != null) {
            byte type = getIntent().getByteExtra(EXTRA_TYPE, (byte) 0);

            if (type == TYPE_MY_SUBJECTS) {     //我的帖子
                mTVTitle.setText("我的帖子");
                findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_edit).setOnClickListener(mClickListener);
                mFragment = BBSListFragment.newInstance(2, EntryModel.getInstance().getLocalEntry().orgInfo.id, EntryModel.getInstance().getLocalEntry().channels.get(0).id);
            } else if (type == TYPE_MY_REPLYED_SUBJECTS) {      //我回复的帖子
                mTVTitle.setText("我回复的帖子");
                findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_edit).setOnClickListener(mClickListener);
                mFragment = BBSListFragment.newInstance(3, EntryModel.getInstance().getLocalEntry().orgInfo.id, EntryModel.getInstance().getLocalEntry().channels.get(0).id);
            } else if (type == TYPE_TOP_TEN) {      //点击进入查看十大帖子的界面
                // Top-ten lists take their title from the caller and restyle it, and they hide the
                // edit button, unlike the two personal lists.
                mTVTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
                mTVTitle.setTextColor(Color.parseColor("#4a4d54"));
                mTVTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                findViewById(R.id.btn_edit).setVisibility(View.GONE);
                mFragment = BBSListFragment.newInstance(4, EntryModel.getInstance().getLocalEntry().orgInfo.id, EntryModel.getInstance().getLocalEntry().channels.get(0).id);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frag_contioner, mFragment);
            // The fragment sits on the back stack, so onBackPressed is overridden below. One back
            // press then closes the activity instead of first popping the fragment and leaving a
            // blank container.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(TAG, "onActivityResult");
        // Cancelled or failed results are ignored entirely, including results meant for the
        // fragment.
        if(resultCode== Activity.RESULT_OK) {
            if (requestCode == 1) {
                LogUtil.verbose(TAG, "onActivityResult requestCode == 1");
                mFragment.initialData();
            } else
                mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
