/*
 * Plain bean for one service-team entry, filled by fastjson's parseArray in the distribution
 * fragment, which maps keys to field names.
 */
package com.mobile.cloudcubic.home.customer.addcustom.entity;

/**
 * 客户分配岗位
 */
public class CustomerDistribution {
    public int type;//分配类型
    public String positionStr;//岗位
    public String name;
    public String headUrl;
    public int canAssign;//是否可分配
    public int isAssign;//是否已分配
}
