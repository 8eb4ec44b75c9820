/*
 * Serializable budget row for the import picker; isCheck records whether the row is ticked.
 */
package com.mobile.cloudcubic.home.project.workers.entity;

import java.io.Serializable;

/** 预算导入 */
public class BudgetImport implements Serializable {
    public String id;
    public String name;
    public String projectName;
    public String total;
    public String charge;
    public String cost;
    public String time;
    public boolean isCheck;
}
