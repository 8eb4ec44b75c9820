package com.mobile.cloudcubic.continuitycamera.utils;

import java.io.Serializable;

/**
 * 水印条目：标题、内容；isCheck 0 关闭、1 开启、2 固定开启；id 为自定义条目序号（0 为固定条目）
 */
public class WaterMarkEntity implements Serializable {
    public int id;
    public String name;
    public String content;
    public int isCheck;
}
