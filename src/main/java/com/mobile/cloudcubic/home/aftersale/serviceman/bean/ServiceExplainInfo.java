/*
 * Serializable holder for a service description: title, content and a list of picture strings that
 * starts empty.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务说明
 */
public class ServiceExplainInfo implements Serializable {
    public String title;
    public String content;
    public List<String> picList = new ArrayList<String>();
}
