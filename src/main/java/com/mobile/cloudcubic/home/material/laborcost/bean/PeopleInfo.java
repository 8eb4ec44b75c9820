/*
 * Holds one person's record for the labor-cost screens: identity, avatar and pinyin text, a
 * stocker name with its title-bar rows, contact and bank details, and contract and wage figures.
 * Because it implements Serializable, every field value must itself be serializable when the
 * object is written out.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import com.mobile.cloudcubic.home.entity.AllTitleBar;

import java.io.Serializable;
import java.util.List;

public class PeopleInfo implements Serializable {
    public int id;
    public String headUrl;
    public String name;
    public String pinyin;
    public String stockerName;
    public List<AllTitleBar> stockRows;

    public String mobile;
    public String bankAccount;
    public String bankName;


    /**
     * All money figures here are strings, so any arithmetic on them needs parsing first.
     */
    public String ysPrice;  //  baseTyposModelForWork.ysPrice"=合同应收
    public String realPrice;  // baseTyposModelForWork.realPrice"=合同实收
    public int isOpenXZ; //baseTyposModelForWork.isOpenXZ 为1的时候，领工资的人可选
    public int isOpenTotalXZ;  //baseTyposModelForWork.isOpenTotalXZ为1的时候，打开领总工资的权限，合同方可选
    public String ysRealTotal;
    public String ysTotal;
    public String ysRemain;    //baseTyposModelForWork.ysRemain 剩余可计工资
    public String ysTotalRemain;  //baseTyposModelForWork.ysTotalRemain   剩余可领工资

}
