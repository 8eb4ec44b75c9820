/*
 * Serializable template record that nests child templates of the same type in chilRows, so
 * templates can form a tree of any depth.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板详情
 */
public class TemplateDetails implements Serializable {
    public int id;
    public String name;
    public String formName;
    public String remark;
    public String time;
    public int approval;//是否走审批
    public String chilnames;
    public List<TemplateDetails> chilRows = new ArrayList<>();
}
