/*
 * Shows a school story channel whose title comes from the "school_name" extra that start() puts in
 * the intent. onCreate reads that name, falling back to the default, inflates the layout, and
 * hands it to a StorySchoolController. The controller gets item, refresh, click and load-more
 * listeners, and each of them holds this activity. onCreate then requests page 1. loadChannel
 * sends one getSchoolChannel request per call, and the callback is given both the activity and the
 * requested page.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.StorySchoolController;

public class SchoolEntranceActivity extends QDActivity {
    static final String TAG = SchoolEntranceActivity.class.getSimpleName();
    StorySchoolController controller;
    private View rootView;
    /**
     * Starts at 1, the same page onCreate asks for on its first load.
     */
    int currentPage = 1;
    private String schoolName = "校园频道";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default is passed again here so a missing or absent key still yields the channel
            // title rather than null.
            schoolName = extras.getString("school_name", "校园频道");
        }
        setContentView(initView());
        loadChannel(1);
    }

    private View initView() {
        rootView = LayoutInflater.from(this).inflate(R.layout.item_story_school, null);
        controller = new StorySchoolController(rootView);
        controller.setSchoolName(schoolName);
        controller.setOnItemClickLitener(new SchoolEntranceAddListener(this));
        controller.setOnRefreshLitener(new SchoolEntranceRefreshListener(this));
        controller.setOnClickListener(new SchoolEntranceClickListener(this));
        controller.setOnLoadMoreListener(new SchoolEntranceLoadMore(this));
        return rootView;
    }

    public static void start(Context from, String schoolName){
        Intent intent = new Intent(from, SchoolEntranceActivity.class);
        intent.putExtra("school_name", schoolName);
        from.startActivity(intent);
    }

    /**
     * Package-private and final so the listener and callback classes created with this activity
     * can ask for further pages, such as loadChannel(2) for the next page.
     */
    final void loadChannel(int page) {
        StoryRequestData requestData = new StoryRequestData();
        requestData.getSchoolChannel(page, new SchoolChannelCallback(this,page));
    }

}
