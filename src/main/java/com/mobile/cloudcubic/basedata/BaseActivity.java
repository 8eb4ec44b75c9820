/*
 * Base for activities that share one title-bar layout. onCreate sets that layout, lets the
 * subclass add its content, and then init finds the back, operation and title views. Init also
 * sends their clicks to the subclass's abstract handlers and builds one loading dialog. Subclasses
 * supply the title and the click handling, and reuse helpers for the dialog, the title-bar text
 * and images, and request-parameter maps built from MapParameter pairs. A help entry in the title
 * bar appears when HelpIntentManager accepts the front task's top activity, or later through
 * setHelpView. Touches outside the focused EditText hide the soft keyboard, and memory-trim
 * callbacks request garbage collection.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.ExitthEApplication;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.entity.MapParameter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 1.初始化
 * 2.基本操作的方法
 */

public abstract class BaseActivity extends BottomActivity implements HttpManagerIn {

    /**
     * Assigned in onCreate only after the subclass's onCreateView has returned, and captured by
     * the help click listeners.
     */
    private Context context;
    private TextView allTitleName;
    private Button backBtn;
    private Button operationBtn;
    private View allOperation;
    private View allOperation1;
    private Button operationBtn1;
    private View allBack;
    /**
     * Created in init and cleared in onDestroy; every dialog helper checks it for null except
     * getLoadingDialog, which can return null after destruction.
     */
    private LoadingDialog mDialog;
    private LinearLayout titlehelpLinear;// 帮助说明
    private View helpView;

    /**
     * Called from onCreate after the shared layout is set but before init, so the title-bar fields
     * and the loading dialog are still null while it runs; a setLoadingDiaLog call made here only
     * logs and returns.
     */
    protected abstract void onCreateView(Bundle savedInstanceState);

    /**
     * Read once by init to fill the title; setTitleContent replaces the text later.
     */
    protected abstract String setTitleString();

    protected abstract void onBackClick(View view);

    protected abstract void onIntentClick(View view);

    /**
     * Gives subclasses the shared HttpClientManager instance returned by getInstance.
     */
    public HttpClientManager _Volley() {
        return HttpClientManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before the subclass adds content and before init
        // looks up the title-bar views by ID.
        setContentView(R.layout.top_operation_main);
        onCreateView(savedInstanceState);
        context = this;
        init();
    }

    /***
     * 初始化页面
     */
    private void init() {
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        allBack = findViewById(R.id.all_back);
        allOperation = findViewById(R.id.all_operation);
        allOperation1 = findViewById(R.id.all_operation1);
        // backBtn, operationBtn and allTitleName are used below without null checks, so the
        // content must contain these IDs or init throws a NullPointerException.
        backBtn = (Button) findViewById(R.id.all_back_btn);
        operationBtn = (Button) findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) findViewById(R.id.all_titlename);
        titlehelpLinear = (LinearLayout) findViewById(R.id.titlehelp_linear);
        helpView = findViewById(R.id.help_view);
        allTitleName.setText(setTitleString());
        // Only allOperation1 is checked; when it exists, operationBtn1 is assumed to exist too,
        // and both start hidden.
        if (allOperation1 != null) {
            allOperation1.setVisibility(View.GONE);
            operationBtn1.setVisibility(View.GONE);
        }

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
        // Points the application's static context at this activity, so it refers to whichever
        // activity ran init most recently.
        ExitthEApplication.mContext = this;
        // The top activity name of the front task decides whether help is shown; the click handler
        // rereads visibility, so a later setHelpView that hides the entry also stops the click
        // from opening help.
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
     * 设置是否显示对话框
     */
    protected void setLoadingDiaLog(boolean tag) {
        // Null before init has run and after onDestroy; in both cases the call logs and does
        // nothing instead of throwing.
        if (mDialog == null) {
            Log.i("BaseActivity.this", "对话框为空！");
            return;
        }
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
        // The image setters use allBack, allOperation and allOperation1 without null checks and
        // rely on init having found them.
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
     * 得到操作值
     */
    protected String getOperationContent() {
        return operationBtn.getText().toString();
    }

    /***
     * 得到Titlecontent
     */
    protected String getTitleContent() {
        return allTitleName.getText().toString();
    }

    /***
     * 得到加载对话框
     */
    protected LoadingDialog getLoadingDialog() {
        return mDialog;
    }

    /***
     * 设置对话框内容
     */
    protected void setLoadingContent(String content) {
        if (mDialog != null) {
            mDialog.setText(content);
        }
    }

    /***
     * 设置titlecontent
     */
    protected void setTitleContent(String content) {
        if (allTitleName != null) {
            allTitleName.setText(content);
        }
    }

    /*** 根据ID获得TextView */
    protected TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    /*** 存到Map中 */
    protected HashMap<String, Object> mapParameter(MapParameter... parameters) {
        // Keys are inserted in argument order, so a repeated key keeps its last value: put("id",
        // 5), put("id", 7) gives {id=7}; no arguments give an empty map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < parameters.length; i++) {
            map.put(parameters[i].getKey(), parameters[i].getValue());
        }
        return map;
    }

