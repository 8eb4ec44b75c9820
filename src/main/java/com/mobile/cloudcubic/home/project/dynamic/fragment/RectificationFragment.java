/*
 * Subclass of RectificationNewFragment that adds only its own factory, storing projectId under the
 * key the base list fragment reads.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;

/**
 * 项目 整改（旧版项目页）
 */
public class RectificationFragment extends RectificationNewFragment {

    public static RectificationFragment newInstance(int projectId) {
        RectificationFragment fragment = new RectificationFragment();
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }
}
