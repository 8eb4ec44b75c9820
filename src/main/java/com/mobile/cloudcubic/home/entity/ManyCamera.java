/*
 * Serializable holder of an id, a title and a list of picture strings.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ManyCamera implements Serializable {
    public int id;
    public ArrayList<String> pic;
    public String title;
}
