/*
 * Base for outer-level activities built on BottomFragmentActivity. onCreate installs the shared
 * top_operation_main layout, lets the subclass add its own content, then binds the title bar and
 * routes the back button and both operation buttons to the abstract click callbacks. One
 * LoadingDialog per activity is shown and hidden through setLoadingDiaLog and released in
 * onDestroy. The help entry in the title bar appears when HelpIntentManager recognises the running
 * activity's class name, or when a subclass calls setHelpView with an explicit module pair. The
 * class also hides the soft keyboard on taps outside a focused EditText, requests garbage
 * collection on some memory-trim levels and toggles the light status bar flag.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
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

/**
 * 最外层activity用
 */
public abstract class BaseFragmentObjectActivity extends BottomFragmentActivity implements HttpManagerIn {
	/**
	 * These views are assigned only in init, which runs after the subclass's onCreateView. The
	 * setters that use them therefore fail if called from onCreateView.
	 */
	private View allBack, allOperation, allOperation1, helpView;// 背景布局
	private TextView allTitleName;// 标题名称
	private Button backBtn, operationBtn, operationBtn1;
	/**
	 * Holds this activity. It is set before init because init casts it to Activity and the help
	 * click listeners pass it on to HelpIntentManager.
	 */
	private Context context;
	private LinearLayout titlehelpLinear;
	/**
	 * Created in init and set to null in onDestroy. Every method that uses it checks for null, so
	 * calls made before init or after destruction do nothing.
	 */
	private LoadingDialog mDialog; // 弹出提示框

	protected abstract void onCreateView(Bundle savedInstanceState);

	protected abstract String setTitleString();

	protected abstract void onBackClick(View view);

	protected abstract void onIntentClick(View view);

