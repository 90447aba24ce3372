/*
 * Reports whether an AbsListView or RecyclerView is scrolled fully to its top. An empty list
 * counts as at the top. Otherwise adapter position 0 must be the first visible item and its view
 * must not start above the container's top edge. Every other view type gives false.
 */
package com.lorvelix.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AbsListView;

public class ScrollChecker {
	
	public static boolean isAtTop(View v) {
		if (v instanceof AbsListView) {
			AbsListView lv;
			try {
				lv = (AbsListView) v;
			} catch (Exception e) {
				return false;
			}
			// && binds tighter than ||, so an empty list returns true before any child is
			// inspected.
			return lv.getCount() == 0 || lv.getFirstVisiblePosition() == 0
					&& lv.getChildAt(0) != null
					&& lv.getChildAt(0).getTop() >= 0;
		} else if (v instanceof RecyclerView) {
			RecyclerView rv;
			try {
				rv = (RecyclerView) v;
			} catch (Exception e) {
				return false;
			}

			// at the top only if the first item is visible and not scrolled up
			RecyclerView.LayoutManager lm = rv.getLayoutManager();
			if (lm.getItemCount() == 0) {
				return true;
			} else {
                int position = 0;

                if (lm instanceof LinearLayoutManager) {
                    position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                }
                // GridLayoutManager extends LinearLayoutManager, so this repeats the branch above
                // with the same result; a manager of any other kind keeps position 0.
                if(lm instanceof GridLayoutManager) {
                    position = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
                }

                if(lm instanceof StaggeredGridLayoutManager) {
                    // Each staggered span reports its own first visible position, and the smallest
                    // of them is the topmost item shown.
                    int []lastIds = new int[((StaggeredGridLayoutManager) lm).getSpanCount()];
                    ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(lastIds);
                    position = findMinimum(lastIds);
                }

				return (position == 0 && rv.getChildAt(0) != null && rv.getChildAt(0).getTop() >= 0);
			}
		}
		return false;
	}

    private static int findMinimum(int[] positions) {
        int min = positions[0];
        for(int i = 1; i < positions.length; i ++){
            if(positions[i] < min) {
                min = positions[i];
            }
        }

        return min;
    }
}
