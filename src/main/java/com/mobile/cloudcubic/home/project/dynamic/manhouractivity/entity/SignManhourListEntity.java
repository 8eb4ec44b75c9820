/*
 * Holds one signed-in person: image, name, sign-in and sign-out times and staytime, all as
 * strings.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

/**
 * 签到人员
 */
public class SignManhourListEntity implements Serializable {
    public String img;
    public String name;
    public String signtime;
    public String signouttime;
    public String staytime;
}
