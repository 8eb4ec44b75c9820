/*
 * Serializable acceptance standard item holding its text, creator, label and colours, many integer
 * flags, and lists for photos, example photos, process steps, result items, added picture paths
 * and nested child standards.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 验收标准项
 */
public class AcceptanceStandardEntity implements Serializable {
    public int id;
    public String name;
    public String remark;
    public String standard;
    public String createTime;
    public String realName;
    public String content;
    public String count;
    public String avatars;
    public String lable;
    public String backColor;
    public String textColor;
    public String imgUrl;
    public String tracking;
    public String stringsPath;
    public int isHide;
    public int isnonConformity;
    public int isConfirm;
    public int confirmState;
    public int remarkId;
    public int remouldid;
    public int projectId;
    public int isJoin;
    public int noCustomerVisual;
    public int noCustomerVisualEdit;
    public int acceptId;
    public int num;
    /**
     * Starts at -1 rather than 0, so a fresh object differs from one whose status was set to 0.
     */
    public int checkStatus = -1;
    public int isAgainPass;
    public int state;
    public int templateId;
    public ArrayList<PicsItems> pics = new ArrayList<>();
    public ArrayList<PicsItems> examplePics = new ArrayList<>();
    public List<FlowLayoutEntity> lables = new ArrayList<>();
    public List<Process> mProcess = new ArrayList<>();
    public List<AcceptanceSuccessEntity> mList = new ArrayList<>();
    public ArrayList<String> addPicList = new ArrayList<>();
    /**
     * Children have this same type, so items can nest to any depth.
     */
    public List<AcceptanceStandardEntity> mChildList = new ArrayList<>();
}
