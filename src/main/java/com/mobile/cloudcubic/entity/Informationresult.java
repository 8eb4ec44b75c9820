/*
 * Response wrapper holding a status and a data object whose rows list is built by parsing JSON
 * strings with fastjson.
 */
package com.mobile.cloudcubic.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Informationresult {
	public int status;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public data data;
	public data getdata() {
		return data;
	}
	/**
	 * Parses the JSON text into a new data instance and replaces any earlier one.
	 */
	public void Setdata(String data) {
		this.data = JSON.parseObject(data, Informationresult.data.class);
	}
	
	public class data
    {
		public List<rows> rows;
		public List<rows> getrows() {
			return rows;
		}
		/**
		 * The annotation tells fastjson not to use this setter while deserializing. Called
		 * directly, it reads the question array of a JSON object string and appends each element
		 * as a rows entry, so a second call adds to the list rather than replacing it.
		 */
		@JSONField(deserialize = false)
		public void setrows(String rowsStr) {
			
			JSONObject Jsonobj = JSON.parseObject(rowsStr);
			JSONArray Jsonarray = Jsonobj.getJSONArray("question");
			if (this.rows == null) {
				this.rows = new ArrayList<rows>();
			}
			for (int i = 0; i < Jsonarray.size(); i++) {
				rows rowsobj = JSON.parseObject(Jsonarray.get(i).toString(), Informationresult.data.rows.class);
				this.rows.add(rowsobj);
			}
		}
		public class rows
        {
			public int id;
			public int type;
			public int count;
			public String title  ;
			public String content ;
			public String ImagePath;
			public String username ;
			public String userimages ;
			public String timeStr ;
			public String typeStr ;
		}
    }
}
