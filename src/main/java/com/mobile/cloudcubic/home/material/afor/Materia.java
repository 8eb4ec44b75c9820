/*
 * Serializable value object holding six string fields. The constructor is the only place they are
 * set, and they are exposed through getters with no setters. An instance therefore cannot change
 * after creation and can be passed between pages.
 */
package com.mobile.cloudcubic.home.material.afor;

import java.io.Serializable;

/** 甲供材料 */
public class Materia implements Serializable {
    private String j_name;
    private String j_Spec;
    private String j_cNumber;
    private String j_baseUnit;
    private String toData;
    private String j_remark;

    /**
     * Arguments are stored as given, nulls included, in the same order as the fields are declared.
     */
    public Materia(String j_name, String j_Spec, String j_cNumber, String j_baseUnit, String toData, String j_remark) {
        this.j_name = j_name;
        this.j_Spec = j_Spec;
        this.j_cNumber = j_cNumber;
        this.j_baseUnit = j_baseUnit;
        this.toData = toData;
        this.j_remark = j_remark;
    }

    public String getJ_name() {
        return j_name;
    }

    public String getJ_Spec() {
        return j_Spec;
    }

    public String getJ_cNumber() {
        return j_cNumber;
    }

    public String getJ_baseUnit() {
        return j_baseUnit;
    }

    public String getToData() {
        return toData;
    }

    public String getJ_remark() {
        return j_remark;
    }
}
