/*
 * Serializable description of one control in an approval form: its ids, type, required and
 * visibility flags, selectable options and picked file paths.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审批表单控件
 */
public class Process implements Serializable {
    public int id;
    public int controlId;
    public int controlParentId;
    public int labelId;
    public int type;
    public String typeStr;
    public String typeName;
    public String name;
    public String contentStr;
    public String choiseId;
    public int checkNull;
    public int isSystem;
    public int systemType;
    public int typeAttr;
    public int isShow;
    public int sizeCount;
    /**
     * Both lists start empty for each instance, so a control without options or files iterates
     * nothing; the nested Children entries are the control's options.
     */
    public List<Children> children = new ArrayList<Children>();
    //图片/附件路径
    public ArrayList<String> mResults = new ArrayList<String>();

    /**
     * 选项
     */
    public static class Children implements Serializable {
        public int chilId;
        public String chilName;
        public int type;
        public String calctype;
        public String dayconvert;
        public String mGuidelinesContent;
    }
}
