/*
 * Groups sign-in people under one timeInterval label; signchildList starts empty and receives the
 * SignManhourListEntity rows.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到分组
 */
public class SignManhourList implements Serializable {
    public String timeInterval;
    public List<SignManhourListEntity> signchildList = new ArrayList<>();
}
