/*
 * Text view with no behaviour of its own; both constructors pass straight through to
 * AppCompatTextView.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/*文本控件*/
public class JustifyTextView extends androidx.appcompat.widget.AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
