/*
 * Mutable bean for one push-chat message: IDs, send time, send state, type and a body, plus sender
 * profile and device fields carried on each message. It has no behavior; callers set fields and
 * read them back. msgType and the body's runtime class are separate fields, and nothing here ties
 * TEXT to TextMsgBody or IMAGE to ImageMsgBody.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity;

/**
 * 推送聊天的一条消息 (senderId 为 "right" 表示自己发的)
 */
public class Message {
    /**
     * uuid and msgId are two separate IDs; nothing here derives one from the other.
     */
    private String uuid;
    private String msgId;
    private String senderId;
    private String targetId;
    /**
     * A long whose unit this class does not fix.
     */
    private long sentTime;
    /**
     * A newly constructed message has null here, not SENDING.
     */
    private MsgSendStatus sentStatus;
    private MsgType msgType;
    /**
     * A plain int separate from msgType; this class defines no values for it.
     */
    private int chatType;
    /**
     * Declared as the base MsgBody, so read it as TextMsgBody or ImageMsgBody only after checking
     * the runtime class.
     */
    private MsgBody body;
    private String portraitUrl;
    private String userId;
    private String userName;
    private String userMobile;
    /**
     * userMobile and userChatMobile are distinct fields, as are deviceId and deviceChatId; this
     * class keeps no link between the two in each pair.
     */
    private String userChatMobile;
    private String deviceId;
    private String deviceChatId;
    /**
     * An int unlike the String IDs above, and 0 until set.
     */
    private int contactsId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MsgSendStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(MsgSendStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public MsgBody getBody() {
        return body;
    }

    public void setBody(MsgBody body) {
        this.body = body;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserChatMobile() {
        return userChatMobile;
    }

    public void setUserChatMobile(String userChatMobile) {
        this.userChatMobile = userChatMobile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceChatId() {
        return deviceChatId;
    }

    public void setDeviceChatId(String deviceChatId) {
        this.deviceChatId = deviceChatId;
    }

    public int getContactsId() {
        return contactsId;
    }

    public void setContactsId(int contactsId) {
        this.contactsId = contactsId;
    }
}
