package com.mobile.cloudcubic.im.newchat.bean;

import java.io.Serializable;

/**
 * 群成员 (membertype 1/2 为群主/管理员; id 为 -2402 时 membertype 存放图标资源)
 */
public class LinkManInfo implements Serializable {
    public int id;
    public String name;
    public String headUrl;
    public int membertype;
}
