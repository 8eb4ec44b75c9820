/*
 * Plain data holder for one project row with its status, status text and font color.
 */
package com.mobile.cloudcubic.entity;

public class CustomerProject {
	public int id;
	public String name;
	public String customerName;
	public String statusStr;
	public String statusFontColor;
	public int status;
}
