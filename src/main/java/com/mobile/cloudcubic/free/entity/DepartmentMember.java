/*
 * Plain data holder for one member row. Its color is kept both as the string colorValue and as
 * separate R, G, B integers, beside the name, pinyin and surname fields.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 部门成员（员工、工人、项目经理）
 */
public class DepartmentMember {
	public int id;
	public String img;
	public String name;
	public String mobile;
	public String positionStr;// 职位
	public String pinyin;
	public String surname;
	public String company;
	public String scoreStr;
	public String time;
	public String colorValue;
	public int colorR;
	public int colorG;
	public int colorB;
	public int state;
	public int checkId;
}
