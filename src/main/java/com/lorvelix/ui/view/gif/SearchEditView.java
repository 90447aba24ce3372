/*
 * Builds a search bar by inflating search_edit_layout and adding it as a child of this view. Each
 * constructor runs initUI after super, so code and XML creation give the same tree. initUI looks
 * up the text input, the hint row and the search label and keeps them in fields, but attaches no
 * behaviour to them.
 */
package com.lorvelix.ui.view.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class SearchEditView extends RelativeLayout {

	private TextView search_txt;
	private EditText search_input;
	private LinearLayout hint_line;
	private RelativeLayout contentView;
	private Context mContext;
	
	public SearchEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initUI();
	}

	public SearchEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	public SearchEditView(Context context) {
		super(context);
		mContext = context;
		initUI();
	}
	
	private void initUI(){
		// Inflated with no parent, so layout_ attributes on the layout's root are not applied;
		// addView gives it default parameters instead.
		contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.search_edit_layout, null);
		this.addView(contentView);
		
		search_input = (EditText) contentView.findViewById(R.id.search_input);
		hint_line = (LinearLayout) contentView.findViewById(R.id.hint_line);
		search_txt = (TextView) contentView.findViewById(R.id.search_txt);
	}

}
