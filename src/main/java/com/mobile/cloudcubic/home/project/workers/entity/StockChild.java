/*
 * Serializable record of five public fields, set and read directly by other code, with no
 * behaviour of its own.
 */
package com.mobile.cloudcubic.home.project.workers.entity;

import java.io.Serializable;

public class StockChild implements Serializable{

	public String name; //材料名称
	public String number; //计量单位
	public double totalPrice; //材料单价
	public int mid;
	public String costInfo; //清单数量
}
