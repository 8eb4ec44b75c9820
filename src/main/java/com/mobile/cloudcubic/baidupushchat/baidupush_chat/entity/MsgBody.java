package com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity;

/**
 * 消息内容 (文本或图片)
 */
public class MsgBody {
}
