/*
 * Inflates the waiting layout and wires only the action-bar back button, whose click calls
 * onBackPressed. The annotated view fields are not read by any code in this class.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;

public class WaitingCodeActivity extends QDActivity {

    @AndroidView(R.id.tv_org_wait_count_up)
    private TextView mTvOrgWaitCountUp;

    @AndroidView(R.id.tv_org_wait_count_down)
    private TextView mTvOrgWaitCountDown;

    @AndroidView(R.id.layout_building)
    private LinearLayout mBuildingLayout;

    @AndroidView(R.id.layout_countdown)
    private LinearLayout mCountDownLayout;


    /**
     * Only the back button id is handled; any other id reaches the empty default branch.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
        setContentView(R.layout.activity_components_bbs_question_waiting);
        // Must follow setContentView, because findViewById needs the inflated layout to find the
        // back button; without it, backView would be null.
        initTitle();
    }

    private void initTitle() {
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
        backView.setOnClickListener(mOnClickListener);
    }

}
