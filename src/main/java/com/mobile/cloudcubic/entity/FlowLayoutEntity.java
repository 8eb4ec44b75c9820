/*
 * Serializable so tags can be put into an Intent or Bundle.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/*流式布局标签：文字、文字颜色和背景颜色（不带#的十六进制）*/
public class FlowLayoutEntity implements Serializable {
    public String lable;
    public String textColor;
    public String backColor;
}
