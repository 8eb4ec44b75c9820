/*
 * Serializable model of one information item: id, type, reply count, title, content, image path,
 * user name and image, time and a type label. It has lower-case-style accessors and a constructor
 * that fills every field. The fields are public, so the accessors and direct field access read and
 * write the same values.
 */
package com.mobile.cloudcubic.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class InformationModel implements Serializable  {
	/**
	 * Marked transient, so Java serialization skips the Bitmap and a deserialized copy has bm
	 * null; the full-field constructor does not set it either.
	 */
	public transient Bitmap bm;

	public int getid() {
		return id;
	}
	public void setid(int id) {
		this.id = id;
	}
	public int id;//编号
	
	public int gettype() {
		return type;
	}
	public void settype(int type) {
		this.type = type;
	}
	public int type;
	
	public int getcount() {
		return count;
	}
	public void setcount(int count) {
		this.count = count;
	}
	public int count;//回复数量
	
	public String gettitle() {
		return title;
	}
	public void settitle(String title) {
		this.title = title;
	}
	public String title;//标题
	
	public String getcontent() {
		return content;
	}
	public void setcontent(String content) {
		this.content = content;
	}
	public String content;//内容
	
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String ImagePath;//图片路径
	
	public String getusername() {
		return username;
	}
	public void setusername(String username) {
		this.username = username;
	}
	public String username;//用户名称
	
	public String getuserimages() {
		return userimages;
	}
	public void setuserimages(String userimages) {
		this.userimages = userimages;
	}
	public String userimages;//用户图片
	
	public String gettimeStr() {
		return timeStr;
	}
	public void settimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public String timeStr;//时间
	
	

	public String gettypeStr() {
		return typeStr;
	}
	public void settypeStr(String typeStr) {
		this.typeStr = typeStr;
	}
	public String typeStr;//专业
	
	public Bitmap getbm() {
		return bm;
	}
	public void setbm(Bitmap bitmap) {
		this.bm = bitmap;
	}
	
	/**
	 * Returns 0 for every instance, whatever type holds.
	 */
	public int getItemType(){
		return 0;
	}
	
	/**
	 * Leaves every field at its default: 0 for ints and null for strings and the bitmap.
	 */
	public InformationModel(){}
	
	public InformationModel(int id, int type, int count, String title, String content, String ImagePath, String username, String userimages, String timeStr, String typeStr)
	{
		this.id = id;
		this.type = type;
		this.count = count;
		this.title  = title;
		this.content = content;
		this.ImagePath = ImagePath;
		this.username = username;
		this.userimages = userimages;
		this.timeStr = timeStr;
		this.typeStr = typeStr;
	}
}
