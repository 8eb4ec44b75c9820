/*
 * Holds one cost entry as public mutable fields with no behavior. It implements Serializable, so
 * Java serialization of an instance succeeds only if the StockChild items in mList are
 * serializable as well.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.workers.entity.StockChild;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CostStructure implements Serializable {

	public int id;
	public double totalPrice;
	public int isHashValue;
	public String name;
	public String remark;
	public String postStr;  //岗位
	public int postId;		//岗位ID
	public String nameStr;
	public int hireId;
	public String hirePurchase;
	public int platformAccount;
	public int isChose;
	public String usePrice;
	public int isMoreRG;
	public String number;
	public String changeLimit;
	public String costInfo;
	public String money;
	public String balance;
	public String quota;
	/**
	 * Starts as an empty list rather than null, so callers can add children without a null check.
	 */
	public List<StockChild> mList = new ArrayList<StockChild>();


}
