/*
 * Static helpers that show the app's AlertDialog with one or two buttons, plus a day-of-month
 * calculator. Most dialogs are titled with the app name in brackets, cannot be cancelled, and run
 * a follow-up on the button: nothing, exiting the app through SysApplication, finishing the
 * calling Activity, posting an EventBus event, sending broadcasts or starting another Activity.
 * Several methods first return silently when the context is null or its class does not resolve as
 * an Activity of this package. Every button handler that casts the context to Activity requires an
 * Activity to be passed.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

public class DialogBox {
	/** 信息提醒 */
	public static void alert(Context mContext, String content) {
		if (mContext == null)return;
		Intent intent= new Intent();  
		// An explicit intent naming the context's own class; if it resolves to no Activity (e.g.
		// an Application or Service context) the dialog is skipped rather than shown.
		intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (intent.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						}).show();
	}
	/** 信息提示并退出 */
	public static void alertexit(Context mContext, String content) {
		if (mContext == null)return;
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Exits the whole app through SysApplication rather than finishing
								// just this screen.
								SysApplication.getInstance().exit();
							}
						}).show();
	}
	/** 信息提示并退出 */
	public static void alertFins(final Context mContext, String content) {
		if (mContext == null)return;
		Intent intent= new Intent();  
		intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (intent.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Activity activity=(Activity)mContext;
								activity.finish();
							}
						}).show();
	}
	/** 界面赋值广播后提示框信息提示并退出 */
	public static void alertFins(final Context mContext, String content, final String Refresh) {
		if (mContext == null)return;
		Intent intent= new Intent();  
		intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (intent.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Posts the String as an EventBus event before finishing, so a
								// subscriber on a previous screen can refresh.
								EventBus.getDefault().post(Refresh);
								Activity activity=(Activity)mContext;
								activity.finish();
							}
						}).show();
	}
	
	/** 界面赋值广播后提示框信息提示并退出 */
	public static void alertFins(final Context mContext, String content, final boolean Refresh) {
		if (mContext == null)return;
		Intent intent= new Intent();  
		intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (intent.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								EventBus.getDefault().post(Refresh);
								Activity activity=(Activity)mContext;
								activity.finish();
							}
						}).show();
	}

	/** 发送广播后提示框信息提示并退出 */
	public static void alertFins(final Context mContext, String content, final String[] action) {
		if (mContext == null)return;
		Intent intent= new Intent();  
		intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (intent.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Sends one broadcast per action in order; the catch ensures the
								// Activity still finishes if sending fails, and an empty array
								// sends nothing.
								try {
									for(int i=0;i<action.length;i++){
										Intent intent = new Intent();
										intent.setAction(action[i]);
							            mContext.sendBroadcast(intent);  
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								Activity activity=(Activity)mContext;
								activity.finish();
							}
						}).show();
	}
	
	/** 返回界面刷新 */
	public static void alertFins(final String Refresh, final Context mContext, String content) {
		if (mContext == null)return;
		Intent intent= new Intent();  
		intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (intent.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								EventBus.getDefault().post(Refresh);
								Activity activity=(Activity)mContext;
								activity.finish();
							}
						}).show();
	}
	/** 信息提醒退出，跳转到相应界面(改进传Intent对参数进行传递) */
	public static void alertIntentoo(final Context mContext, String content,
			final Intent intent) {
		// No null or resolve check here, so mContext must be a live Activity.
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
							public void onClick(View v) {
								// The app is exited first and the target Activity is started
								// afterwards from the same Activity.
								SysApplication.getInstance().exit();
								Activity activity=(Activity)mContext;
								activity.startActivity(intent);
							}
						}).show();
	}
	/** 信息提醒退出，跳转到相应界面(传Intent对参数进行传递) */
	public static void alertIntent(final Context mContext, String content,
			final Intent intent) {
		if (mContext == null)return;
		Intent inten= new Intent();  
		inten.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (inten.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
							public void onClick(View v) {
								Activity activity=(Activity)mContext;
								activity.startActivity(intent);
								// Passing 0, 0 suppresses the transition animation between the two
								// screens.
								activity.overridePendingTransition(0, 0);
								activity.finish();
							}
						}).show();
	}

	/** 信息提醒退出，跳转到相应界面(传Intent对参数进行传递) */
	public static void alertCloseIntent(final Context mContext, String content,
			final Intent intent) {
		if (mContext == null)return;
		Intent inten= new Intent();  
		inten.setClassName(mContext.getPackageName(), mContext.getClass().getName());
		if (inten.resolveActivity(mContext.getPackageManager()) == null) {
		    return;  
		} 
		// Two buttons: cancel just finishes this Activity, confirm starts the intent and then
		// finishes.
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("取消", new View.OnClickListener() {
							public void onClick(View v) {
								Activity activity=(Activity)mContext;
								activity.finish();
							}
						}).setPositiveButton("确定", new View.OnClickListener() {
							public void onClick(View v) {
								Activity activity=(Activity)mContext;
								mContext.startActivity(intent);
								activity.overridePendingTransition(0, 0);
		                        activity.finish();
							}
						}).show();
	}
	
	/** 信息提醒退出，跳转到相应界面(传Intent对参数进行传递无退出) */
	public static void alertIntentSet(final Context mContext, String content,
			final Intent intent) {
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
							public void onClick(View v) {
								Activity activity=(Activity)mContext;
								mContext.startActivity(intent);
								activity.finish();
								// Fade animations are applied after finish, replacing the default
								// transition.
								activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
						}).show();
	}

	/** 信息提醒推出应用程序 */
	public static void alertInten(final Context mContext, String content) {
		// A single button that exits the app; nothing else closes the dialog.
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("退出应用", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SysApplication.getInstance().exit();
							}
						}).show();
	}
	
	/**
	 * 信息提醒->为空，提示输入
	 */
	public static Boolean emptythenalert(Context mContext, String showtewtext,String text) {
		// Returns true when text is null or empty, after showing the prompt, so callers can stop a
		// submit with one check.
		if (text == null || text.equals("")) {
			alert(mContext, showtewtext);
			return true;
		} else {
			return false;
		}
	}
	
	/** 信息提醒退出，跳转到相应界面(改进传Intent对参数进行传递) */
	public static void alertandjump(final Activity activity,Context mContext, String content,
			final Intent intent) {
		new AlertDialog(mContext).builder()
				.setTitle("[" + mContext.getResources().getString(R.string.activity_name)+ "]").setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
							public void onClick(View v) {
								// Starts from the application context, which Android allows only
								// when the intent carries FLAG_ACTIVITY_NEW_TASK.
								activity.getApplicationContext().startActivity(intent);
								activity.finish();
							}
						}).show();
	}
	
	/** 提示框展示 */
	public static void alertUser(final Context mContext, String title,String content) {
		// Uses the given title as is instead of the bracketed app name.
		new AlertDialog(mContext).builder().setTitle(title).setMsg(content).setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
	}
	
	/**
	 * 获取当月天数
	 */
	public static int getDay(int year, int month) {
		// Returns the number of days in a month; months outside 1 to 12 fall to the default of 30.
		int day = 30;
		boolean flag = false;
		// February has 29 days only in Gregorian leap years.
		switch (year % 4) {
		case 0:
			// Example: 1900 is divisible by 4 and 100 but not 400, so flag is false and February
			// has 28 days; 2000 gives 29.
			flag = (year % 100 != 0 || year % 400 == 0);
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	
}
