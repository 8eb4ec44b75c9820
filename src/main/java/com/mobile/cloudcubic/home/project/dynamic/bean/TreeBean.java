/*
 * Serializable tree entry pairing an id with its parent id pId and a PersonBean payload.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 组织树节点
 */
public class TreeBean implements Serializable {
    public int id;
    public int pId;
    public PersonBean info;

    public TreeBean(int id, int pId, PersonBean info) {
        this.id = id;
        this.pId = pId;
        this.info = info;
    }
}
