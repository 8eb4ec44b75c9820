/*
 * Value object tagging a dynamically built form control with its ids, type, required flag and
 * visibility flag.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

/**
 * 动态控件标识
 */
public class IdType {
    public int id;
    public int lableid;
    public int type;
    public int subItemId;
    public int checkNull;
    public int isShow;

    /**
     * Shorter form that delegates to the full constructor with isShow set to 0.
     */
    public IdType(int id, int lableid, int type, int subItemId, int checkNull) {
        this(id, lableid, type, subItemId, checkNull, 0);
    }

    public IdType(int id, int lableid, int type, int subItemId, int checkNull, int isShow) {
        this.id = id;
        this.lableid = lableid;
        this.type = type;
        this.subItemId = subItemId;
        this.checkNull = checkNull;
        this.isShow = isShow;
    }
}
