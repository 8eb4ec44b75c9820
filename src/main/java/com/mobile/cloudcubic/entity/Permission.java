/*
 * Holds ten public int status values, all set once by the single constructor in parameter order.
 * The class is Serializable, so instances can be passed wherever Java serialization is used, and
 * the fields stay public and writable after construction.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/*首页模块权限状态*/
public class Permission implements Serializable {
    public int jianliStatus;
    public int wlStatus;
    public int cloudStatus;
    public int clientStatus;
    public int jingliStatus;
    public int nbStatus;
    public int gongchengguanli;
    public int zongjingli;
    public int isOpenERP;
    public int isapplyStatus;

    /**
     * Arguments are assigned by position, so callers must pass them in exactly the declared order;
     * swapping two ints still compiles without any warning.
     */
    public Permission(int jianliStatus, int wlStatus, int cloudStatus, int clientStatus, int jingliStatus,
                      int nbStatus, int gongchengguanli, int zongjingli, int isOpenERP, int isapplyStatus) {
        this.jianliStatus = jianliStatus;
        this.wlStatus = wlStatus;
        this.cloudStatus = cloudStatus;
        this.clientStatus = clientStatus;
        this.jingliStatus = jingliStatus;
        this.nbStatus = nbStatus;
        this.gongchengguanli = gongchengguanli;
        this.zongjingli = zongjingli;
        this.isOpenERP = isOpenERP;
        this.isapplyStatus = isapplyStatus;
    }
}
