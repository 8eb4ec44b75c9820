/*
 * Plain data holder for a company member: id, name and mobile.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 公司成员
 */
public class CompanyMember {
	public int id;
	public String name;
	public String mobile;
}
