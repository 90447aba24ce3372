/*
 * Shows gif_detail_dialog_layout as a dialog that closes when its back_line row is tapped. Both
 * constructors store the context first and then build the content, because initUI inflates through
 * that context. The theme constructor passes its style id straight to Dialog.
 */
package com.lorvelix.ui.view.gif;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MsgBaseActivity;

public class GifDetailDialog extends Dialog {

	private View mContentView;
	private Context mContext;
	
	public GifDetailDialog(Context context, int theme){
		super(context,theme);
		// mContext must be set before initUI, which inflates through it.
		mContext = context;
		initUI();
	}
	
	public GifDetailDialog(Context context){
		super(context);
		mContext = context;
		initUI();
	}
	
	private void initUI(){
		 // Inflated with no parent, so layout_ attributes on the layout's root are not applied;
		 // setContentView then supplies the dialog's own parameters.
		 mContentView = LayoutInflater.from(mContext).inflate(R.layout.gif_detail_dialog_layout, null);

		LinearLayout back_line = (LinearLayout) mContentView.findViewById(R.id.back_line);
		back_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		this.setContentView(mContentView);
	}
	
	private void setMainEmoLayoutParams(int emoHeight){
        if(emoHeight != 0){
            int navBarHeight = ((MsgBaseActivity) mContext).getNavBarHeight();
            mContentView.setBottom(navBarHeight);
        }
    }
}
