/*
 * Button whose setEnabled also sets half opacity when disabled and full opacity when enabled.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 发送按钮: 不可用时半透明
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
