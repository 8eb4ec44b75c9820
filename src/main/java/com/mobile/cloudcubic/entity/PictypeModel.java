/*
 * Serializable holder of four option lists, colors, styles, spaces and locals, each made of
 * id/value pairs. Every add method builds a fresh list from two parallel string arrays and
 * replaces the old list, so calling it again discards earlier entries. Until its add method runs,
 * each getter returns null. The entry classes are non-static inner classes, so each entry can only
 * be created through a PictypeModel instance, as the add methods do.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PictypeModel implements Serializable{
	private ArrayList<color> colors; 
	private ArrayList<style> styles; 
	private ArrayList<space> spaces; 
	private ArrayList<local> locals; 
	
	public ArrayList<color> getcolors() {
		return colors;
	}
	/**
	 * idstr sets the count: valuestr must be at least as long or indexing throws, and extra values
	 * are ignored. For idstr {"1","2"} and valuestr {"red","blue"} the list holds (1, red) then
	 * (2, blue); empty arrays give an empty list.
	 */
	public void addcolors(String[] idstr, String[] valuestr) {
		ArrayList<color> clors = new ArrayList<color>();
		for (int i = 0; i < idstr.length; i++) {
			color c = new color();
			c.setid(idstr[i]);
			c.setvalue(valuestr[i]);
			clors.add(c);
		}
		this.colors = clors;
	}
	public ArrayList<style> getstyles() {
		return styles;
	}
	public void addstyles(String[] idstr, String[] valuestr) {
		ArrayList<style> styl = new ArrayList<style>();
		for (int i = 0; i < idstr.length; i++) {
			PictypeModel.style s = new PictypeModel.style();
			s.setid(idstr[i]);
			s.setvalue(valuestr[i]);
			styl.add(s);
		}
		this.styles = styl;
	}
	public ArrayList<space> getspaces() {
		return spaces;
	}
	public void addspace(String[] idstr, String[] valuestr) {
		ArrayList<space> sps = new ArrayList<space>();
		for (int i = 0; i < idstr.length; i++) {
			PictypeModel.space s = new PictypeModel.space();
			s.setid(idstr[i]);
			s.setvalue(valuestr[i]);
			sps.add(s);
		}
		this.spaces = sps;
	}
	public ArrayList<local> getlocals() {
		return locals;
	}
	public void addlocal(String[] idstr, String[] valuestr) {
		ArrayList<local> loc = new ArrayList<local>();
		for (int i = 0; i < idstr.length; i++) {
			PictypeModel.local s = new PictypeModel.local();
			s.setid(idstr[i]);
			s.setvalue(valuestr[i]);
			loc.add(s);
		}
		this.locals = loc;
	}

	/**
	 * The four entry classes are identical apart from their names; each stores one id string and
	 * one value string.
	 */
	public class color implements Serializable{
		private String id;
		private String value;
		
		public String getid() {
			return id;
		}
		public String getvalue() {
			return value;
		}
		public void setid(String idstr) {
			this.id = idstr;
		}
		public void setvalue(String valuestr) {
			this.value = valuestr;
		}
		
	}
	
	public class style implements Serializable{
		private String id;
		private String value;
		public String getid() {
			return id;
		}
		public String getvalue() {
			return value;
		}
		public void setid(String idstr) {
			this.id = idstr;
		}
		public void setvalue(String valuestr) {
			this.value = valuestr;
		}
	}
	
	public class space implements Serializable{
		private String id;
		private String value;
		public String getid() {
			return id;
		}
		public String getvalue() {
			return value;
		}
		public void setid(String idstr) {
			this.id = idstr;
		}
		public void setvalue(String valuestr) {
			this.value = valuestr;
		}
		
	}
	
	public class local implements Serializable{
		private String id;
		private String value;
		
		public String getid() {
			return id;
		}
		public String getvalue() {
			return value;
		}
		public void setid(String idstr) {
			this.id = idstr;
		}
		public void setvalue(String valuestr) {
			this.value = valuestr;
		}
		
	}

}