    /*** 存到Map中，值转为字符串 */
    protected HashMap<String, String> mapStringParameter(MapParameter... parameters) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < parameters.length; i++) {
            // String concatenation turns the value 5 into "5" and a null value into the text
            // "null".
            map.put(parameters[i].getKey(), "" + parameters[i].getValue());
        }
        return map;
    }

    /*** 对象化参数 */
    protected MapParameter put(String key, Object value) {
        // Wraps one key/value pair for the varargs map builders, as in mapParameter(put("page",
        // 1), put("size", 20)).
        MapParameter map = new MapParameter();
        map.setKey(key);
        map.setValue(value);
        return map;
    }

    /*** 获得操作按钮 */
    protected Button getAllOperation() {
        return operationBtn;
    }

    /*** 设置帮助 */
    protected void setHelpView(final String string, final String helpId) {
        // Pack type 13 makes this a no-op and keeps whatever help state init set. Otherwise a
        // non-empty helpId shows the entry and replaces init's listener with one that opens help
        // for string and helpId, while a null or empty helpId hides it.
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
        // Dismissing and nulling the dialog turns later setLoadingDiaLog and setLoadingContent
        // calls into no-ops for this destroyed activity.
        super.onDestroy();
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
        // Each of the three listed levels only requests garbage collection; any other level gets
        // nothing beyond the superclass handling.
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
        // Activity.onTouchEvent only receives touches that no view consumed, so taps on other
        // widgets never reach this check.
        if (event.getAction() == event.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // v is non-null here because isShouldHideKeyboard returns false for a null view.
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
            // Example: an EditText at window position (100, 200) sized 300 by 50 spans x 100 to
            // 400 and y 200 to 250. A tap at (150, 220) is inside and keeps the keyboard, while a
            // tap at (50, 220) hides it. The comparisons are strict, so a tap exactly on an edge
            // counts as outside.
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
        // A view not attached to a window has a null token, and nothing is hidden then.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS only hides a keyboard that the user did not explicitly open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private String getRunningActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Requests at most the front task and reads its top activity's class name; list.get(0)
        // throws if the system returns no tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo rInfo = list.get(0);
        String topActivity = rInfo.topActivity.getClassName();
        return topActivity;
    }

    private Class<? extends Activity> checkActivity() {
        for (int i = 0; i < SysApplication.getInstance().getmList().size(); i++) {
            if (SysApplication.getInstance().getmList().get(i).getComponentName().getClassName().equals(getRunningActivityName())) {
                ToastUtils.showShortCenterToast(getWindow().getDecorView().getContext(), SysApplication.getInstance().getmList().get(i).getComponentName().getClassName());
            }
        }
        return SysApplication.getInstance().getmList().get(0).getClass();
    }
}
