/*
 * Plain holder for one selectable organization entry with a checked flag, child company list,
 * chosen child id, parent id and two 1/0 range flags.
 */
package com.mobile.cloudcubic.entity;

import com.mobile.cloudcubic.free.entity.FrameWork;

import java.util.List;

public class GroupEdition {
	public int id;
	public String companyCode;
	public String departmentaName;
	public String company;
	public String roleName;
	public boolean ischeck;
	public List<FrameWork> chilCompanyList;
	public int choseChilCompanyID;
	public int parentId;// 上级主
	public int isRangePerson;// 指定范围人员 1是 0否
	public int isChonse;// 1是可以 0否不能指定范围，直接全选，正常选择
}
