package com.mobile.cloudcubic.home.customer.news.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: FinanceInfo
 */

public class FinanceInfo {
	public int id;//ID
	public String name;//项目经理
	public String unpaid;//未收金额
	public String paid;//已收金额
	public String discount;//优惠金额
	public String receivable;//合同金额
	public String contractname;//合同名称
	public int isUnpaid;//是否有欠款：1表示有
	/**
	 * Starts as an empty list, not null, so callers can iterate it without a check.
	 */
	public List<String> platformList= new ArrayList<>();
}
