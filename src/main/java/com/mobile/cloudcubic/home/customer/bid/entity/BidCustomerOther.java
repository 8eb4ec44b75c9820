/*
 * One node of a two-level list: a group carries a name and its children in mList, and each child
 * carries an id, an ID and a name.
 */
package com.mobile.cloudcubic.home.customer.bid.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标客户其他信息（分组，子项为项目）
 */
public class BidCustomerOther {
    public int id;
    public int ID;
    public String name;
    public List<BidCustomerOther> mList = new ArrayList<>();
}
