/*
 * Serializable change type: id, name and an int isDefault flag.
 */
package com.mobile.cloudcubic.home.project.change.entity;

import java.io.Serializable;

/**
 * 变更类型
 */
public class ChangeType implements Serializable {
    public int id;
    public String name;
    public int isDefault;
}
