/*
 * Serializable, mutable holder for one custom form attribute: its id, name and type, visibility
 * and input flags, typed and hint text, selected option ids, child options and nested attributes.
 * Callers set and read every field directly.
 */
package com.mobile.cloudcubic.home.customer.addcustom.entity;

import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomAttrs implements Serializable {
    /**自定义属性ID**/
    public int id;
    /**自定义属性名称**/
    public String name;
    /**自定义属性种类**/
    public int type;
    /**自定义属性是否隐藏**/
    public int ishide;
    /**是否可以填写**/
    public int isinput;
    /**输入框内容**/
    public String inputStr;
    /**输入框提示**/
    public String inputHint;
    /**单选、多选、下拉选框ID**/
    public int keyId;
    /**隐藏内容**/
    public String keyName;
    /**参数ID**/
    public int number;
    /**跳转显示文字**/
    public String auStr;
    public int auIcon;
    /**判断参数是否必填**/
    public int yxcheckNull;
    /**获取数据项**/
    public int isEditSource;
    /**选中的ID**/
    public int choiseId;
    public String choiseIdStr;
    public String code;
    public ArrayList<CalendrCustomChildBean> childList;
    /**
     * Nested attributes of this same type, so one attribute can hold a sub-form; it stays null
     * until a caller assigns it.
     */
    public List<CustomAttrs> mMoreAttrs;
    public String mSubmitParameters;
    /**
     * These two strings start empty rather than null, unlike the other string fields.
     */
    public String seeInformationStr = "";
    public String seeInformationArray = "";
    public int isDisable;
    public String seeInformationColor;
    public int editMobile;
    public int isPass;
    public int guid;
    public int category;
    public int customLabelDataID;
    public int custType;//  客户类型
    public int isShow;
    public int haspermission;
    public int isRequired;
}
