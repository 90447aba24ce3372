/*
 * TagView variant that inflates view_tag_left into itself and binds the inherited text and icon
 * fields, which must be set before setVisible because the animation methods dereference them.
 */
package com.lorvelix.ui.view.tagimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class TagViewLeft extends TagView {


	public TagViewLeft(Context context){
		this(context,null);
	}
	public TagViewLeft(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater.from(context).inflate(R.layout.view_tag_left, this);
	
		 textview=(TextView)findViewById(R.id.text);
		 // Alpha 178 of 255 leaves the label background about 70% opaque.
		 textview.getBackground().setAlpha(178);
		 textview.setVisibility(View.VISIBLE);
		 blackIcon1 = (ImageView) findViewById(R.id.blackIcon1);
		 blackIcon2 = (ImageView) findViewById(R.id.blackIcon2);
		 brandIcon = (ImageView) findViewById(R.id.brandIcon);
		 geoIcon=(ImageView)findViewById(R.id.geoIcon);
		viewPointer=brandIcon;
		 // taginfo is still null here, so only the animation loop starts.
		 setVisible();
	}


	
}
