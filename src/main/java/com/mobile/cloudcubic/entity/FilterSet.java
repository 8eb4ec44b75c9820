package com.mobile.cloudcubic.entity;

//技库公共刷选箱体Model
public class FilterSet {
	public int id;//id
	/**
	 * Both id and key exist; key holds the option ID as a string.
	 */
	public String key;//选项ID
	public String value;//名称
	public int state;//状态  0为未选中  1为选中
}
