/*
 * Serializable plain holder for one module entry: ids, display strings, a pics int, a data count
 * and a menu code.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class HomeModular implements Serializable {
	
	public int pics;
	public String name;
	public int ids;
	public int dataIds;
	public String iconStr;
	public String hintStr;
	public String contentStr;
	public int dataCount;
	public String menucode;

}
