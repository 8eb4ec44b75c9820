/*
 * Serializable project acceptance record. Each status is held as a code plus display text, with a
 * newstate and newyhCount set beside state and yhCount. It also has a template type, labels, three
 * score strings, e-signature status and visibility, apply flags and a type with its text.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目验收
 */
public class ProjectAcceptanceBean implements Serializable {
    public int id;
    public String name;
    public String title;
    public String markDate;
    public String stateStr;
    public int state;
    public String newstateStr;
    public int newstate;
    public int yhCount;
    public int newyhCount;
    public String newYhCountStr;
    public int templateTypeId;
    public List<FlowLayoutEntity> lables = new ArrayList<>();
    public String constructionScoreStr;
    public String scoreStr;
    public String serviceScoreStr;
    public int applyInfo;
    public int esignStatus;
    public String esignStatusStr;
    public int isShowesign;
    public int isApply;
    public int type;
    public String typeStr;
}
