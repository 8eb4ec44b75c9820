/*
 * Serializable single standard item: a cspid and num pair, question text, actureValue, an integer
 * result, and an initially empty list of picture strings.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标准项
 */
public class StandardInfo implements Serializable {
    public String cspid;
    public int num;
    public String question;
    public String actureValue;
    public int standardResult;
    public List<String> standardPics = new ArrayList<>();
}
