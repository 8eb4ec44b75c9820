/*
 * Serializable so it can be put into an Intent or Bundle.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/*已上传图片：id 和地址*/
public class ImageEntity implements Serializable {
    public int id;
    public String imgUrl;
}
