/*
 * Subclass of DelayNewFragment that adds only its own factory, storing projectId under the key the
 * base list fragment reads in onCreate.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;

/**
 * 项目 延期（旧版项目页）
 */
public class DelayFragment extends DelayNewFragment {

    public static DelayFragment newInstance(int projectId) {
        DelayFragment fragment = new DelayFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }
}
