/*
 * The same title-bar base as the plain activity base, built on BottomFragmentActivity. onCreate
 * sets the shared layout, runs the subclass's onCreateView, and then init binds the views. Init
 * also sends back and operation clicks to the abstract handlers and creates the loading dialog.
 * Getters for the title view, operation area and operation button let subclasses restyle them
 * directly. The help entry, keyboard dismissal and memory-trim handling work as in the activity
 * base, with help appearing when HelpIntentManager accepts the front task's top activity or
 * through setHelpView.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.List;

/**
 * 1.初始化
 * 2.基本操作的方法
 */

public abstract class BaseFragmentActivity extends BottomFragmentActivity implements HttpManagerIn {

    /**
     * Assigned after onCreateView returns; used by the help click listeners.
     */
    private Context context;
    private TextView allTitleName;
    private Button backBtn;
    private Button operationBtn;
    private Button operationBtn1;
    private View allBack;
    private View allOperation;
    private View allOperation1;
    private LoadingDialog mDialog;
    private LinearLayout titlehelpLinear;// 帮助说明
    private View helpView;

    /**
     * Runs before init, so the title-bar fields and the dialog are null while it executes.
     */
    protected abstract void onCreateView(Bundle savedInstanceState);

    protected abstract String setTitleString();

    protected abstract void onBackClick(View view);

    protected abstract void onIntentClick(View view);

    public HttpClientManager _Volley() {
        return HttpClientManager.getInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreateView and init, which add to this layout and search it.
        setContentView(R.layout.top_operation_main);
        onCreateView(savedInstanceState);
        context = this;
        init();
    }

    /**
     * 初始化页面
     */
    private void init() {
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        allBack = findViewById(R.id.all_back);
        allOperation = findViewById(R.id.all_operation);
        allOperation1 = findViewById(R.id.all_operation1);
        backBtn = (Button) findViewById(R.id.all_back_btn);
        operationBtn = (Button) findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) findViewById(R.id.all_titlename);
        titlehelpLinear = (LinearLayout) findViewById(R.id.titlehelp_linear);
        helpView = findViewById(R.id.help_view);
        allTitleName.setText(setTitleString());
        // Not null-checked here, so the content must contain all_operation1 and
        // all_operation_btn1; both start hidden.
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
        // Records this activity as the application's static context.
        ExitthEApplication.mContext = this;
        // Help shows only when HelpIntentManager accepts the front task's top activity name and
        // both help views exist; the click rereads visibility, so a later setHelpView that hides
        // the entry stops it.
        if (HelpIntentManager.getIntentActivityName((Activity) context, getRunningActivityName()) && titlehelpLinear != null && helpView != null) {
            helpView.setVisibility(View.VISIBLE);
            titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (helpView.getVisibility() == View.VISIBLE) {
                        HelpIntentManager.setGoIntent(context, getRunningActivityName());
                    }
                }
            });
        }
    }

    /***
     * 得到加载对话框
     */
    protected LoadingDialog getLoadingDialog() {
        return mDialog;
    }

    /***
     * 设置是否显示对话框
     */
    protected void setLoadingDiaLog(boolean tag) {
        // Null before init and after onDestroy; the call is ignored then.
        if (mDialog == null)
            return;
        if (tag) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }

    }

    /***
     * 设置后退图片
     */
    protected void setBackImage(int resourcesid) {
        // The image and text setters use their views without null checks and rely on init having
        // run.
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
        if (mDialog != null) {
            mDialog.setText(content);
        }
    }

    /*** 根据ID获得TextView */
    protected TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    /***
     * 设置titlecontent
     */
    protected void setTitleContent(String content) {
        // Throws if called before init, because allTitleName is only set there.
        allTitleName.setText(content);
    }

    /*** 获得标题 */
    protected TextView getTitleTv() {
        // These getters return the live views, so changes through them show at once and later
        // setter calls can overwrite them.
        return allTitleName;
    }

    /*** 获得操作区域 */
    protected View getAllOperationView() {
        return allOperation;
    }

    /***
     * 获得操作按钮
     */
    protected Button getAllOperationButton() {
        return operationBtn;
    }

    /*** 存到Map中 */
    protected HashMap<String, Object> mapParameter(MapParameter... parameters) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A repeated key keeps the value of its last parameter; no arguments give an empty map.
        for (int i = 0; i < parameters.length; i++) {
            map.put(parameters[i].getKey(), parameters[i].getValue());
        }
        return map;
    }

    /*** 对象化参数 */
    protected MapParameter put(String key, Object value) {
        MapParameter map = new MapParameter();
        map.setKey(key);
        map.setValue(value);
        return map;
    }

    /*** 设置帮助 */
    protected void setHelpView(final String string, final String helpId) {
        // Pack type 13 makes this a no-op. Otherwise a non-empty helpId shows the entry and
        // replaces init's listener with one keyed by string and helpId, while a null or empty
        // helpId hides it.
        if (ProjectDisUtils.getAppPackType() != 13) {
            if (!TextUtils.isEmpty(helpId)) {
                if (titlehelpLinear != null && helpView != null) {
                    helpView.setVisibility(View.VISIBLE);
                    titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (helpView.getVisibility() == View.VISIBLE) {
                                HelpIntentManager.setIntent(context, string, helpId);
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
    }

    /**
     * 销毁时关闭加载对话框
     */
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the dialog turns later dialog helper calls into no-ops.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /***
     * 低端机很容易出现内存一高，那么就会内存溢出等错误信息
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only these three levels trigger a garbage-collection request.
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
                System.gc();
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                System.gc();
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                System.gc();
                break;
        }
    }

    /**
     * 根据需要实现点击edittext之外的地方edittext软键盘消散
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed.
        if (event.getAction() == event.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Strict bounds: with a field at (0, 100) sized 200 by 40, a tap at (10, 120) keeps
            // the keyboard, while a tap at (10, 140) lies on the bottom edge and hides it.
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Null when the focused view is not attached to a window; nothing is hidden then.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private String getRunningActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested; get(0) throws if the returned list is empty.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo rInfo = list.get(0);
        String topActivity = rInfo.topActivity.getClassName();
        return topActivity;
    }
}
