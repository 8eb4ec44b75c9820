/*
 * Plain holder with public fields for an id, an int icon value and a name, and no logic.
 */
package com.mobile.cloudcubic.fragment.decoration.entity;

/**
 * 组织架构入口：编号、图标、名称
 */
public class FrameWorkEntity {
    public int id;
    public int icon;
    public String name;
}
