/*
 * Holds one comment with its poster, text and time, plus nested replies of the same type, so a
 * whole thread forms a tree rooted at one object.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源评论及其回复
 */
public class ReplyRows {
    private int id;
    private String avatar;
    private String nickname;
    private String replycontent;
    private String createtime;
    /**
     * Starts as an empty list, so getChildRow can be iterated without a null check unless
     * setChildRow is later given null.
     */
    private List<ReplyRows> childRow = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public List<ReplyRows> getChildRow() {
        return childRow;
    }

    /**
     * Keeps the passed list itself rather than copying its items, so later changes to that list
     * show here too.
     */
    public void setChildRow(List<ReplyRows> childRow) {
        this.childRow = childRow;
    }
}
