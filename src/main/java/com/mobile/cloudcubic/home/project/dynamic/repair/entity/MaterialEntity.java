/*
 * Serializable material slip of a repair: its number, creation time and material rows, which start
 * as an empty list that the summary fragment fills.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.entity;

import java.io.Serializable;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.ArrayList;
import java.util.List;

/** 维修材料单 */
public class MaterialEntity implements Serializable {
    public int id;
    public int projectId;
    public String billNo;
    public String createTimeText;
    public List<Material.PurchaseMaterialList> mList = new ArrayList<>();
}
