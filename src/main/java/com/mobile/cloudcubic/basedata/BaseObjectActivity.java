/*
 * Base for screens built on BottomActivity that share the top_operation_main title bar. onCreate
 * sets that layout, lets the subclass add content through onCreateView, then init binds the back
 * button, both operation buttons and the title, and routes their clicks to the abstract callbacks.
 * One LoadingDialog per activity is driven by setLoadingDiaLog and setLoadingContent and released
 * in onDestroy. The help entry appears when HelpIntentManager knows the running activity's class
 * name, or when a subclass calls setHelpView, which can also hide it. mapParameter,
 * mapStringParameter and put build request parameter maps for subclasses.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.ExitthEApplication;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.MapParameter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.HashMap;

/**
 * 基类用来处理页面标题等一些公共操作
 */

public abstract class BaseObjectActivity extends BottomActivity implements
        HttpManagerIn {
    // 背景布局
    private View allBack, allOperation, allOperation1, helpView;
    // 标题名称
    private TextView allTitleName;
    /**
     * These are assigned only in init, after onCreateView has returned. Setters that use them
     * therefore fail if called from onCreateView.
     */
    private Button backBtn, operationBtn, operationBtn1;
    // 弹出提示框
    private LoadingDialog mDialog;
    /**
     * Set to this activity before init, which casts it to Activity for HelpIntentManager.
     */
    private Context context;
    private LinearLayout titlehelpLinear;

    /**
     * 重写当前页面布局绑定的初始数据
     */
    protected abstract void onCreateView(Bundle savedInstanceState);

    /**
     * 设置页面标题
     */
    protected abstract String setTitleString();

    /**
     * 监听返回按钮显示操作
     */
    protected abstract void onBackClick(View view);

//判断按钮操作
    protected abstract void onIntentClick(View view);

    //判断按钮1操作
    protected abstract void onIntentClick1(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base layout is set before the subclass adds its content. init comes last so it can
        // find the title bar views and read setTitleString.
        super.onCreate(savedInstanceState);
        // 设置基础界面
        setContentView(R.layout.top_operation_main);
        onCreateView(savedInstanceState);// 重写页面布局设置方法
        context = BaseObjectActivity.this;
        init();
    }

    public HttpClientManager _Volley() {
        return HttpClientManager.getInstance();
    }

    /**
     * 初始化基本组件
     */
    private void init() {
        // The dialog is created first in init. Before this point it is null and the loading
        // methods silently do nothing.
        mDialog = new LoadingDialog(BaseObjectActivity.this, R.style.LodingDialogStyle);
        allBack = findViewById(R.id.all_back);
        allOperation = findViewById(R.id.all_operation);
        allOperation1 = findViewById(R.id.all_operation1);
        backBtn = (Button) findViewById(R.id.all_back_btn);
        operationBtn = (Button) findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) findViewById(R.id.all_titlename);
        titlehelpLinear = (LinearLayout) findViewById(R.id.titlehelp_linear);
        helpView = findViewById(R.id.help_view);
        allTitleName.setText(setTitleString());// 标题名称
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackClick(arg0);// 重写，监听按钮
            }
        });
        operationBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onIntentClick(arg0);// 重写，监听按钮
            }
        });

        operationBtn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onIntentClick1(arg0);// 重写，监听按钮
            }
        });
        // Records this activity in the application's static mContext, replacing the previous
        // screen held there.
        ExitthEApplication.mContext = this;
        // 判断说明按钮是否存在并显示
        if (HelpIntentManager.getIntentActivityName((Activity) context, getRunningActivityName())) {
            if (titlehelpLinear != null && helpView != null) {
                helpView.setVisibility(View.VISIBLE);
                titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // If setHelpView later hides helpView, taps reach this listener but open
                        // nothing.
                        if (helpView.getVisibility() == View.VISIBLE) {
                            HelpIntentManager.setGoIntent(context, getRunningActivityName());
                        }
                    }
                });
            }
        }
    }

    /**
     * object类型参数
     */
    protected HashMap<String, Object> mapParameter(MapParameter... mapParameters) {
        // Later pairs with the same key overwrite earlier ones, and an empty argument list returns
        // an empty map.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        for (int i = 0; i < mapParameters.length; i++) {
            hashMap.put(mapParameters[i].getKey(), mapParameters[i].getValue());
        }
        return hashMap;
    }

    /**
     * String类型参数
     */
    protected HashMap<String, String> mapStringParameter(MapParameter... mapParameters) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (int i = 0; i < mapParameters.length; i++) {
            // Concatenation stores a null value as the text "null" and other values as their
            // toString result.
            hashMap.put(mapParameters[i].getKey(), "" + mapParameters[i].getValue());
        }
        return hashMap;
    }

    /**
     * 装载数据
     */
    protected MapParameter put(String key, Object value) {
        // Example: mapParameter(put("page", 1), put("page", 2)) yields a single entry, page -> 2.
        MapParameter mapParameter = new MapParameter();
        mapParameter.setKey(key);
        mapParameter.setValue(value);
        return mapParameter;
    }

    /**
     * 显示数据加载
     */
    protected void setLoadingDiaLog(boolean isLoading) {
        // Null after onDestroy, so requests that arrive once the activity is destroyed are
        // ignored.
        if (mDialog == null)
            return;
        if (isLoading)
            mDialog.show();
        else
            mDialog.dismiss();
    }

    /**
     * 设置返回键图片
     */
    protected void setBackImage(int imageId) {
        allBack.setBackgroundResource(imageId);
    }

    /**
     * 设置操作键图片
     */
    protected void setOperationImage(int imageId) {
        allOperation.setBackgroundResource(imageId);
    }

    /**
     * 设置操作键1图片
     */
    protected void setOperationImage1(int imageId) {
        allOperation1.setBackgroundResource(imageId);
    }

    /**
     * 设置操作键
     */
    protected void setOperationContent(String context) {
        operationBtn.setText(context);
    }

    /**
     * 设置操作键1
     */
    protected void setOperationOneContent(String context) {
        operationBtn1.setText(context);
    }

    /**
     * 设置加载内容
     */
    protected void setLoadingContent(String context) {
        if (mDialog != null)
            mDialog.setText(context);
    }

    /**
     * 设置标题内容
     */
    protected void setTitleContent(String context) {
        allTitleName.setText(context);
    }

    /**
     * 通过ID获取其他组件
     */
    protected TextView getTextView(int id) {
        // Searches the whole content view, including views the subclass added in onCreateView. A
        // missing id gives null, and an id on a view that is not a TextView makes the cast throw.
        TextView textView = (TextView) findViewById(id);
        return textView;
    }

    protected String getTitleContent() {
        // Reads the title as currently shown, including any change made through setTitleContent.
        return allTitleName.getText().toString();
    }

    protected LoadingDialog getLoadingDialog() {
        // Returns null before init and after onDestroy.
        return mDialog;
    }

    /**
     * 调用1：如果进入的页面有说明的时候
     * 调用方法：setHelpView(HelpIntentManager.Module,HelpIntentManager.SubModule);
     *
     * @param Module（base）
     * @param SubModule（类似CKRB_LRYG）
     */
    protected void setHelpView(final String Module, final String SubModule) {
        // 该打包类型不显示说明
        if (ProjectDisUtils.getAppPackType() == 13) {
            // For pack type 13 the entry keeps the state init gave it.
            return;
        }
        // A non-empty SubModule shows the entry and swaps in a listener that opens this pair
        // directly. An empty or null SubModule hides it, which also disables the listener
        // installed by init.
        if (!TextUtils.isEmpty(SubModule)) {
            if (titlehelpLinear != null && helpView != null) {
                helpView.setVisibility(View.VISIBLE);
                titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (helpView.getVisibility() == View.VISIBLE) {
                            HelpIntentManager.setIntent(context, Module, SubModule);
                        }
                    }
                });
            }
        } else {
            if (titlehelpLinear != null && helpView != null) {
                helpView.setVisibility(View.GONE);
            }
        }
    }

    protected void onDestroy() {
        // The dialog is dismissed while the window still exists, then dropped so later loading
        // calls are no-ops.
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private String getRunningActivityName() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService
                (Context.ACTIVITY_SERVICE);
        // Takes the class name of the top activity in the most recent task. This expects the
        // running-task list to be non-empty.
        ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
        return componentInfo.getClassName();
    }
}
