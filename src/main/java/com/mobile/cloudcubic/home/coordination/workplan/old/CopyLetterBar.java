/*
 * Letter index bar for the recipient list; it adds nothing and inherits all behavior from
 * GlobalLetterBar.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.cloudcubic.login.utils.GlobalLetterBar;

/**
 * 人员列表右侧字母索引条，与国家/地区选择的索引条相同
 */
public class CopyLetterBar extends GlobalLetterBar {

    public CopyLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
