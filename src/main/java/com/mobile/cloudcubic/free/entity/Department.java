/*
 * Plain data holder for a department: id, name, headcount and check flag.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 部门
 */
public class Department {
	public int id;
	public String name;
	public int number;// 人数
	public int checkId;
}
