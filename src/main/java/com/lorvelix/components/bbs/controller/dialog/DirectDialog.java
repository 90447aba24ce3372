/*
 * Builds a full-screen dialog that stacks an icon, a short line and a content container vertically
 * against an anchor view: below the icon when the anchor is at the top, above it otherwise. All
 * positions are top margins computed once in the constructor from the anchor's window position, so
 * the anchor must already be laid out when the dialog is built. Tapping the icon or the OK button
 * dismisses the dialog, and setBitmap can paint its content root with a bitmap.
 */
package com.lorvelix.components.bbs.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.qdhuoxing.R;

public class DirectDialog extends Dialog{

    private View mContioner;
    private View mLine;
    private View mBtnPrise;
    private View mBtnOK;
    private ImageView mIVDirectIcon;
    private int mIconHeight;
    private int mllHeight;
    private int mLineHeight;
    private int mOffset;

    /**
     * One listener is shared by the OK button and the icon, and both only dismiss.
     */
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           dismiss();
        }
    };

    public DirectDialog(Context context,final View anchor,boolean isTop) {
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.dialog_bbs_direct);
        mIconHeight=SystemTool.dip2px(context,44);
        mllHeight=SystemTool.dip2px(context,51);
        mLineHeight=SystemTool.dip2px(context,17);
        // Negative, so the icon starts 20dp above the anchor's top edge.
        mOffset=-SystemTool.dip2px(context,20);

        mIVDirectIcon= (ImageView) findViewById(R.id.iv_icon);
        mContioner=findViewById(R.id.ll_contioner);
        mLine=findViewById(R.id.view_white_line);
        mBtnPrise=findViewById(R.id.tv_prise);
        mBtnOK=findViewById(R.id.tv_ok);//确定
        mBtnOK.setOnClickListener(mClickListener);
        mIVDirectIcon.setOnClickListener(mClickListener);
        int[] location=new int[2];
        // location[1] is the anchor's top edge in window coordinates, and every margin below is
        // derived from it.
        anchor.getLocationInWindow(location);
        // Worked example at 2x density with the anchor at y=200: the icon sits at 160. The top
        // case puts the line at 248 and the container at 282. The bottom case puts the line at 126
        // and the container at 24, growing upward from the icon.
        if(isTop){//anchor在顶部
            ((RelativeLayout.LayoutParams)mIVDirectIcon.getLayoutParams()).topMargin=location[1]+mOffset;
            ((RelativeLayout.LayoutParams)mLine.getLayoutParams()).topMargin=location[1]+mOffset+mIconHeight;
            ((RelativeLayout.LayoutParams)mContioner.getLayoutParams()).topMargin=location[1]+mOffset+mIconHeight+mLineHeight;
        }else{
            ((RelativeLayout.LayoutParams)mIVDirectIcon.getLayoutParams()).topMargin=location[1]+mOffset;
            ((RelativeLayout.LayoutParams)mLine.getLayoutParams()).topMargin=location[1]+mOffset-mLineHeight;
            ((RelativeLayout.LayoutParams)mContioner.getLayoutParams()).topMargin=location[1]+mOffset-mLineHeight-mllHeight;
        }
    }

    /**
     * Sets the bitmap as the background of this dialog window's content root, behind the laid-out
     * views.
     */
    public void setBitmap(Bitmap bmp){
        View view=getWindow().findViewById(android.R.id.content);
        view.setBackgroundDrawable(new BitmapDrawable(bmp));
    }
}
