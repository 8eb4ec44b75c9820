package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

public class ManyCamera implements Serializable {
    public int id;
    public String pic;
    public String title;
}
