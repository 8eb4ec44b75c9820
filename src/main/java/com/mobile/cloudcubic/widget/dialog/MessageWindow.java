/*
 * Wraps a PopupWindow that shows a given content view near the bottom of an Activity, while
 * dimming the Activity window to alpha 0.7. The dim is applied at construction, before show is
 * called. Both dismiss and the popup's own dismiss callback set alpha back to 1.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.R;

public class MessageWindow implements PopupWindow.OnDismissListener,View.OnTouchListener {
	private PopupWindow window;
	private Activity context;
	private View view;
	private int style;
	private boolean isDismiss;
	private WindowManager.LayoutParams params;
	/*获得弹窗对象
	* @context 上下文对象
	* @contentView 弹出内容视图
	* @style 弹出框的样式*/
	public MessageWindow(Activity context,View contentView,int style){
		this.context = context;
		this.view = contentView;
		// A style of 0 selects the default window_style.
		this.style = (style == 0)? R.style.window_style : style;
		this.isDismiss = false;
		params = context.getWindow().getAttributes();
		initWidow();
	}
	/*将窗口显示在指定的位置
	* @view 覆盖层
	* @left 左边距
	* @bottom 下边距*/
	public void show(View view,int left,int bottom){
		// The content view is set on every show. left and bottom are offsets from the bottom
		// centre of the window that holds the anchor view.
		window.setContentView(this.view);
		window.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER,left,bottom);
	}
	/*设置弹出窗口的大小*/
	public void setWindowSize(float widthFraction,float heightFraction){
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Sizes are fractions of the screen: 0.8 of a 1080-pixel-wide screen gives 864 pixels.
		window.setWidth((int)(screenWidth*widthFraction));
		window.setHeight((int)(screenHeight*heightFraction));
	}
	/*关闭窗口*/
	public void dismiss(){
		params.alpha=1f;
		context.getWindow().setAttributes(params);
		window.dismiss();
	}
	/*控制*/
	public void isOutSideEnable(boolean isEnable){
		isDismiss = isEnable;
	}
	/*初始化窗口*/
	private void initWidow(){
		window = new PopupWindow(context,null,style);
		window.setFocusable(true);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		window.setTouchable(true);
		window.setOutsideTouchable(false);
		window.setOnDismissListener(this);
		window.setTouchInterceptor(this);
		params.alpha=0.7f;
		context.getWindow().setAttributes(params);
		window.setAnimationStyle(R.style.window_botton_anim);
	}
	@Override
	public void onDismiss() {
		// Sends every popup dismissal through dismiss(), so the Activity dim is undone however the
		// popup closes.
		dismiss();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Outside touches are consumed before the popup handles them, so they cannot close it. All
		// other touches pass through.
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
			return true;
		}
		return false;
	}
}
