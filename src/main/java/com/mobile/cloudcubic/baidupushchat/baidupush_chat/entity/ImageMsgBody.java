/*
 * Image variant of MsgBody with a local thumbnail path and a thumbnail URL; both start null and
 * are set independently.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity;

/**
 * 图片消息内容: 本地路径与上传后的地址
 */
public class ImageMsgBody extends MsgBody {
    private String thumbPath;
    private String thumbUrl;

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
