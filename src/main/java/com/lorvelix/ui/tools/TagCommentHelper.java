/*
 * Converts positions stored as thousandths of a width (0 to 1000) to pixels and back, and adds tag
 * and comment views to a FrameLayout at such positions. addTag also sets the layout's width and
 * picks a right-anchored tag view only when the point lies right at the right edge. addCommentView
 * adds a full-size comment view and sets the layout's width and height.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorvelix.db.model.MomentTag;
import com.lorvelix.ui.view.CommentView;
import com.lorvelix.ui.view.tagimage.TagView;
import com.lorvelix.ui.view.tagimage.TagViewLeft;
import com.lorvelix.ui.view.tagimage.TagViewRight;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONObject;

/**
 * 坐标转换，标签与评论视图添加
 */
public class TagCommentHelper {
    private static final String TAG = TagCommentHelper.class.getSimpleName();

    /**
     * E.g. 500 per mille of 720 px is 360 px.
     */
    public static int toPixelX(int x, int width){
        return (int) (x*width/1000.0);
    }

    /**
     * Also scales by the width argument; addCommentView passes maxYMargin here, so y scales by
     * height.
     */
    public static int toPixelY(int y, int width){
        return (int) (y*width/1000.0);
    }

    /**
     * Same result as toRatio, with a verbose log of the input.
     */
    public static int toRatioLogged(int x, int width){
        int max = 1000;
        int min = 0;
        int num = (int) (x*1000.0/width);
        num = num>max?max:num;
        num = num<min?min:num;
        LogUtil.verbose(TAG," actX:"+x+" width:"+width);
        return num;
    }

    public static int toRatio(int x, int width){
        int max = 1000;
        int min = 0;
        // Clamped to 0..1000, e.g. x 800 in width 720 gives 1111, returned as 1000.
        int num = (int) (x*1000.0/width);
        num = num>max?max:num;
        num = num<min?min:num;
        return num;
    }

    public static void addTag(Context context, int width, MomentTag tag, FrameLayout layout, TagView.TagViewListener listener) {
        // One dp rescaled from the screen width to this width in integer math, e.g. 3 px per dp,
        // width 360, screen 1080 gives 1.
        int interval = 1 * SystemUtils.dpToPx(context, 1f) * width / ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int offsetX = toPixelX(tag.offsetx, width);
        int offsetY = toPixelY(tag.offsety, width);
        TagView tagView;
        FrameLayout.LayoutParams lp;
        // Assumes the layout's parent is a FrameLayout; the cast fails otherwise.
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams)layout.getLayoutParams());
        layoutParams.width = width;
        layout.setLayoutParams(layoutParams);
        // Only a point closer to the right edge than that interval gets a right-anchored view.
        if (width - offsetX < interval) {
            // The passed tag's direction is overwritten to match the view that was chosen.
            tag.direct = MomentTag.Direction.Right;
            tagView = new TagViewRight(context, null);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            // With Gravity.RIGHT the margin is measured from the right edge, so the view ends at
            // the point.
            lp.rightMargin = width - offsetX;
        } else {
            tag.direct = MomentTag.Direction.Left;
            tagView = new TagViewLeft(context, null);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = offsetX;
        }
        tagView.setData(tag);
        tagView.setTagViewListener(listener);
        // The view is raised 20 dp above the point; near the top this margin turns negative.
        lp.topMargin = offsetY - SystemUtils.dpToPx(context, 20f);
        LogUtil.verbose("Tags", "x:" + lp.leftMargin + ", y:" + lp.topMargin);
        layout.addView(tagView, lp);
    }
    public static void addComments(Context context, int width, int height,JSONObject json, FrameLayout layout, int direction, int diyWidth){
        // maxYMargin equals height here, so y is read as thousandths of the height.
        addCommentView(context, width, height, json, layout, direction, 0, height, diyWidth);
    }
    public static void addCommentView(Context context, int width, int height,JSONObject json, FrameLayout layout, int direction, int yAdd, int maxYMargin, int diyWidth){
        CommentView commentView = new CommentView(context);
        layout.addView(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int px = json.optInt("x");
        int py = json.optInt("y");
        int x = toPixelX(px, width);
        int y = toPixelY(py, maxYMargin);
        String text = json.optString("text");
        // Direction 0 gets no right padding; any other value gets 6 dp.
        int padding = direction==0?0:SystemUtils.dpToPx(context, 6);
        commentView.setPadding(0, 0, padding,0);
        commentView.setComment(text);
        commentView.setPosition(x,y);
        // Disabled and without edit focus, so the comment is shown read-only.
        commentView.setEnabled(false);
        commentView.setEditFocus(false);
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams)layout.getLayoutParams());
        layoutParams.width = width;
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }
}
