/*
 * Flat data holder for one contract in a list: ids, names, code, price and status text. Flags such
 * as isShowMoney, isAudit, isDel and isEdit are kept as ints rather than booleans.
 */
package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 合同列表项
 */
public class ContractList {
    public int id;
    public int type;
    public String name;
    public String contractName;
    public String clientContractCode;
    public String price;
    public String createTime;
    public int status;
    public String statusStr;
    public int isShowMoney;
    public int isShowesign;
    public int esignStatus;
    public String esignStatusStr;
    public int isHidePayPlanBtn;
    public int isAudit;
    public int isDel;
    public int isEdit;
}
