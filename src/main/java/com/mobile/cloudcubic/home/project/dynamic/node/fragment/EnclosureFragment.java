/*
 * Creates the attachments tab of a single plan with the id stored in its arguments, and inflates
 * the all_nocontent layout as its view. No request is made from this class.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;

/**
 * 单项计划 附件
 */
public class EnclosureFragment extends SingleBaseFragment {

    public static EnclosureFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        EnclosureFragment fragment = new EnclosureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.all_nocontent, container, false);
    }

    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
