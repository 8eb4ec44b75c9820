/*
 * Base for fragments that defer loading their data until they are shown as a page in a ViewPager.
 * The subclass builds its view in onCreate and fetches data in executeLoad. The loading dialog and
 * parameter helpers behave as in the toolbar-less base. The isVisible flag links the two
 * lifecycles: onCreateView resets it to false, and each visible hint calls onVisible before
 * setting it to true. onVisible loads only while the flag is still false, so repeated visible
 * hints do not reload until the view is created again.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.MapParameter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.HashMap;

/**
 * 处理当前的Fragment 只在 ViewPager中使用,判断 这个Fragment在对用户可见时 才加载
 */
public abstract class SingleBaseFragment extends Fragment implements HttpManagerIn {

    private LoadingDialog mDialog;
    private boolean isVisible; // 判断 当前的fagment 是否被显示给用户了

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        // Resetting on every view creation lets a recreated view load its data again at its next
        // visible hint.
        isVisible=false;
        return onCreate(inflater, container, savedInstanceState);
    }

    protected abstract View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public HttpClientManager _Volley() {
        return HttpClientManager.getInstance();
    }

    // 如果需要通过loadingDialog 的状况判断 正在谁在请求网络
    protected LoadingDialog getLoadingDialog() {
        return mDialog;
    }

    protected void setLoadingDiaLog(boolean is) {
        // Calls made before onCreateView or after onDestroy are ignored because the dialog is then
        // null.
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

    /**
     * Later parameters with the same key overwrite earlier ones, and no parameters give an empty
     * map.
     */
    protected HashMap<String, Object> mapParameter(MapParameter... parameters) {
        HashMap<String, Object> map = new HashMap<>();
        for (MapParameter obj : parameters) {
            map.put(obj.getKey(), obj.getValue());
        }
        return map;
    }

    protected MapParameter put(String key, Object values) {
        MapParameter obj = new MapParameter();
        obj.setKey(key);
        obj.setValue(values);
        return obj;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass rather than from the argument. A hint of false
        // neither loads nor clears the flag.
        if (this.getUserVisibleHint()) {
            onVisible();
            // The flag is set after onVisible so the check inside it still sees the old value. The
            // first visible hint loads, and later ones skip.
            this.isVisible=true;
        }
    }

    protected void onVisible() {
        // Subclasses that override onVisible lose this guard unless they call super.
        if(!isVisible){
            executeLoad(); // 只处理 在没显示前执行
        }
    }

    // 执行网络请求操作
    protected abstract void executeLoad(); // 在setUserVisibleHint 后才会调用这个方法

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing and then dropping the dialog keeps it from outliving the fragment and
        // disables the dialog helpers.
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog=null;
        }
    }
}
