/*
 * Serializable result of a department and personnel selection: a type plus the chosen
 * DepartmentInfo and PersonnelInfo lists, both starting empty.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择部门/人员结果
 */
public class SelectListInfo implements Serializable {
    public int type;
    public ArrayList<DepartmentInfo> selectDepartmentList = new ArrayList<DepartmentInfo>();
    public ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<PersonnelInfo>();
}
