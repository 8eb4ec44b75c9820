/*
 * Account flow entry with public id and typeId and private text fields behind plain getters and
 * setters. The total, cash amount, creation time and description are all held as strings, and
 * nothing here parses or checks them.
 */
package com.mobile.cloudcubic.home.entity;

public class AccountDe {
    /** 流水ID 与 收支类型 */
    public int id, typeId;

    private String allmoney;
    private String cash;
    private String createTime;
    private String financialDes;

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinancialDes() {
        return financialDes;
    }

    public void setFinancialDes(String financialDes) {
        this.financialDes = financialDes;
    }

}
