/*
 * Holds one diary entry for display. The constructor sets all eight fields, and the class offers
 * only getters, so no value is reassigned after construction. It is Serializable, so an instance
 * can be put into an Intent or a Bundle.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一篇日记: 内容、审核状态 (auditstate 为 "1" 表示审核通过)、阶段、时间与图片
 */
public class DiaryItemEntity implements Serializable {
    private int diaryid;
    private int commentcount;
    private String diaryContent;
    private String auditstateStr;
    private String auditstate;
    private String typeName;
    private String addtime;
    /**
     * The caller's list reference is stored and returned as-is, so later changes to that list show
     * through getImageUrls.
     */
    private ArrayList<String> imageUrls;

    public DiaryItemEntity(int diaryid, int commentcount, String diaryContent, String auditstateStr, String auditstate,
                           String typeName, String addtime, ArrayList<String> imageUrls) {
        this.diaryid = diaryid;
        this.commentcount = commentcount;
        this.diaryContent = diaryContent;
        this.auditstateStr = auditstateStr;
        this.auditstate = auditstate;
        this.typeName = typeName;
        this.addtime = addtime;
        this.imageUrls = imageUrls;
    }

    public int getdiaryid() {
        return diaryid;
    }

    public int getcommentcount() {
        return commentcount;
    }

    public String getdiaryContent() {
        return diaryContent;
    }

    public String getauditstateStr() {
        return auditstateStr;
    }

    public String getAuditstate() {
        return auditstate;
    }

    public String gettypeName() {
        return typeName;
    }

    public String getaddtime() {
        return addtime;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
