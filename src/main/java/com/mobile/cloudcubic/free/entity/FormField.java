/*
 * Serializable form field; childList can nest sub-fields and stays null until it is assigned.
 */
package com.mobile.cloudcubic.free.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 审批模板表单字段
 */
public class FormField implements Serializable {
	public int id;
	public String fieldName;
	public int typeId;
	public String typeName;
	public int isItem;
	public ArrayList<FormField> childList;
}
