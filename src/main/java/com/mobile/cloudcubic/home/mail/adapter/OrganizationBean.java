/*
 * Serializable data holder that pairs an organization id with its name, so it can be carried in an
 * Intent or Bundle.
 */
package com.mobile.cloudcubic.home.mail.adapter;

import java.io.Serializable;

/**
 * 组织
 */
public class OrganizationBean implements Serializable {
    public int id;
    public String name;
}
