package com.mobile.cloudcubic.mine.panorama;

/**
 * 全景次数套餐
 */
public class PanoramaReChargeEntity {
    public int type;
    public String price;// 价格
    public String smsCount;// 赠送数量
    public String hintStr;
    public int count;// 次数
    public double jinqian;// 微信支付金额
    public double zfjinqian;// 支付宝支付金额
    public String isDiscount;// 是否有折扣
}
