package com.mobile.cloudcubic.home.project.dynamic.repair.entity;

import java.io.Serializable;

/**
 * 服务报价
 */

public class ServiceQuotation implements Serializable {
    /**
     * Count, price and money are held as strings, and no arithmetic is done on them in this class.
     */
    public String name;//材料名称
    public String remark;//规格
    public String count;//数量
    public String price;//单价
    public String money;//总金额
    public String quota;//定律
    public int postId;//供应商/无（0）
    public String postStr;//供应商名称
    public int isChose;//是否选中（1已选）
    public String costInfo;//费用信息
    public int hireId;//人工/班组（0）
    public int id;//id
}
