/*
 * Serializable rating item: id, name, average, person and comment totals, and a list of ImagePath
 * entries.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.mine.entity.ImagePath;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评分项
 */
public class Speed implements Serializable {
    public int id;
    public String name;
    public String avg;
    public String totalPerson;
    public String totalcomment;
    public List<ImagePath> myavgstartimgpath = new ArrayList<>();

    /**
     * Stores the passed list itself in place of the empty default, so a null argument leaves the
     * field null.
     */
    public Speed(int id, String name, String avg, String totalPerson, String totalcomment, List<ImagePath> myavgstartimgpath) {
        this.id = id;
        this.name = name;
        this.avg = avg;
        this.totalPerson = totalPerson;
        this.totalcomment = totalcomment;
        this.myavgstartimgpath = myavgstartimgpath;
    }

    /**
     * There are getters for every field except avg, which is read through the public field.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotalPerson() {
        return totalPerson;
    }

    public String getTotalcomment() {
        return totalcomment;
    }

    public List<ImagePath> getMyavgstartimgpath() {
        return myavgstartimgpath;
    }
}
