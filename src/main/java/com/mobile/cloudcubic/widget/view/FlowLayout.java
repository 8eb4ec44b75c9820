/*
 * Subclass of FlowLayoutFieldSign that adds only the three standard constructors, so all layout
 * behaviour is inherited from it.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局（与表单模块流式布局相同）
 */
public class FlowLayout extends FlowLayoutFieldSign {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
