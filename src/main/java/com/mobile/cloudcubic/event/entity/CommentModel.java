/*
 * Plain holder for one activity comment, with the avatar, text, creation time and display name all
 * stored as strings. LuckDrawActivity fills one per JSON comment row and replaces a null avatar
 * with an empty string; the other fields may still be null.
 */
package com.mobile.cloudcubic.event.entity;

/**
 * 活动评论
 */
public class CommentModel {
    private String avatars;
    private String commentContent;
    private String createTime;
    private String showName;

    public String getavatars() {
        return avatars;
    }

    public void setavatars(String avatars) {
        this.avatars = avatars;
    }

    public String getcommentContent() {
        return commentContent;
    }

    public void setcommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getcreateTime() {
        return createTime;
    }

    public void setcreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getshowName() {
        return showName;
    }

    public void setshowName(String showName) {
        this.showName = showName;
    }
}
