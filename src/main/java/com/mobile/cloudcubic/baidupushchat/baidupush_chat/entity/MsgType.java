/*
 * Content kinds a Message names in msgType.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity;

/**
 * 消息类型
 */
public enum MsgType {
    TEXT, IMAGE
}
