/*
 * Serializable record of a cached result keyed by its request URL.
 */
package com.mobile.cloudcubic.utils.cache;

import java.io.Serializable;

public class CacheEntity implements Serializable{
	public String url;
	public String result;
	
	public int id;
}
