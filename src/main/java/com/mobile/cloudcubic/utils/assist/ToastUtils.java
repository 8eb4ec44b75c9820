/*
 * Shows app toasts, reusing one shared Toast for the plain-text variants and dismissing it through
 * a Handler on the main thread. Each text call cancels any pending dismissal, creates mToast if
 * absent, sets its text and schedules dismissToastTask to cancel and clear it after a delay, so
 * rapid messages replace each other instead of queuing. The icon variant builds a separate toast
 * from the all_toast_activity layout.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.cloudcubic.R;

/**
 * Toast 统一管理类
 *
 */
public class ToastUtils {

	private static Toast mToast;
	/**
	 * Bound to the main looper so the dismissal runs on the UI thread whichever thread schedules
	 * it.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	private static Runnable dismissToastTask = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
			mToast = null;
		}
	};

	/**
	 * @param context
	 * @param msg
	 * @details 日常轻量提示
	 */
	public static void showShortToast(Context context, String msg) {
		if (context == null)
			return;
		mHandler.removeCallbacks(dismissToastTask);
		
		// Gravity is set only when the toast is created, so a toast made by the centered variant
		// stays centered when reused here, and vice versa.
		if (mToast == null) {
			mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.BOTTOM, 0, 150);
		}
		mToast.setText(msg);
		// The toast is cleared 3 s after the latest message; the centered variant uses 2 s.
		mHandler.postDelayed(dismissToastTask, 3000);
		mToast.show();
	}
	
	/**
	 * @param context
	 * @param msg
	 * @details 日常轻量提示居中
	 */
	public static void showShortCenterToast(Context context, String msg) {
		if (context == null)
			return;
		mHandler.removeCallbacks(dismissToastTask);
		
		if (mToast == null) {
			mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 150);
		}
		mToast.setText(msg);
		mHandler.postDelayed(dismissToastTask, 2000);
		mToast.show();
	}
	
	/**
	 * 保存文档，提交订单等成功提示加入小图标
	 * @param context
	 * @param imgs
	 * @param msg
	 */
	public static void showShortCenterToast(Context context, int imgs, String msg) {
		if (context == null)
			return;
		// Not stored in mToast, so CancelToast and the scheduled dismissal don't affect it.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View v = LayoutInflater.from(context).inflate(R.layout.all_toast_activity, null);
		ImageView toast_img = (ImageView) v.findViewById(R.id.toast_img);
		TextView toast_tx = (TextView) v.findViewById(R.id.toast_tx);
		toast_img.setImageResource(imgs);
		toast_tx.setText(msg);
		toast.setView(v);
		toast.show();
	}
	
	/**
	 * Removes the scheduled dismissal, then cancels and clears mToast.
	 */
	public static void CancelToast(){
		if (null != mToast) {
			mHandler.removeCallbacks(dismissToastTask);
			mToast.cancel();
			mToast = null;
		}
	}
}
