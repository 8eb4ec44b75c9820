/*
 * Plain holder for one event item: id, Title, hobbyperson, commentcount, remarks, imagePath, isEnd
 * and IsThump, each with a getter and a setter. Accessor names copy each field's spelling after
 * get or set, e.g. gethobbyperson and getisEnd, so callers must use these exact names.
 * commentcount is stored as a String, so arithmetic needs parsing first.
 */
package com.mobile.cloudcubic.entity;

/**
 * 活动 (isEnd: 1 进行中, 2 已结束; IsThump: 0 未点赞)
 */
public class EventModel {
    private int id;
    /**
     * Capitalised field; its accessors are getTitle and setTitle.
     */
    private String Title;
    private String hobbyperson;
    private String commentcount;
    private String remarks;
    private String imagePath;
    private int isEnd;
    private int IsThump;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String gethobbyperson() {
        return hobbyperson;
    }

    public void sethobbyperson(String hobbyperson) {
        this.hobbyperson = hobbyperson;
    }

    public String getcommentcount() {
        return commentcount;
    }

    public void setcommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getremarks() {
        return remarks;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }

    public String getimagePath() {
        return imagePath;
    }

    public void setimagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getisEnd() {
        return isEnd;
    }

    public void setisEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsThump() {
        return IsThump;
    }

    public void setIsThump(int IsThump) {
        this.IsThump = IsThump;
    }
}
