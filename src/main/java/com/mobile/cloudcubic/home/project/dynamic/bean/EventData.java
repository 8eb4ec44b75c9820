/*
 * Serializable event carrying an id, a refresh flag and an integer payload.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 刷新事件
 */
public class EventData implements Serializable {
    public int id;
    public boolean isRefresh;
    public int data;
}
