/*
 * Circular avatar view that only passes its constructors through to CircleImageView and inherits
 * all drawing from it.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/*圆形头像*/
public class ImageHeadView extends CircleImageView {

    public ImageHeadView(Context context) {
        super(context);
    }

    public ImageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
