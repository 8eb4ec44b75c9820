/*
 * Cancels the logged-in account. The user enters the phone number, requests an SMS code, types the
 * code and a fixed confirmation phrase, then submits. Requests are tagged GET_CODE for the SMS and
 * 20872 for the cancellation, and replies tagged 355 go to Bind. A successful cancellation clears
 * stored credentials and cookies, logs out of Tencent IM, deletes reminder calendar events,
 * removes shortcuts and restarts the main screen. Two flags, isSubmit and type, block duplicate
 * requests: each is set when its request goes out and reset when its reply or failure arrives.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.CalendarSchedule;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.Arrays;
import java.util.Iterator;

/**
 * 注销帐号
 */

public class CancelAccountActivity extends BaseActivity implements View.OnClickListener {

	private Button sendout_btn;
	private Button determine_btn;
	private EditText numphone_text;
	private EditText identcode_ed;
	private EditText input_confirm_ed;
	/**
	 * True when a cancellation request may be sent; set false on sending and reset to true in
	 * onFailure for every tag and in onSuccess for 20872 and GET_CODE.
	 */
	private Boolean type = true;
	/**
	 * Tag for the SMS-code request; onSuccess and onFailure use it to tell that reply apart.
	 */
	private final int GET_CODE=291;
	/**
	 * True while an SMS request is pending, so repeated taps on sendout_btn send just one.
	 */
	private boolean isSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		getIntent().getBundleExtra("data");
		sendout_btn=(Button)findViewById(R.id.sendout_btn);
		determine_btn=(Button)findViewById(R.id.determine_btn);
		numphone_text=(EditText) findViewById(R.id.numphone_text);
		identcode_ed=(EditText) findViewById(R.id.identcode_ed);
		input_confirm_ed=(EditText) findViewById(R.id.input_confirm_ed);
		sendout_btn.setOnClickListener(this);
		determine_btn.setOnClickListener(this);
		// Shown on entry with the exact phrase to type; the button's listener body is empty.
		new AlertDialog(CancelAccountActivity.this).builder()
				.setTitle("["+getResources().getString(R.string.activity_name)+"]")
				.setMsgContentHtml("请正确输入\"<font color='#FF3D3E'>我要注销账号</font>\"")
				.setCancelable(false).setNegativeButton("确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_cancel_account_main);
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected String setTitleString() {
		return "注销帐号";
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code==355){
			// 手机绑定
			Bind(result);
		}else if(code==20872){
			// Reset before the status check so a rejected cancellation can be retried.
			type = true;
			JSONObject obj= Utils.jsonIsTrue(result);
			if(obj.getIntValue("status")==200){
				// Stored username, password and token are blanked; commit writes them
				// synchronously before the screen moves on.
				SharedPreferences prefs = this.getSharedPreferences("cloudcubic",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=prefs.edit();
				editor.putString("username", "");
				editor.putString("userpwd", "");
				editor.putString("token","");
				editor.commit();
				//注销时清理SP中的cookie
				SharedPreferences cookiesrefs = this.getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
				SharedPreferences.Editor oeditor = cookiesrefs.edit();
				oeditor.putString("cookies", "");
				oeditor.commit();
				// Both incidental cookie keys are blanked as well.
				SharedPreferences incidentalrefs = this.getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
				SharedPreferences.Editor incidentalEditor = incidentalrefs.edit();
				incidentalEditor.putString("cookies_incidental", "");
				incidentalEditor.putString("cookies_incidental1", "");
				incidentalEditor.commit();
				SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname","");
				SharePreferencesUtils.setBasePreferencesInteger(this,"haiErIdentity",0);
				//登出IM
				V2TIMManager.getInstance().logout(null);
				//处理日程消息
				try {
					// The app name and these five reminder labels pick out the calendar events to
					// delete; any exception is only logged, so the rest of the logout still runs.
					String appName = getResources().getString(R.string.activity_name);
					String[] descriptions = {"[打卡提醒]","[汇报提醒]","[日报提醒]","[周报提醒]","[月报提醒]"};
					CalendarSchedule tool = new CalendarSchedule();
					tool.deleteCalendarEvent(this,appName,descriptions);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("MainActivity","获取应用名称失败" + e.toString());
				}

				removeShortcuts();

				ToastUtils.showShortCenterToast(this,obj.getString("msg"));
				// A pack type other than 1 and at most 4 takes the first branch. For example, type
				// 3 removes MainActivity and resets MAIN_HOME and MAIN_USER to 1, while type 1 or
				// 5 removes DecorationMainActivity instead.
				if(ProjectDisUtils.getAppPackType()!=1 && ProjectDisUtils.getAppPackType()<=4){
					SysApplication.getInstance().removeActivity(MainActivity.class);
					ProjectDisUtils.startIntentMainInit(this);
					Utils.MAIN_HOME=1;
					Utils.MAIN_USER=1;
				}else{
					SysApplication.getInstance().removeActivity(DecorationMainActivity.class);
					ProjectDisUtils.startIntentMainInit(this);
				}

				// Zero animations, so the switch to the restarted main screen does not slide;
				// finish then closes this screen.
				this.overridePendingTransition(0,0);
				finish();
			}else{
				DialogBox.alert(this,Utils.jsonIsTrue(result).getString("msg"));
			}
		}else if(code==GET_CODE){
			isSubmit = false;
			type = true;
			//发送验证码
			DialogBox.alert(this,Utils.jsonIsTrue(result).getString("msg"));
		}

	}

	@Override
	public void onFailure(Object obj, int code) {
		// type is reset for every tag, isSubmit only for the SMS request.
		type = true;
		setLoadingDiaLog(false);
		if(code==355){
			Config.setRequestFailure(this,obj);
		}else if(code==20872){
			Config.setRequestFailure(this,obj);
		}else if(code==GET_CODE){
			isSubmit = false;
			Config.setRequestFailure(this,obj);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			this.finish();
			break;
		case R.id.sendout_btn:
			if(!isSubmit){
				isSubmit = true;
				// The phone number is sent as typed, with no checks before the SMS request.
				_Volley().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="+numphone_text.getText().toString(),GET_CODE,this);
			}
			break;

		case R.id.determine_btn:
			//注销帐号
			if(numphone_text.length()==0){
				DialogBox.alert(this,"手机号码不能为空");
				return;
			}
			if(!numphone_text.getText().toString().equals(Utils.getUsername(CancelAccountActivity.this))){
				DialogBox.alert(this,"不能注销非当前登录帐号");
				return;
			}
			if(identcode_ed.length()==0){
				DialogBox.alert(this,"验证码不能为空");
				return;
			}
			if(identcode_ed.length()!=6){
				DialogBox.alert(this,"验证码格式不正确");
				return;
			}
			if(input_confirm_ed.length()==0){
				DialogBox.alert(this,"注销确认不能为空");
				return;
			}
			// Either character variant of the phrase is accepted; any other text, including added
			// spaces, shows the reminder dialog again.
			if(input_confirm_ed.getText().toString().equals("我要注销账号")
					|| input_confirm_ed.getText().toString().equals("我要註銷帳號")){
				// A second tap while the request is pending sends nothing.
				if(type){
					type = false;
					setLoadingDiaLog(true);
					_Volley().SUBMITCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=cancelphone&mobilecode="+identcode_ed.getText().toString(),20872,this);
				}
			}else{
				new AlertDialog(CancelAccountActivity.this).builder()
						.setTitle("["+getResources().getString(R.string.activity_name)+"]")
						.setMsgHtml("请正确输入\"<font color='#1F79FF' size='16'>我要注销账号</font>\"")
						.setCancelable(false).setNegativeButton("确定",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On status 200 puts the server's mobile value into the phone field; otherwise shows its msg.
	 */
	public void Bind(String data) {
		JSONObject Object= Utils.jsonIsTrue(data);
		if(Object.getIntValue("status")==200){
			String mobile=Object.getString("mobile");
			numphone_text.setText(""+mobile);

		}else{
			DialogBox.alert(this,Object.getString("msg"));
		}
	}

	/**
	 * 删除应用快捷方式
	 */
	private void removeShortcuts() {
		// ShortcutManager needs API 26 (Android O); on older versions nothing here runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
			Iterator<ShortcutInfo> iterator = shortcutManager.getPinnedShortcuts().iterator();
			while (iterator.hasNext()) {
				// Pinned shortcuts cannot be removed by the app, so each one is disabled with this
				// message.
				shortcutManager.disableShortcuts(Arrays.asList(iterator.next().getId()), "暂无");
			}
			// Dynamic shortcuts with ids "1", "2" and "3" are removed, then the openShortcuts flag
			// is set to 0.
			shortcutManager.removeDynamicShortcuts(Arrays.asList("1"));
			shortcutManager.removeDynamicShortcuts(Arrays.asList("2"));
			shortcutManager.removeDynamicShortcuts(Arrays.asList("3"));
			SharePreferencesUtils.setBasePreferencesInteger(this, "openShortcuts",0);
		}
	}
}
