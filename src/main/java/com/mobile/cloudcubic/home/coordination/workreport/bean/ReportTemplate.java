/*
 * One report template field: its id, type, title, checkNunn value, remark and the EditText holding
 * its input.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.widget.EditText;
import java.io.Serializable;

/**
 * 汇报模板项
 */
public class ReportTemplate implements Serializable {
    public String id;
    public int type;
    public String titleStr;
    public int checkNunn;
    public String remark;
    public EditText editText;
}
