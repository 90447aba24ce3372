/*
 * A PorterShapeImageView that masks its image with the avatar mask drawable and keeps square
 * proportions. The one- and two-argument constructors chain to the three-argument one, so every
 * instance gets the mask and square setting.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.qdhuoxing.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class QdAvatarView extends PorterShapeImageView {

    public QdAvatarView(Context context) {
        this(context, null);
    }

    public QdAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QdAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setSiShape(R.drawable.global_avatar_mask);
        setSquare(true);
    }
}
