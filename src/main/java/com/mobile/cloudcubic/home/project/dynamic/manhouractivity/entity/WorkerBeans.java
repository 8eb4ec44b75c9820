/*
 * Holds a worker's display name and head image URL.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

/**
 * 工人
 */
public class WorkerBeans implements Serializable {
    public String name;
    public String urlHead;
}
