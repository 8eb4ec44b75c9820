/*
 * Data holder for one row of the contract management list, with its type, code, amount, status and
 * integer permission flags.
 */
package com.mobile.cloudcubic.home.customer.contract.entity;

/**
 * 合同管理列表项
 */
public class ContractManagement {
    public int id;
    public int type;
    public String name;
    public String clientContractCode;
    public String price;
    public String createTime;
    public int status;
    public String statusStr;
    public int isAudit;
    public int isDel;
    public int isEdit;
}
