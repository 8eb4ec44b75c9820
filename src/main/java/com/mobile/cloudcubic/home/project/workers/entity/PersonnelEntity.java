/*
 * Serializable person row: id, name, mobile, role hint and avatar.
 */
package com.mobile.cloudcubic.home.project.workers.entity;

import java.io.Serializable;

/** 人员 */
public class PersonnelEntity implements Serializable {
    public int id;
    public String name;
    public String mobile;
    public String hint;
    public String avatar;
}
