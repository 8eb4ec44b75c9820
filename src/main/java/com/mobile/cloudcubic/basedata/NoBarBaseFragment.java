/*
 * Base for fragments that build their own view without a toolbar. onCreateView creates a loading
 * dialog and then hands view creation to the subclass's onCreate. The helpers show, hide or
 * relabel that dialog and turn key/value pairs into a request map. The dialog field is the only
 * shared state: the helpers do nothing before onCreateView has run or after onDestroy has cleared
 * it.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.MapParameter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.HashMap;

/**
 * 这里没有Toolbar
 */
public abstract class NoBarBaseFragment extends Fragment implements HttpManagerIn {
    private LoadingDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is created before the subclass builds its view, so code inside the subclass's
        // onCreate can already call setLoadingDiaLog or setLoadingContent.
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        return onCreate(inflater, container, savedInstanceState);
    }

    protected abstract View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public HttpClientManager _Volley() {
        return HttpClientManager.getInstance();
    }

    protected TextView getTextView(View v, int resourceId) {
        return (TextView) v.findViewById(resourceId);
    }

    // 通过当前参数来 是否加载Dialog
    protected void setLoadingDiaLog(boolean is) {
        // The null check turns calls made before onCreateView or after onDestroy into no-ops
        // instead of crashes.
        if (mDialog != null) {
            if (is) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    protected void setLoadingContent(String msg) {
        if (mDialog != null) {
            mDialog.setText(msg);
        }
    }

    // 如果需要通过loadingDialog 的状况判断 正在谁在请求网络
    protected LoadingDialog getLoadingDialog() {
        return mDialog;
    }

    /**
     * Entries are added in argument order, so a repeated key keeps the later value:
     * mapParameter(put("id", 3), put("id", 5)) gives {id=5}. With no arguments the map is empty.
     */
    protected HashMap<String, Object> mapParameter(MapParameter... parameters) {
        HashMap<String, Object> map = new HashMap<>();
        for (MapParameter obj : parameters) {
            map.put(obj.getKey(), obj.getValue());
        }
        return map;
    }

    /**
     * Wraps one pair so several can be passed to mapParameter in a single call.
     */
    protected MapParameter put(String key, Object values) {
        MapParameter obj = new MapParameter();
        obj.setKey(key);
        obj.setValue(values);
        return obj;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the reference is dropped so it does not stay on screen
        // after the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
