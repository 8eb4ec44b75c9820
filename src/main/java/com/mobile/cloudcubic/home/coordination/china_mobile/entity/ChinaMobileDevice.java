/*
 * Passed as the mDevice intent extra; gid is what GlnkPlayActivity registers and matches status
 * reports on.
 */
package com.mobile.cloudcubic.home.coordination.china_mobile.entity;

import java.io.Serializable;

/**
 * 和目设备
 */
public class ChinaMobileDevice implements Serializable {
    public String id;
    public String gid;
    public String name;
    public String username;
    public String passwd;
}
