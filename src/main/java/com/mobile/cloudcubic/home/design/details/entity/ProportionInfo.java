/*
 * Plain data holder for one payment-proportion record: amount and label strings, several int flags
 * and computed double totals as public mutable fields, plus a list of ProgressNodeBean entries,
 * with no behavior of its own and no Serializable marker.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;

import java.util.ArrayList;
import java.util.List;

public class ProportionInfo {

	public int id;
	public String Proportion;
	public String jjAmount;
	public String zjAmount;
	public String xdfAmount;
	public String gfAmount;
	public String wxAmount;
	public String installmentPayment;
	public String remark;
	public int status;
	public String statusStr;
	public int isCheck;
	/**
	 * Defaults to 1, not 0, for every new instance, unlike the other int flags.
	 */
	public int isExpand = 1;
	public double hjMoeny;
	public double fqMoeny;
	public double gdMoeny;
	public int hireId;
	public String hireMoney;
	public String hirePurchase;
	public String bgPrice;
	public String lwPrice;
	public String sfPrice;
	public String clPrice;
	public int isInputPurchase;	// 0:不可录入  1:可以录入
	public int isShowWorkflow;
	public String fixedCollection;      // 固定收款
	public String aggregateCollection;  // 合计收款
	public int isShowFuKuanBtn;
	public String statusFontColor;
	/**
	 * Initialized to an empty list, so it stays non-null until a caller reassigns it.
	 */
	public List<ProgressNodeBean> mList = new ArrayList<ProgressNodeBean>();


}
