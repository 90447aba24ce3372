package com.lorvelix.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.utils.image.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group's avatar made of its first members' avatars: one fills the view, two sit side by side,
 * three or four share a 2 x 2 grid. The members come from the group's member JSON (objects with
 * "avatar" and "gender"); spacing is the gap between the tiles in pixels.
 */
public class GroupAvaterView extends ViewGroup {

    private static final int MAX_TILES = 4;
    private int spacing;

    public GroupAvaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayAvatar(long gid, int spacing) {
        GroupInfo info = GroupInfoCache.getInstance().getGroup(gid, false);
        displayAvatar(info != null ? info.member : null, spacing);
    }

    public void displayAvatar(String memberJson, int spacing) {
        this.spacing = spacing;
        removeAllViews();
        JSONArray members = null;
        if (!TextUtils.isEmpty(memberJson)) {
            try {
                members = new JSONArray(memberJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int count = members == null ? 0 : Math.min(members.length(), MAX_TILES);
        // A group without readable members still shows one default avatar.
        if (count == 0) {
            ImageView tile = new ImageView(getContext());
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(tile);
            BitmapUtils.displayAvatar(tile, null, null);
        }
        for (int i = 0; i < count; i++) {
            JSONObject member = members.optJSONObject(i);
            ImageView tile = new ImageView(getContext());
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(tile);
            BitmapUtils.displayAvatar(tile, member == null ? null : member.optString("gender", null),
                    member == null ? null : member.optString("avatar", null));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int count = getChildCount();
        int tileWidth = count == 1 ? width : (width - spacing) / 2;
        int tileHeight = count <= 2 ? height : (height - spacing) / 2;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(tileWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(tileHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int w = getChildAt(i).getMeasuredWidth();
            int h = getChildAt(i).getMeasuredHeight();
            int column = count == 1 ? 0 : i % 2;
            int row = count <= 2 ? 0 : i / 2;
            int left = column * (w + spacing);
            int top = row * (h + spacing);
            getChildAt(i).layout(left, top, left + w, top + h);
        }
    }
}
