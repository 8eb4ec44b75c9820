/*
 * Mutable key/value pair for a request parameter; value is an untyped Object, so any conversion
 * happens wherever it is consumed.
 */
package com.mobile.cloudcubic.entity;

/*请求参数：键和值*/
public class MapParameter {
    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
