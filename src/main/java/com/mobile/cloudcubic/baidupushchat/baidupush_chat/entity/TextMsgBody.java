/*
 * Text variant of MsgBody; message holds the text and is null until set.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity;

/**
 * 文本消息内容
 */
public class TextMsgBody extends MsgBody {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
