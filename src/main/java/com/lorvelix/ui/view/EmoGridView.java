package com.lorvelix.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorvelix.entity.Emoticon;
import com.lorvelix.ui.adapter.EmoticonGridAdapter;
import com.lorvelix.ui.tools.EmoticonManager;

import java.util.List;

/**
 * The default emoticons, in pages of pageItemCount cells with a delete key after them. A tap
 * reports the emoticon's index in EmoticonManager's list and the page; the delete key reports
 * (page + 1) * pageItemCount, or the emoticon count on the last page.
 */
public class EmoGridView extends LinearLayout {

    public static final int pageItemCount = 20;
    private static final int COLUMNS = 7;

    public interface OnEmoGridViewItemClick {
        void onItemClick(int position, int currentPage);
    }

    private ViewPager viewPager;
    private OnEmoGridViewItemClick listener;

    public EmoGridView(Context context) {
        this(context, null);
    }

    public EmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick listener) {
        this.listener = listener;
    }

    /** Builds the pages from EmoticonManager's emoticons. */
    public void setAdapter() {
        final List<Emoticon> emoticons = EmoticonManager.getInstance(getContext().getApplicationContext()).emoticons;
        final int count = emoticons == null ? 0 : emoticons.size();
        final int pages = Math.max(1, (count + pageItemCount - 1) / pageItemCount);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int page) {
                int start = page * pageItemCount;
                int end = Math.min(start + pageItemCount, count);
                String[] paths = new String[end - start + 1];
                for (int i = start; i < end; i++) {
                    Emoticon emoticon = emoticons.get(i);
                    paths[i - start] = "emoticon/" + emoticon.parent + "/" + emoticon.filename;
                }
                paths[paths.length - 1] = "back";
                GridView grid = new GridView(getContext());
                grid.setNumColumns(COLUMNS);
                grid.setAdapter(new EmoticonGridAdapter(getContext(), paths));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int cell, long id) {
                        if (listener != null) {
                            listener.onItemClick(page * pageItemCount + cell, page);
                        }
                    }
                });
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
