/*
 * Serializable person record with a string id, display name and avatar URL.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.beans;

import java.io.Serializable;

/**
 * 人员
 */
public class PeopleInfo implements Serializable {
    public String id;
    public String name;
    public String headUrl;
}
