/*
 * Declares one static method that takes an activity and a JSON object and does no work.
 */
package com.mobile.cloudcubic.fragment;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class PermissionTable {
    public static void setPermissionTable(final Activity getActivity, final JSONObject jsonObj) {
    }
}
