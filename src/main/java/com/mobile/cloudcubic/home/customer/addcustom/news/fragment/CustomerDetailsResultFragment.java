/*
 * Base for customer-detail tabs that show a detail result handed to them rather than fetched.
 * onCreate reads id and result from the arguments, asks the subclass for its view, registers a
 * receiver for the subclass's action, then calls setContent. Each later broadcast replaces result
 * with its "result" extra and calls setContent again. onDestroy unregisters the receiver, so
 * registration and unregistration are paired over the fragment's lifetime.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.basedata.SingleBaseFragment;

/**
 * 客户详情中直接显示详情结果的标签页：参数 id、result（客户详情接口返回），
 * 收到 getAction() 广播时以广播带来的 result 刷新
 */
public abstract class CustomerDetailsResultFragment extends SingleBaseFragment {
    protected int id;
    protected String result;

    /**
     * Builds the bundle that onCreate reads back under the same "id" and "result" keys, so
     * subclass factories should use it to keep the keys in step.
     */
    protected static Bundle arguments(int id, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("result", result);
        return bundle;
    }

    /** 刷新广播 */
    protected abstract String getAction();

    /** 标签页的列表视图 */
    protected abstract View createView();

    /** 按 result 显示内容 */
    protected abstract void setContent();

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            result = getArguments().getString("result");
        }
        // createView runs before setContent so the subclass's list view exists when content is
        // first applied.
        View view = createView();
        // The receiver is registered as not exported, so only broadcasts sent from within this app
        // reach it.
        ContextCompat.registerReceiver(getActivity(), mReceiver, new IntentFilter(getAction()), ContextCompat.RECEIVER_NOT_EXPORTED);
        setContent();
        return view;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra sets result to null, and setContent then runs with
            // null.
            result = intent.getStringExtra("result");
            setContent();
        }
    };

    /**
     * Left empty because the content comes from arguments and broadcasts, not from a request of
     * its own.
     */
    @Override
    protected void executeLoad() {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }
}
