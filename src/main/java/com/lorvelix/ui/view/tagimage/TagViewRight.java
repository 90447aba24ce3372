/*
 * Right-hand TagView variant: inflates view_tag_right and binds the same inherited fields before
 * starting the loop.
 */
package com.lorvelix.ui.view.tagimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class TagViewRight extends TagView {


	public TagViewRight(Context context){
		this(context,null);
	}
	public TagViewRight(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater.from(context).inflate(R.layout.view_tag_right, this);
		 textview=(TextView)findViewById(R.id.text);
		 // At 178 out of 255, the background is roughly 70% opaque.
		 textview.getBackground().setAlpha(178);	
		 textview.setVisibility(View.VISIBLE);
		 blackIcon1 = (ImageView) findViewById(R.id.blackIcon1);
		 blackIcon2 = (ImageView) findViewById(R.id.blackIcon2);
		 brandIcon = (ImageView) findViewById(R.id.brandIcon);
		 geoIcon=(ImageView)findViewById(R.id.geoIcon);
		viewPointer=brandIcon;
		 // No tag has been set yet, so this just begins animating brandIcon.
		 setVisible();
	}


}
