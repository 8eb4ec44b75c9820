/*
 * Plain data holder for a form field type: id, name and isItem flag.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 表单字段类型
 */
public class FormFileType {
	public int id;
	public String name;
	public int isItem;
}
