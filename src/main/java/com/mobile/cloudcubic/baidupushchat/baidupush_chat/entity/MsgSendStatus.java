/*
 * The three send states a Message can carry in sentStatus.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity;

/**
 * 消息发送状态
 */
public enum MsgSendStatus {
    SENDING, SENT, FAILED
}
