/*
 * Subclass of VideoFileFragment whose factory stores the id under the key id, not projectId, in
 * its arguments bundle.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;

/**
 * 项目概况 监控（定制版）
 */
public class HaierVideoFragment extends VideoFileFragment {

    public static HaierVideoFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        HaierVideoFragment fragment = new HaierVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
