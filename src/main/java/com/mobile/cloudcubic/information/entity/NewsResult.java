/*
 * Holds one parsed list response: status, record count, message, a single top entry and a data
 * block with item and color lists. Fields are public and also reachable through accessors, and two
 * setters take raw JSON text and parse it with fastjson into the nested types.
 */
package com.mobile.cloudcubic.information.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NewsResult {
	public int status;
	public int recordcount;
	public String msg;
	public top top;
	public data data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getrecordcount() {
		return recordcount;
	}

	public void setrecordcount(int recordcount) {
		this.recordcount = recordcount;
	}

	public String getmsg() {
		return msg;
	}

	public void setmsg(String msg) {
		this.msg = msg;
	}

	public data getdata() {
		return data;
	}

	/**
	 * The annotation tells fastjson not to deserialize through this String setter. Callers pass
	 * the data object's JSON text, and it is parsed into a new data instance.
	 */
	@JSONField(deserialize = false)
	public void setdata(String data) {
		this.data = JSON.parseObject(data, com.mobile.cloudcubic.information.entity.NewsResult.data.class);
	}

	public top gettop() {
		return top;
	}

	/**
	 * Parses the text into a temporary top, then copies its eight fields into the existing top, so
	 * top must already be non-null.
	 */
	public void setitem(String top) {
		com.mobile.cloudcubic.information.entity.NewsResult.top tops=JSON.parseObject(top, com.mobile.cloudcubic.information.entity.NewsResult.top.class);
		this.top.id=tops.id;
		this.top.h=tops.h;
		this.top.w=tops.w;
		this.top.title=tops.title;
		this.top.iscollect=tops.iscollect;
		this.top.zhaiyao=tops.zhaiyao;
		this.top.img_url=tops.img_url;
		this.top.add_time=tops.add_time;
	}
	public class top {
		public int id;
		public int h;
		public int w;
		public String title;
		public int iscollect;
		public String img_url;
		public String zhaiyao;
		public String add_time;
	}

	public class data {
		public List<items> items;
		public List<color> color;

		public class items {
			public int id;
			public String title;
			public String zhaiyao;
			public String img_url;
			public String add_time;
			public int iscollect;
			public int h;
			public int w;
		}
		
		public class color {
			public int id;
			public String name;
		}
	}
}
