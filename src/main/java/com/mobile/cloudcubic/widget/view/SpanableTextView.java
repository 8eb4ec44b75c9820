/*
 * Prefixes every text set on this view with a title read from its XML attributes, styling the
 * title with one text appearance and the rest with another. The title is read once in the
 * constructor. Each later setText call rebuilds the spanned string, and with no title the text
 * passes through unchanged.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class SpanableTextView extends TextView {
    private String title;


    public SpanableTextView(Context context) {
        this(context, null);
    }

    public SpanableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentTextView);
        // Reads index 0 of the ContentTextView styleable. It stays null when the attribute is
        // absent, which turns the prefixing off.
        title = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (title != null) {
            // Example: title "Name: " and text "Bob" give "Name: Bob", with the title style
            // covering 0 to 6 and the content style covering 6 to 9.
            SpannableString spannableString = new SpannableString(title + text);
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.TextStyleTitle), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.TextStyleContent), title.length(),
                    (title + text).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            super.setText(spannableString, type);
        } else {
            super.setText(text, type);
        }
    }
}
