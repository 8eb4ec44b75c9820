/*
 * Serializable record of one decoration standard entry: an id, plus name, time, header URL, title
 * and content strings.
 */
package com.mobile.cloudcubic.home.project.standard;

import java.io.Serializable;

/**
 * 装修标准
 */
public class EntityDecoration implements Serializable {
    public int id;
    public String name;
    public String time;
    public String urlHead;
    public String dTitle;
    public String dContent;
}
