/*
 * Text view with no behaviour of its own; both constructors pass straight through to
 * AppCompatTextView.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/*文本控件*/
public class ReoprtMeasureTextView extends androidx.appcompat.widget.AppCompatTextView {

    public ReoprtMeasureTextView(Context context) {
        super(context);
    }

    public ReoprtMeasureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
