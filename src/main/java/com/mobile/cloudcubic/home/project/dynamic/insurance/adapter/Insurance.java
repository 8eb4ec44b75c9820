/*
 * Serializable holder for one insurance policy's display fields, with every value, including
 * premium, dates and status colour, kept as a string.
 */
package com.mobile.cloudcubic.home.project.dynamic.insurance.adapter;

import java.io.Serializable;

/** 保单 */
public class Insurance implements Serializable {
    public String name;
    public String certificate;
    public String date;
    public String period;
    public String premium;
    public String works;
    public String total;
    public String statusStr;
    public String statusFontColor;
    public String insurancePhone;
    public String insuranceFileUrl;
}
