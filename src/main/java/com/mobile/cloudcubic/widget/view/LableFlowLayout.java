/*
 * Flow layout for labels that adds only constructors, so the placing of children comes entirely
 * from FlowLayoutFieldSign.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局（子视图由调用方添加）
 */
public class LableFlowLayout extends FlowLayoutFieldSign {

    public LableFlowLayout(Context context) {
        super(context);
    }

    public LableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
