/*
 * Plain data holder for one customer group entry, with public fields and no behaviour.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 我的客户分组
 */
public class ClientEntity {
    public int icon;
    public String name;
    public String clientCount;
    public String num;//列表类型
    public int isFree;
}
