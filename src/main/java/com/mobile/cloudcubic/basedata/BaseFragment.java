/*
 * Base for fragments whose subclass-built view holds the same title-bar IDs as the activities.
 * onCreateView first builds the loading dialog, then gets the subclass's view through the abstract
 * onCreate. It then binds the title, hides the back area and the second operation, and sends back
 * and operation clicks to the subclass handlers. Helpers set the title, operation text and images,
 * and show, hide or relabel the dialog, which onDestroy dismisses and releases.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 1.初始化
 * 2.基本操作的方法
 */

public  abstract class BaseFragment extends Fragment implements HttpManagerIn{

    private TextView allTitleName;
    private Button backBtn;
    private Button operationBtn;
    private View allOperation;
    private Button operationBtn1;
    private View allOperation1;
    private View allBack;
    /**
     * Built from getActivity() before the subclass view exists, so unlike in the activities it is
     * already usable inside onCreate.
     */
    private LoadingDialog mDialog;


    /**
     * The returned view must contain all_back, all_operation1, all_operation_btn1, all_back_btn,
     * all_operation_btn and all_titlename, because init uses each without a null check.
     */
    protected abstract View onCreate(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState);
    protected abstract String setTitleString();
    protected abstract void onBackClick(View view);
    protected abstract void onIntentClick(View view);

    public HttpClientManager _Volley() {
        return HttpClientManager.getInstance();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        View view = onCreate(inflater, container, savedInstanceState);
        init(view);
        return view;
    }

    /***
     * 初始化页面
     */
    private void init(View view) {
        allBack = view.findViewById(R.id.all_back);
        allOperation = view.findViewById(R.id.all_operation);
        allOperation1 = view.findViewById(R.id.all_operation1);
        backBtn = (Button) view.findViewById(R.id.all_back_btn);
        operationBtn = (Button) view.findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) view.findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) view.findViewById(R.id.all_titlename);
        allTitleName.setText(setTitleString());
        // The back area always starts hidden in fragments; setBackImage changes only its
        // background, not its visibility.
        allBack.setVisibility(View.GONE);
        allOperation1.setVisibility(View.GONE);
        operationBtn1.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onIntentClick(view);
            }
        });
    }

    /***
     * 设置是否显示对话框
     */
    protected void setLoadingDiaLog(boolean tag) {
        // Calls made after onDestroy has released the dialog are ignored.
        if (mDialog != null) {
            if (tag) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }

    }

    /***
     * 设置后退图片
     */
    protected void setBackImage(int resourcesid) {
        allBack.setBackgroundResource(resourcesid);
    }

    /***
     * 设置操作
     */
    protected void setOperationImage(int resourcesid) {
        allOperation.setBackgroundResource(resourcesid);
    }

    /***
     * 设置操作
     */
    protected void setOperationImage1(int resourcesid) {
        allOperation1.setBackgroundResource(resourcesid);
    }

    /***
     * 设置操作内容
     */
    protected void setOperationContent(String content) {
        operationBtn.setText(content);
    }

    /***
     * 设置对话框内容
     */
    protected void setLoadingContent(String content) {
        if(mDialog!=null){
            mDialog.setText(content);
        }
    }

    /***
     * 设置titlecontent
     */
    protected void setTitleContent(String content) {
        // No null check: calling this before onCreateView has run throws.
        allTitleName.setText(content);
    }
    /**
     * 销毁时关闭加载对话框
     */
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
