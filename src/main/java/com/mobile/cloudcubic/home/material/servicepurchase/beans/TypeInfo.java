/*
 * Holds one service type name, parsed from the typeRows array of the order detail reply.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.beans;

import java.io.Serializable;

/** 类别 */
public class TypeInfo implements Serializable {
    public String name;
}
