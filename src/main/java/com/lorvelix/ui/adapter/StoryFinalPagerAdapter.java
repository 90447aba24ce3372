/*
 * Pages through stories as fragments, choosing the fragment factory from the type given at
 * construction: 5 builds buddy instances, 6 builds video instances, and anything else builds the
 * plain instance. For type 5 the list carries a trailing null entry that becomes an extra last
 * page; setStories appends it and addStories inserts new stories in front of it. None of the list
 * mutators call notifyDataSetChanged, so the caller must, and POSITION_NONE then recreates every
 * page.
 */
package com.lorvelix.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.ui.activity.StoryFinalFragment;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StoryFinalPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = StoryFinalPagerAdapter.class.getSimpleName();

    private List<StoryInfo> stories = new ArrayList<>();
    private StoryUserInfo userInfo;
    private int type = 0;

    public StoryFinalPagerAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type;
    }

    /**
     * Keeps the caller's list itself, so the appended null lands in that list too.
     */
    public void setStories(List<StoryInfo> stories) {
        this.stories = stories;
        if(type == 5) {
            this.stories.add(null);
        }
    }

    /**
     * Skips stories already present, compared by equals. For type 5, adding s3 to [s1, s2, null]
     * gives [s1, s2, s3, null].
     */
    public void addStories(List<StoryInfo> stories) {
        for(StoryInfo info : stories) {
            if(!this.stories.contains(info)) {
                if(type == 5 && !this.stories.isEmpty() && this.stories.get(this.stories.size() - 1) == null) {
                    this.stories.add(this.stories.size() - 1, info);
                } else {
                    this.stories.add(info);
                }
            }
        }
    }

    /**
     * Each story goes to the front in turn, so the batch ends up reversed: prepending [a, b] to
     * [x] gives [b, a, x]. No duplicate check is made here.
     */
    public void prependStories(List<StoryInfo> stories) {
        for(StoryInfo info : stories) {
            this.stories.add(0, info);
        }
    }

    public void setUserInfo(StoryUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public Fragment getItem(int position) {
        switch (type) {
            case 5:
                // Passes a 1-based page number and a total that leaves out the trailing null. With
                // [s1, s2, null], the pages read 1 of 2 and 2 of 2, and the last page gets a null
                // story with number 3.
                return StoryFinalFragment.newBuddyInstance(stories.get(position), userInfo, position + 1, stories.size() - 1);
            case 6:
                return StoryFinalFragment.newVideoInstance(stories.get(position));
            default :
                return StoryFinalFragment.newInstance(stories.get(position));
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        LogUtil.verbose(TAG, "destroyItem >>> position:" + position);
    }


    @Override
    public Object instantiateItem(View container, int position) {
        LogUtil.verbose(TAG, "instantiateItem >>> position:" + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt after notifyDataSetChanged, so inserted or prepended
        // stories do not leave stale fragments at shifted positions.
        return POSITION_NONE;
    }
}
