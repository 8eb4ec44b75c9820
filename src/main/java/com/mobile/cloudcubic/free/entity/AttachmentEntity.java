/*
 * Serializable holder for one attachment field. imageRows and imageRowsId start as empty lists,
 * not null, so code can add to them without a check.
 */
package com.mobile.cloudcubic.free.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 员工/工人附件（每个附件字段一组图片）
 */
public class AttachmentEntity implements Serializable {
	public String name;
	public String state;
	public int showType;
	public String stringsPath;// 已上传的路径
	public String uploadPath;
	public ArrayList<String> imageRows = new ArrayList<>();
	public ArrayList<Integer> imageRowsId = new ArrayList<>();
}
