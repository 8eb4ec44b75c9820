/*
 * Holds one worker who can be picked. The constructor fills id, name, avatar and pinyin; mobile
 * and stockerName stay null until assigned.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可选工人
 */
public class CheckPersonBeans implements Serializable {
    public int userId;
    public String userName;
    public String userAvatar;
    public String pinyin;
    public String mobile;
    public String stockerName;
    /**
     * Starts as an empty list, so rows can be added without a null check.
     */
    public List<TemplateDetails> mList = new ArrayList<>();

    public CheckPersonBeans(int userId, String userName, String userAvatar, String pinyin) {
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.pinyin = pinyin;
    }
}
