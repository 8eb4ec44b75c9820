package com.mobile.cloudcubic.home.customer.addcustom.entity;

public class PropertiesEntity {
    /**ID**/
    public int id;
    /**物业名称**/
    public String propterName;
    /**物业地址**/
    public String propterAddress;
    /**经度**/
    public double longitude;
    /**纬度**/
    public double latitude;
    /**省份**/
    public String province;
    /**城市**/
    public String city;
    /**区县**/
    public String county;
    public int hasChild;
    /**项目ID**/
    public int projectId;
    /**供应商ID**/
    public int supplierlocalid;
}