	protected abstract void onIntentClick1(View view);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the base layout must exist before the subclass adds content, and init
		// runs last so findViewById can reach the title bar and setTitleString can use whatever
		// the subclass prepared.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_operation_main);
		onCreateView(savedInstanceState);// 重写页面布局设置方法
		context = BaseFragmentObjectActivity.this;
		init();
	}

	public HttpClientManager _Volley() {
		return HttpClientManager.getInstance();
	}

	/**
	 * 初始化基本组件
	 */
	private void init() {
		mDialog = new LoadingDialog(BaseFragmentObjectActivity.this,
				R.style.LodingDialogStyle);
		allBack = findViewById(R.id.all_back);
		allOperation = findViewById(R.id.all_operation);
		allOperation1 = findViewById(R.id.all_operation1);
		backBtn = (Button) findViewById(R.id.all_back_btn);
		operationBtn = (Button) findViewById(R.id.all_operation_btn);
		operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
		allTitleName = (TextView) findViewById(R.id.all_titlename);
		titlehelpLinear = (LinearLayout) findViewById(R.id.titlehelp_linear);
		helpView = findViewById(R.id.help_view);
		// The subclass supplies the title once, here; later changes go through setTitleContent.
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
		// Stores this activity in the application's static mContext, so that field holds the most
		// recently initialised screen built on this base.
		ExitthEApplication.mContext = this;
		// 判断说明按钮是否存在并显示
		if (HelpIntentManager.getIntentActivityName((Activity) context, getRunningActivityName())) {
			if (titlehelpLinear != null && helpView != null) {
				helpView.setVisibility(View.VISIBLE);
				titlehelpLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Checking visibility lets setHelpView disable the entry just by hiding
						// helpView, without removing this listener.
						if(helpView.getVisibility() == View.VISIBLE){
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
		// Entries are built in argument order. With duplicate keys the later pair wins, and no
		// arguments give an empty map.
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
			// String concatenation turns a null value into the text "null" and any other object
			// into its toString result.
			hashMap.put(mapParameters[i].getKey(), "" + mapParameters[i].getValue());
		}
		return hashMap;
	}

	/**
	 * 装载数据
	 */
	protected MapParameter put(String key, Object value) {
		// Packs one pair so callers can write mapStringParameter(put("id", 5)), which yields a map
		// holding id -> "5".
		MapParameter mapParameter = new MapParameter();
		mapParameter.setKey(key);
		mapParameter.setValue(value);
		return mapParameter;
	}

	/**
	 * 显示数据加载
	 */
	protected void setLoadingDiaLog(boolean isLoading) {
		// The dialog is null after onDestroy, so calls that arrive once the screen is destroyed
		// are ignored.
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
		// Sets the background of the all_back view, which is separate from backBtn, the view that
		// receives the clicks.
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
	
	protected TextView getTitleTv(){
		return allTitleName;
	}
	
	protected View getAllOperationView(){
		return allOperation;
	}
	
	protected Button getAllOperationButton(){
		return operationBtn;
	}

	/**
	 * 调用1：如果进入的页面有说明的时候
	 * 调用方法：setHelpView(HelpIntentManager.Module,HelpIntentManager.SubModule);
	 * @param Module（base）
	 * @param SubModule（类似CKRB_LRYG）
	 */
	protected void setHelpView(final String Module, final String SubModule) {
		// 该打包类型不显示说明
		if(ProjectDisUtils.getAppPackType() == 13){
			// When ProjectDisUtils reports pack type 13, the help entry is left exactly as init
			// configured it.
			return;
		}
		// A non-empty SubModule shows the entry and replaces any listener set in init, so taps
		// open the given pair instead of the one saved in preferences. An empty or null SubModule
		// hides the entry.
		if (!TextUtils.isEmpty(SubModule)) {
			if (titlehelpLinear != null && helpView != null) {
				helpView.setVisibility(View.VISIBLE);
				titlehelpLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(helpView.getVisibility() == View.VISIBLE){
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
		// A dialog that may still be showing is dismissed before the activity goes away. It is
		// then nulled so the null checks above turn later calls into no-ops.
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the running-low, running-critical and UI-hidden levels request a collection; other
		// levels get only the superclass handling.
		switch (level) {
			case TRIM_MEMORY_RUNNING_LOW:
			case TRIM_MEMORY_RUNNING_CRITICAL:
			case TRIM_MEMORY_UI_HIDDEN:
				System.gc();
				break;
			default:
				break;
		}
	}
	/**
	 * 点击输入框以外的区域时隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取当前焦点视图
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Activity.onTouchEvent receives only touches that no view consumed. On a finger-down,
			// the keyboard is hidden if the focused view is an EditText and the touch lies outside
			// it.
			View view = getCurrentFocus();
			// 判断是否需要隐藏软键盘
			if (isShouldHideKeyboard(view, event)) {
				hideKeyboard(getWindow().getDecorView().getRootView().getWindowToken());
			}
		}
		// The event is still passed to the superclass, so default handling is unchanged.
		return super.onTouchEvent(event);
	}

	// 获取InputMethodManager，隐藏软键盘
	private void hideKeyboard(IBinder token) {
		// A null token, meaning no attached window, skips the call.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 判断View是输入框且触摸点在其范围之外
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Returns true only for a focused EditText touched outside its window bounds. Example: an
		// EditText at (100, 200) sized 300x80 spans x 100–400 and y 200–280. A touch at (150, 250)
		// keeps the keyboard, while one at (50, 250) hides it. The comparisons are strict, so a
		// touch exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	private String getRunningActivityName() {
		// Returns the fully qualified class name of the top activity in the most recent running
		// task. It expects at least one task, since get(0) throws on an empty list.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
		return componentInfo.getClassName();
	}

    /**
     * 沉浸式状态栏
     * @param fontIconDark =true 白底黑字（状态栏图标深色）
     */
    protected void setImmersiveStatusBar(boolean fontIconDark) {
        // Reads the current flags and only sets or clears the light-status-bar bit, keeping any
        // other system UI flags already on the decor view.
        android.view.View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (fontIconDark) {
            flags |= android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
