/*
 * Serializable tree node with an id, state and name, whose children are further nodes of the same
 * type.
 */
package com.mobile.cloudcubic.home.material.purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 材料分类 */
public class BillSipnner implements Serializable {
    public int id;
    public int state;
    public String name;
    public List<BillSipnner> sipnnerList = new ArrayList<>();
}
