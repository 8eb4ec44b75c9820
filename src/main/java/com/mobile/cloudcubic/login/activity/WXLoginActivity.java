/*
 * Runs the login screen, which offers password login, SMS-code quick login, and WeChat or QQ
 * authorization, and binds a first-time third-party account to a phone number. Every server call
 * goes through HttpClientManager with one of the request codes, and the answer comes back to
 * onSuccess or onFailure, which branch on that code. WeChat goes sendReq → onResp (auth code) →
 * token exchange → checkopenid; an unbound account fetches its nickname and restarts this activity
 * with Utils.initBolean set, so onCreate opens the binding form. QQ goes Tencent login →
 * loginListener → user info through the handler → checkopenid. The steps share the static fields
 * of Utils and the SharedPreferences files "cloudcubic" and "cloudiomain".
 */
package com.mobile.cloudcubic.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.ConfigurationDomain;
import com.mobile.cloudcubic.wxapi.JsonResult;
import com.mobile.cloudcubic.wxapi.RegisterActivity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the WeChat event handler, the click listener for every button, and the HTTP callback
 * target; the ViewPager page callbacks are left empty.
 */
public class WXLoginActivity extends BottomActivity implements IWXAPIEventHandler, View.OnClickListener, ViewPager.OnPageChangeListener, HttpManagerIn {

	private Button sing_inleft_btn, reg_ister_btn, qq_login_btn, wxentry_btn, sign_in_btn, register_now_btn, submit_btn, binding_btn;
	private Button mback_btn, mintent_showbb, quick_sign_btn;
	private EditText new_pwd_edit, sign_pwd_edit, code_phone_edit, code_phone_quick;
	private AutoCompleteTextView sign_phone_edit, regis_phone_edit, quick_phone_edit;
	private TextView domain, get_code_tx, forget_pwd_txt, mtitle_text, nickname, login_gen_tx, quickget_code_tx;
	private LinearLayout sign_linear, register_linear, click_rela, nickname_linear, line_backpwd, quick_linear, putsign_linear;
	/**
	 * time and quickTime are the seconds left on the two resend countdowns. binding is 1 after a
	 * QQ tap and 2 for WeChat, and it picks which bind URL binding_btn sends; when it is 0,
	 * binding_btn sends nothing.
	 */
	private int time, quickTime, binding;
	/**
	 * Holds the single PhoneVersion entry built in onCreate and is passed to every Login_GET made
	 * from the form buttons; the two openid checks pass null instead.
	 */
	private Map<String, String> LoginMap;
	private ProgressDialog dialog;
	private RelativeLayout promptRela, qqweichatsigninRela;
	private String APP_ID = ProjectDisUtils.getSDKAppId("WxAppId");// 填应用AppId
	/**
	 * Read from the same ProjectDisUtils lookup as the app id and placed straight into the WeChat
	 * access-token URL built in onResp.
	 */
	private String APP_Secret = ProjectDisUtils.getSDKAppId("WxAppSecret");// 填应用AppSecret
	private final String QAPP_ID = ProjectDisUtils.getSDKAppId("QQAppId");// 填应用QQAppID

	/**
	 * Each constant tags one request so that onSuccess and onFailure know which reply arrived, so
	 * the values must stay distinct. The handler's message codes 0, 30 and 301 belong to a
	 * separate namespace.
	 */
	final private int QUICK_LOGIN_CODE = 290, LOGIN_CODE = 291, WEICHAT_NICKNAME_CODE = 292,
			WEICHAT_LOGIN_CODE = 293, BINDQQ_LOGIN_CODE = 294, BINDWEICHAT_LOGIN_CODE = 295,
			GETCODE_CODE = 297, GETCODE_QUICK_CODE = 306, ISBINDQQ_CODE = 307, ISBINDWEICHAT_CODE = 308;// 标识
	private IWXAPI api;
	/**
	 * openid is the QQ openid. url is the QQ checkopenid path that initOpenidAndToken builds and
	 * handler case 0 sends. diomain is the custom host read in onResume.
	 */
	private String openid = "", diomain, access_token, expires_in, url;
	private UserInfo mInfo;
	/**
	 * Both static fields are reassigned on every onStart.
	 */
	public static QQAuth mQQAuth;
	public static String mAppid;
	private Tencent mTencent;
	/**
	 * codeEan and coden are false while an SMS request or its countdown is running, which blocks a
	 * second send. isWeiChatLogin and isQQChatLogin stop a double tap from starting two
	 * authorizations.
	 */
	private boolean sIsWXAppInstalledAndSupported, codeEan = true, isWeiChatLogin, isQQChatLogin;
	/**
	 * isdio is true when a custom domain is saved in prefs. isDestroy lets isDismiss skip the
	 * dialog once the activity is gone.
	 */
	private boolean coden = true, isdio, isDestroy;
	/**
	 * Set to 1 while the phone-binding form is shown, so the back button returns to the login tabs
	 * instead of leaving.
	 */
	private int sign_sum = 0;
	/**
	 * Set when onCreate reports a login error code from 1 to 4; leaving the screen then clears the
	 * host and relaunches MainActivity instead of only finishing.
	 */
	private boolean esc = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.login_main);
		// The api must be created and registered before handleIntent runs, because handleIntent
		// forwards the launch intent to this object.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);// 将应用appid注册到微信
		// A NullPointerException while handling the launch intent is printed and startup
		// continues.
		try {
			handleIntent(getIntent());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// The map gets one entry shaped "Android:" + versionName + ",System:" + brand + ",Model:"
		// + model; if the package lookup fails, the version part stays empty, giving
		// "Android:,System:…".
		LoginMap = new HashMap<String, String>();
		String packageName = getPackageName();
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String phoneName = "System:" + Build.BRAND + ',' + "Model:" + Build.MODEL;
		LoginMap.put("PhoneVersion", "Android:" + version + ',' + phoneName);
		// These bind every view used below and in the handlers; they must run before the
		// initBolean branch writes to nickname and login_gen_tx.
		init();
		initSign();

		promptRela = (RelativeLayout) findViewById(R.id.prompt_rela);
		qqweichatsigninRela = (RelativeLayout) findViewById(R.id.qqweichatsignin_rela);
		dialog = new ProgressDialog(WXLoginActivity.this, 3);
		
		// Utils.loginError is reset to 0 after it is read, so each toast shows once. Codes 1 to 4
		// also set esc, and code 5 does not.
		if(Utils.loginError == 1) {
			Utils.loginError = 0;
			esc = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "IM通信连接出错，请重新登录");
		} else if(Utils.loginError == 2) {
			Utils.loginError = 0;			
			esc = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "IM通信连接中断，请重新登录");
		} else if(Utils.loginError == 3) {
			Utils.loginError = 0;		
			esc = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "连接出错，请重新登录");
		} else if(Utils.loginError == 4) {
			Utils.loginError = 0;			
			esc = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "自动登录失败，请尝试手动f登录");
		} else if(Utils.loginError == 5) {
			Utils.loginError = 0;
			ToastUtils.showShortToast(WXLoginActivity.this, "请先登录");
		}
		// initBolean is set by the WEICHAT_NICKNAME_CODE branch of onSuccess right before it
		// restarts this activity. It is cleared here on first use, so only that restart opens the
		// WeChat binding form.
		if (Utils.initBolean) {
			Utils.initBolean = false;
			binding = 2; // 1.标记QQ 2.标记微信
			nickname.setText("" + Utils.nick_name);
			login_gen_tx.setText("你的微信账号是首次登录，请先进行账号绑定。");
			wxbind();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here, not its auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// If a login error code is still set, the screen closes without touching the host or
			// the MAIN_* flags.
			if(Utils.loginError != 0) {
				finish();
				overridePendingTransition(0, 0);
				return false;
			}
			// After an error toast, back clears the host and starts a fresh MainActivity, after
			// dropping the old one from SysApplication.
			if(esc) {
				Utils.sethost("");
				SysApplication.getInstance().removeActivity(MainActivity.class);
				Intent loginIntent = new Intent(WXLoginActivity.this,MainActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(0, 0);
				finish();
				return false;
			} else {
				// On a normal exit, every MAIN_* page flag is set to 1 and the host is cleared
				// before finishing; the event then also goes to the default back handling.
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.sethost("");
				finish();
				overridePendingTransition(0, 0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
		// 其中APP_ID是分配给第三方应用的appid，类型为String。
		mQQAuth = QQAuth.createInstance(mAppid = QAPP_ID, WXLoginActivity.this.getApplicationContext());
		mTencent = Tencent.createInstance(QAPP_ID, this);
		super.onStart();
	}

	/**
	 * Binds the mode and action buttons and routes all their clicks to onClick; any new clickable
	 * view also needs a case there.
	 */
	private void init() {
		click_rela = (LinearLayout) findViewById(R.id.click_rela);
		sign_linear = (LinearLayout) findViewById(R.id.sign_linear);// 绑定账号密码
		register_linear = (LinearLayout) findViewById(R.id.register_linear);// 获取验证码
		nickname_linear = (LinearLayout) findViewById(R.id.nickname_linear);// 微信标识
		quick_linear = (LinearLayout) findViewById(R.id.quick_linear);// 快速登陆
		putsign_linear = (LinearLayout) findViewById(R.id.putsign_linear);// 账号密码登陆
		sing_inleft_btn = (Button) findViewById(R.id.sing_inleft_btn);// 已有账号登陆
		reg_ister_btn = (Button) findViewById(R.id.reg_ister_btn);// 快速注册登陆
		qq_login_btn = (Button) findViewById(R.id.qq_login_btn);// QQ登陆
		wxentry_btn = (Button) findViewById(R.id.wxentry_btn);// 微信登陆
		sign_in_btn = (Button) findViewById(R.id.sign_in_btn);// 登陆按钮
		register_now_btn = (Button) findViewById(R.id.register_now_btn);// 获取验证码按钮
		submit_btn = (Button) findViewById(R.id.submit_btn);// 登陆按钮
		binding_btn = (Button) findViewById(R.id.binding_btn);// 绑定按钮
		quick_sign_btn = (Button) findViewById(R.id.quick_sign_btn);// 快速登陆按钮
		sing_inleft_btn.setOnClickListener(this);
		reg_ister_btn.setOnClickListener(this);
		qq_login_btn.setOnClickListener(this);
		wxentry_btn.setOnClickListener(this);
		sign_in_btn.setOnClickListener(this);
		register_now_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		binding_btn.setOnClickListener(this);
		quick_sign_btn.setOnClickListener(this);
	}

	/**
	 * Binds the title bar, text links and input fields, and registers the clickable ones with
	 * onClick.
	 */
	private void initSign() {
		line_backpwd = (LinearLayout) findViewById(R.id.line_backpwd);
		mback_btn = (Button) findViewById(R.id.mback_btn);// 返回健
		mintent_showbb = (Button) findViewById(R.id.mintent_showbb);// 顶部注册
		mtitle_text = (TextView) findViewById(R.id.mtitle_text);// 标题
		forget_pwd_txt = (TextView) findViewById(R.id.forget_pwd_txt);// 忘记密码
		domain = (TextView) findViewById(R.id.domain);// 域名
		get_code_tx = (TextView) findViewById(R.id.get_code_tx);// 注册获取验证码
		quickget_code_tx = (TextView) findViewById(R.id.quickget_code_tx);// 快速登陆获取验证码
		nickname = (TextView) findViewById(R.id.nickname);// 微信标识
		login_gen_tx = (TextView) findViewById(R.id.login_gen_tx);// 绑定FuZhu
		sign_phone_edit = (AutoCompleteTextView) findViewById(R.id.sign_phone_edit);// 登陆账号
		sign_pwd_edit = (EditText) findViewById(R.id.sign_pwd_edit);// 登陆密码
		regis_phone_edit = (AutoCompleteTextView) findViewById(R.id.regis_phone_edit);// 注册账号
		code_phone_edit = (EditText) findViewById(R.id.code_phone_edit);// 输入的验证码
		new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);// 新密码
		quick_phone_edit = (AutoCompleteTextView) findViewById(R.id.quick_phone_edit);// 快速登陆手机号码
		code_phone_quick = (EditText) findViewById(R.id.code_phone_quick);// 快速登陆输入的验证码
		forget_pwd_txt.setOnClickListener(this);
		domain.setOnClickListener(this);
		get_code_tx.setOnClickListener(this);
		mback_btn.setOnClickListener(this);
		mintent_showbb.setOnClickListener(this);
		quickget_code_tx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fetched once for the tab colour changes below.
		final Resources resources = getResources();
		switch (v.getId()) {
		case R.id.quick_sign_btn://快速登陆按钮
			if (quick_phone_edit.getText().length() == 0 && !Utils.isInteger(quick_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(WXLoginActivity.this, "请填写正确的手机号码");
			} else if (code_phone_quick.getText().length() == 0) {
				ToastUtils.showShortToast(WXLoginActivity.this, "验证码不能为空");
			} else {
				// The host is first derived from the phone number by Utils.sethost. When a custom
				// domain is saved, it is then overwritten with diomain, so this order must be
				// kept.
				Utils.sethost(quick_phone_edit.getText().toString());
				if (isdio) Utils.host = diomain;
				// The mobile number and SMS code go into the query string unencoded; only the
				// passwords in the other requests pass through Uri.encode.
				String url = "/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile=" + quick_phone_edit.getText().toString() + "&mobilecode=" + code_phone_quick.getText().toString();
				dialog.setTitle("登录");
				dialog.setMessage("正在登录，请稍后");
				dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
				dialog.setCancelable(false);
				dialog.show();
				// The reply comes back to onSuccess as QUICK_LOGIN_CODE and goes on to
				// quick_login.
				HttpClientManager.getInstance().Login_GET(url, QUICK_LOGIN_CODE, LoginMap, this);
			}
			break;
		case R.id.forget_pwd_txt:// 跳转忘记密码
			Intent intent = new Intent(WXLoginActivity.this, RegisterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "找回密码");
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		case R.id.domain:// 跳转配置域名
			startActivity(new Intent(WXLoginActivity.this, ConfigurationDomain.class));
			break;
		case R.id.mback_btn:// 跳转返回
			// sign_sum == 1 means the binding form is showing: back restores the password tab,
			// hides the binding rows and clears the three binding inputs. Otherwise the screen is
			// left only when no login error code is pending.
			if (sign_sum == 1) {
				sign_sum = 0;
				mtitle_text.setText("用户登录");
				click_rela.setVisibility(View.VISIBLE);
				sign_linear.setVisibility(View.VISIBLE);
				register_linear.setVisibility(View.GONE);
				sing_inleft_btn.setTextColor(resources.getColor(R.color.wuse20));
				sing_inleft_btn.setBackgroundResource(R.drawable.sign_left);
				reg_ister_btn.setTextColor(resources.getColor(R.color.wuse23));
				reg_ister_btn.setBackgroundResource(R.drawable.sign_right);
				line_backpwd.setVisibility(View.GONE);
				nickname_linear.setVisibility(View.GONE);
				code_phone_edit.setText("");
				new_pwd_edit.setText("");
				regis_phone_edit.setText("");
			} else {
				if(Utils.loginError == 0) {
					if(esc) {
						Utils.sethost("");
						SysApplication.getInstance().removeActivity(MainActivity.class);
						Intent loginIntent = new Intent(WXLoginActivity.this,MainActivity.class);
						startActivity(loginIntent);
						overridePendingTransition(0, 0);
						finish();
					} else {
						Utils.MAIN_HOME = 1;
						Utils.MAIN_NEWS = 1;
						Utils.MAIN_HION = 1;
						Utils.MAIN_IM = 1;
						Utils.MAIN_USER = 1;
						Utils.sethost("");
						finish();
						overridePendingTransition(0, 0);
					}
				}
			}
			break;
		case R.id.mintent_showbb:// 跳转注册页面
			Intent reg = new Intent(WXLoginActivity.this, RegisterActivity.class);
			Bundle bu = new Bundle();
			bu.putString("title", "注册");
			reg.putExtra("data", bu);
			startActivity(reg);
			break;
		case R.id.sign_in_btn:// 登陆
			if (sign_phone_edit.getText().length() == 0 && !Utils.isInteger(sign_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(WXLoginActivity.this, "请填写正确的手机号码");
			} else if (sign_pwd_edit.getText().length() == 0) {
				ToastUtils.showShortToast(WXLoginActivity.this, "密码不能为空");
			} else {
				Utils.sethost(sign_phone_edit.getText().toString());
				if (isdio) Utils.host = diomain;
				// The current time in milliseconds is appended, so no two login URLs are alike.
				String url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + sign_phone_edit.getText().toString() + "&newpass=" + Uri.encode(sign_pwd_edit.getText().toString()) + "&date=" + new Date().getTime();
				dialog.setTitle("登录");
				dialog.setMessage("正在登录，请稍后");
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(false);
				dialog.show();
				HttpClientManager.getInstance().Login_GET(url, LOGIN_CODE, LoginMap, this);
			}
			break;
		case R.id.get_code_tx:
			// codeEan stays false until the countdown ends or the request fails. An invalid number
			// sets it back to true at once, so the link still works.
			if (codeEan) {
				codeEan = false;
				if (Validator.isMobile(regis_phone_edit.getText().toString())) {
					Utils.sethost(regis_phone_edit.getText().toString());
					String url = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + regis_phone_edit.getText().toString();
					HttpClientManager.getInstance().Login_GET(url, GETCODE_CODE, LoginMap, this);
				} else {
					codeEan = true;
					ToastUtils.showShortToast(WXLoginActivity.this, "请填写正确的手机号码");
				}
			}
			break;
		case R.id.quickget_code_tx://快速登陆获取验证码
			if (coden) {
				coden = false;
				// Same gate as the registration link, but it uses coden and its own countdown, so
				// both can run at once.
				if (Validator.isMobile(quick_phone_edit.getText().toString())) {
					Utils.sethost(quick_phone_edit.getText().toString());
					String url = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + quick_phone_edit.getText().toString();
					HttpClientManager.getInstance().Login_GET(url, GETCODE_QUICK_CODE, LoginMap, this);
				} else {
					coden = true;
					ToastUtils.showShortToast(WXLoginActivity.this, "请填写正确的手机号码");
				}
			}
			break;
		case R.id.wxentry_btn:// 微信登陆
			// The reply comes to onResp once WeChat's result intent passes through handleIntent,
			// on creation or in onNewIntent. onResp then clears isWeiChatLogin and the dialog.
			if (isWXAppInstalledAndSupported(WXLoginActivity.this, api)) {
				if (isWeiChatLogin) return;
				isWeiChatLogin = true; // 防止点击两下
				dialog.setTitle("微信授权登录");
				dialog.setMessage("正在打开，请稍后");
				dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
				dialog.setCancelable(false);
				dialog.show();

				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_cloudcubic";
				api.sendReq(req);
			}
			break;
		// The left tab shows the account-and-password form and hides the quick form; the two tabs
		// trade their left and right backgrounds and text colours.
		case R.id.sing_inleft_btn:
			mtitle_text.setText("用户登录");
			line_backpwd.setVisibility(View.GONE);
			click_rela.setVisibility(View.VISIBLE);
			sign_linear.setVisibility(View.VISIBLE);
			putsign_linear.setVisibility(View.VISIBLE);// 账号密码登录
			quick_linear.setVisibility(View.GONE);// 快速登录
			register_linear.setVisibility(View.GONE);
			sing_inleft_btn.setTextColor(resources.getColor(R.color.wuse20));
			sing_inleft_btn.setBackgroundResource(R.drawable.sign_left);
			reg_ister_btn.setTextColor(resources.getColor(R.color.wuse23));
			reg_ister_btn.setBackgroundResource(R.drawable.sign_right);
			break;
		// Despite its name, this tab shows the SMS quick-login form, not registration.
		case R.id.reg_ister_btn:
			mtitle_text.setText("用户登录");
			line_backpwd.setVisibility(View.GONE);
			click_rela.setVisibility(View.VISIBLE);
			sign_linear.setVisibility(View.VISIBLE);
			register_linear.setVisibility(View.GONE);
			quick_linear.setVisibility(View.VISIBLE);//快速登陆
			putsign_linear.setVisibility(View.GONE);//账号密码
			reg_ister_btn.setTextColor(resources.getColor(R.color.wuse20));
			reg_ister_btn.setBackgroundResource(R.drawable.sign_left);
			sing_inleft_btn.setTextColor(resources.getColor(R.color.wuse23));
			sing_inleft_btn.setBackgroundResource(R.drawable.sign_right);
			break;
		case R.id.qq_login_btn:// 跳转qq登陆
			// 检测QQ客户端完成手机QQ的登陆和授权
			if (Utils.isAvilible(WXLoginActivity.this, "com.tencent.mobileqq")) {
				if (isQQChatLogin) return;
				isQQChatLogin = true; // 防止点击两下
				Utils.sethost("");
				// Marks the later binding as QQ so binding_btn sends the QQ openid.
				binding = 1; // 1.标记QQ 2.标记微信
				mTencent = Tencent.createInstance(QAPP_ID, this);
				onClickLogin();
			} else {
				DialogBox.alert(WXLoginActivity.this, "请先安装QQ客户端！");
			}
			break;
		case R.id.binding_btn:// 绑定帐号密码
			// Both bind URLs send the new password twice, as newpass and newpass2, and a
			// timestamp. The QQ form uses this activity's openid; the WeChat form uses
			// Utils.open_id and adds type=2.
			if (regis_phone_edit.getText().length() == 0 && !Utils.isInteger(regis_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(WXLoginActivity.this, "请填写正确的手机号码");
			} else if (code_phone_edit.getText().length() == 0) {
				ToastUtils.showShortToast(WXLoginActivity.this, "验证码不能为空");
			} else if (new_pwd_edit.getText().length() == 0) {
				ToastUtils.showShortToast(WXLoginActivity.this, "密码不能为空");
			} else {
				Utils.sethost(regis_phone_edit.getText().toString());
				if(binding == 1) {
					dialog.setTitle("QQ登录");
					dialog.setMessage("正在绑定，请稍后");
					dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
					dialog.setCancelable(false);
					dialog.show();
					String bindqq_url = "/mobileHandle/users/UsersInfo.ashx?action=binduser&mobile=" + regis_phone_edit.getText().toString() + "&openid=" + openid
						+ "&mobilecode=" + code_phone_edit.getText().toString() + "&newpass2=" + Uri.encode(new_pwd_edit.getText().toString()) + "&newpass=" + Uri.encode(new_pwd_edit.getText().toString()) + "&date=" + new Date().getTime();
					HttpClientManager.getInstance().Login_GET(bindqq_url, BINDQQ_LOGIN_CODE, LoginMap, this);
				} else if(binding == 2) {
					dialog.setTitle("微信登录");
					dialog.setMessage("正在绑定，请稍后");
					dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
					dialog.setCancelable(false);
					dialog.show();
					String bindwx_url = "/mobileHandle/users/UsersInfo.ashx?action=binduser&type=2&mobile=" + regis_phone_edit.getText().toString() + "&openid=" + Utils.open_id 
						+ "&mobilecode=" + code_phone_edit.getText().toString() + "&newpass2=" + Uri.encode(new_pwd_edit.getText().toString()) + "&newpass=" + Uri.encode(new_pwd_edit.getText().toString()) + "&date=" + new Date().getTime();
					HttpClientManager.getInstance().Login_GET(bindwx_url, BINDWEICHAT_LOGIN_CODE, LoginMap, this);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks only that WeChat is installed, shows an alert if it is not, and keeps the result in a
	 * field.
	 */
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		sIsWXAppInstalledAndSupported = api.isWXAppInstalled();
		if (!sIsWXAppInstalledAndSupported) DialogBox.alert(WXLoginActivity.this, "请先安装微信客户端！");
		return sIsWXAppInstalledAndSupported;
	}

	/**
	 * Switches the layout to the phone-binding form with only the bind button showing, clears the
	 * inputs, and sets sign_sum so back returns to login.
	 */
	private void wxbind() {
		nickname_linear.setVisibility(View.VISIBLE);
		mtitle_text.setText("绑定手机号");
		click_rela.setVisibility(View.GONE);
		sign_linear.setVisibility(View.GONE);
		register_linear.setVisibility(View.VISIBLE);
		register_now_btn.setVisibility(View.GONE);// 注册

		submit_btn.setVisibility(View.GONE);// 跳转微信登陆账号密码登陆
		binding_btn.setVisibility(View.VISIBLE);
		code_phone_edit.setText("");
		new_pwd_edit.setText("");
		regis_phone_edit.setText("");
		sign_sum = 1;
	}

	/**
	 * 登陆
	 */
	private void login(String value, int make) {
		JSONObject code = Utils.jsonIsTrue(value);
		if (code.getIntValue("status") == 200) {
			JsonResult data = JSON.parseObject(value, JsonResult.class);
			if (data.status == 200) {
				if(make == 2) {// 通过ONE登录标识
					String name = sign_phone_edit.getText().toString();
					try {
						// If encryption throws, the plain phone number is stored instead.
						name = AESEncryptor.encrypt("56465465", name);
					} catch (Exception e) {
					}
					SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit();
					editor.putString("username", name);
					// The password is stored as an empty string; only the token and host are kept
					// for later sessions.
					editor.putString("userpwd", "");
					editor.putString("token", data.token);
					editor.putString("host", Utils.host);
					editor.commit();
				}
				// The broadcast names "RongCloud.get" and "Organization" go to BRConstants; what
				// receives them is outside this class.
				BRConstants.sendBroadcastActivity(WXLoginActivity.this, new String[] { "RongCloud.get", "Organization" });
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.MAIN_DIARY = 1;
				isDismiss();
				Utils.loginError = 0;
				Utils.open_id = "";
				Utils.access_token = "";
				Utils.nick_name = "";
				
				// There are three exits. A pending New_Im flag or a custom domain both relaunch
				// MainActivity after removing the old one; otherwise this screen just finishes and
				// the existing back stack shows again.
				if (Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
					startActivity(loginIntent);
					overridePendingTransition(0, 0);
					finish();
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				} else {
					if(isdio) {
						SysApplication.getInstance().removeActivity(MainActivity.class);
						Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
						startActivity(loginIntent);
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					} else {
						finish();
						overridePendingTransition(0, 0);// 切换动画
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					}
				}
			}
		} else {
			isDismiss();
			ToastUtils.showShortToast(WXLoginActivity.this, code.getString("msg"));
		}
	}
	
	/**
	 * 快速登陆
	 */
	private void quick_login(String value, int make) {
		JSONObject code = Utils.jsonIsTrue(value);
		if (code.getIntValue("status") == 200) {
			JsonResult data = JSON.parseObject(value, JsonResult.class);
			if (data.status == 200) {
				if(make == 2) {// 通过ONE登录标识
					String name = quick_phone_edit.getText().toString();
					try {
						name = AESEncryptor.encrypt("56465465", name);
					} catch (Exception e) {
					}
					SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit();
					editor.putString("username", name);
					editor.putString("token", data.token);
					editor.putString("host", Utils.host);
					editor.commit();
				}
				BRConstants.sendBroadcastActivity(WXLoginActivity.this, new String[] { "RongCloud.get", "Organization" });
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.MAIN_DIARY = 1;
				isDismiss();
				Utils.loginError = 0;
				Utils.open_id = "";
				Utils.access_token = "";
				Utils.nick_name = "";
				
				if (Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
					startActivity(loginIntent);
					overridePendingTransition(0, 0);
					finish();
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				} else {
					if(isdio) {
						SysApplication.getInstance().removeActivity(MainActivity.class);
						Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
						startActivity(loginIntent);
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					} else {
						finish();
						overridePendingTransition(0, 0);// 切换动画
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					}
				}
			} else {
				isDismiss();
				ToastUtils.showShortToast(WXLoginActivity.this, data.msg);
			}
		} else {
			isDismiss();
			ToastUtils.showShortToast(WXLoginActivity.this, code.getString("msg"));
		}
	}
	
	/**
	 * 绑定用户
	 */
	private void bind_login(String value, int make) {
		JSONObject data = Utils.jsonIsTrue(value);
		if (data.getIntValue("status") == 200) {
			ToastUtils.showShortToast(WXLoginActivity.this, data.getString("msg"));
			if(make == 2) {// 通过ONE登录标识
				String name = regis_phone_edit.getText().toString();
				try {
					name = AESEncryptor.encrypt("56465465", name);
				} catch (Exception e) {
				}
				SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit();
				editor.putString("username", name);
				editor.putString("token", data.getString("token"));
				editor.putString("host", Utils.host);
				editor.commit();
			}
			BRConstants.sendBroadcastActivity(WXLoginActivity.this, new String[] { "RongCloud.get", "Organization" });
			Utils.MAIN_HOME = 1;
			Utils.MAIN_NEWS = 1;
			Utils.MAIN_HION = 1;
			Utils.MAIN_IM = 1;
			Utils.MAIN_USER = 1;
			Utils.MAIN_DIARY = 1;
			isDismiss();
			Utils.loginError = 0;
			Utils.open_id = "";
			Utils.access_token = "";
			Utils.nick_name = "";
			if (Utils.New_Im) {
				Utils.New_Im = false;
				SysApplication.getInstance().removeActivity(MainActivity.class);
				Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(0, 0);
				finish();
			} else {
				if(isdio) {
					SysApplication.getInstance().removeActivity(MainActivity.class);
					Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
					startActivity(loginIntent);
					overridePendingTransition(0, 0);
					finish();
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				} else {
					finish();
					overridePendingTransition(0, 0);// 切换动画
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				}
			}
		} else {
			isDismiss();
			ToastUtils.showShortToast(WXLoginActivity.this, data.getString("msg"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These prefs choose custom-domain mode. When it is on, the prompt and the QQ/WeChat row
		// are hidden, so only phone login stays available; they are re-read on every resume so
		// changes made on ConfigurationDomain take effect.
		SharedPreferences preferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
		diomain = preferences.getString("diomain", "");
		isdio = preferences.getBoolean("isdio", false);
		if(isdio) {
			promptRela.setVisibility(View.GONE);
			qqweichatsigninRela.setVisibility(View.GONE);
		} else {
			promptRela.setVisibility(View.VISIBLE);
			qqweichatsigninRela.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the progress dialog from staying open while the screen is in the
		// background.
		isDismiss();
	}

	private void handleIntent(Intent intent) {
		api.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent before it is passed to the
		// WeChat SDK.
		setIntent(intent);
		handleIntent(intent);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法  app发送消息给微信，处理返回消息的回调
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// A response of type 2 is handled as a share result: it shows a toast and closes
				// the screen. Any other type is treated as an authorization reply.
				if(2 == resp.getType()) {
					ToastUtils.showShortToast(WXLoginActivity.this, "分享成功");
					finish();
				} else {
					isDismiss();
					isWeiChatLogin = false; // 防止点击两下
					SendAuth.Resp auth = (SendAuth.Resp) resp;
					String code = auth.code;
					// The auth code is exchanged for an access token and openid at WeChat's OAuth
					// endpoint, with the app id and secret; the reply arrives as
					// WEICHAT_LOGIN_CODE.
					String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_Secret + "&code=" + code + "&grant_type=authorization_code";
					HttpClientManager.getInstance().volleyStringRequest_GET(url, WEICHAT_LOGIN_CODE, WXLoginActivity.this);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(2 == resp.getType()) {
					ToastUtils.showShortToast(WXLoginActivity.this, "分享取消");
					finish();
				} else {
					isDismiss();
					isWeiChatLogin = false; // 防止点击两下
					ToastUtils.showShortToast(WXLoginActivity.this, "取消登录");
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if(2 == resp.getType()) {
					ToastUtils.showShortToast(WXLoginActivity.this, "分享被拒绝");
					finish();
				} else {
					isDismiss();
					isWeiChatLogin = false; // 防止点击两下
					ToastUtils.showShortToast(WXLoginActivity.this, "拒绝登录");
				}
				break;
			default:
				break;
		}
	}

	// 调用SDK提供的Login接口请求QQ登陆授权  当要提供QQ登陆时，调用Tencent的login接口.
	private void onClickLogin() {
		// With no valid session this starts QQ login with scope "all". With a valid session it
		// only logs out, and no login follows.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		} else {
			mTencent.logout(this);
		}
	}

	/**
	 * Base QQ listener with empty callbacks. loginListener overrides onComplete, so this base
	 * onComplete is not what handles the login result.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			JSONObject jsonResponse = JSONObject.parseObject(String.valueOf(response));
			if (null != jsonResponse) {
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	// 设置回调信息
	IUiListener loginListener = new BaseUiListener() {
		@Override
		public void onComplete(Object response) {
			JSONObject object = JSON.parseObject(String.valueOf(response));
			initOpenidAndToken(object);
			updateUserInfo();
		}

		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();// 更新用户名
		}
	};

	/**
	 * 保存QQ授权返回的token和openid，并生成检查绑定的地址
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			access_token = jsonObject.getString("access_token");
			expires_in = jsonObject.getString("expires_in");
			openid = jsonObject.getString("openid");
			if (!(TextUtils.isEmpty(access_token)) && !(TextUtils.isEmpty(expires_in)) && !(TextUtils.isEmpty(openid))) {
				mTencent.setAccessToken(access_token, expires_in);
				mTencent.setOpenId(openid);
				url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=1&openid=" + openid;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result that matches is passed to Tencent, which calls loginListener; the
		// double-tap guard is released before that.
		if (requestCode == 11101 || resultCode == RESULT_OK) { // QQ登入业务
			isQQChatLogin = false; // 防止点击两下
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 通过UserInfo的getUserInfo获取用户资料，结果交给handler处理
	 */
	private void updateUserInfo() {
		// Runs only with a valid QQ session. The SDK callback posts the profile to the handler as
		// message 0, so the UI work and the bind check run on the handler's thread.
		if (mTencent != null && mTencent.isSessionValid()) {
			class BaseUIListener implements IUiListener{

				private String mScope;

				public BaseUIListener(String scope) {
					this.mScope = scope;
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onCancel() {
				}
			}

			IUiListener listener = new BaseUIListener("get_simple_userinfo");
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	@Override
	public void onSuccess(String result, int request) {
		// Routes each HTTP reply by request code. The dialog is dismissed here only for the two
		// form logins; the other branches dismiss it in their handlers or leave it alone.
		if (request == QUICK_LOGIN_CODE) {
			isDismiss();
			quick_login(result, 2);
		} else if (request == LOGIN_CODE) {
			isDismiss();
			login(result, 2);
		} else if (request == WEICHAT_NICKNAME_CODE) {
			JSONObject data = Utils.jsonIsTrue(result);
			try {
				// WeChat returns the nickname URL-encoded, so for example "a%20b" becomes "a b"
				// before it is kept in Utils.nick_name.
				Utils.nick_name = URLDecoder.decode(data.getString("nickname"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 通过OPENID是否绑定账号
			Intent wx_intent = new Intent(WXLoginActivity.this, WXLoginActivity.class);
			Utils.initBolean = true;
			SysApplication.getInstance().removeActivity(WXLoginActivity.class);
			startActivity(wx_intent);
			overridePendingTransition(0, 0);// 切换动画
		} else if (request == WEICHAT_LOGIN_CODE) {
			JSONObject data = JSON.parseObject(result);
			Utils.access_token = data.getString("access_token");
			int expires_in = data.getIntValue("expires_in");
			String refresh_token = data.getString("refresh_token");
			// The WeChat token and openid are kept in Utils so that the userinfo call and the
			// WeChat bind URL can reach them later; both are cleared again after a successful
			// login.
			Utils.open_id = data.getString("openid");
			String scope = data.getString("scope");
			String url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=2&openid=" + Utils.open_id;
			HttpClientManager.getInstance().Login_GET(url, ISBINDWEICHAT_CODE, null, this);
		} else if (request == BINDQQ_LOGIN_CODE) {
			bind_login(result, 2);
		} else if (request == BINDWEICHAT_LOGIN_CODE) {
			bind_login(result, 2);
		} else if (request == GETCODE_CODE) {
			JSONObject code = Utils.jsonIsTrue(result);
			if (code.getIntValue("status") == 200) {
				JsonResult data = JSON.parseObject(result, JsonResult.class);
				Resources resources = getResources();
				if (data.status == 200) {
					// Starts a 180-second resend countdown. The handler decrements once a second,
					// shows "(0秒)重发" after 180 ticks, and restores the link and codeEan on tick
					// 181. When the server answers 500, the countdown starts from the seconds it
					// returns in data.seconde.
					time = 180;
					get_code_tx.setText("(" + time + "秒)重发");
					get_code_tx.setTextColor(resources.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, data.msg);
				} else if (data.status == 500) {
					time = data.seconde;
					get_code_tx.setText("(" + time + "秒)重发");
					get_code_tx.setTextColor(resources.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, data.msg);
				}
			} else {
				// Any other status re-enables the link at once so the user can retry.
				codeEan = true;
				ToastUtils.showShortToast(WXLoginActivity.this, code.getString("msg"));
			}
		} else if (request == GETCODE_QUICK_CODE) {
			JSONObject code = Utils.jsonIsTrue(result);
			if (code.getIntValue("status") == 200) {
				JsonResult data = JSON.parseObject(result, JsonResult.class);
				Resources resources = getResources();
				if (data.status == 200) {
					// Same countdown for the quick-login link, driven by handler message 301 and
					// quickTime.
					quickTime = 180;
					quickget_code_tx.setText("(" + quickTime + "秒)重发");
					quickget_code_tx.setTextColor(resources.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(301, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, data.msg);
				} else if (data.status == 500) {
					quickTime = data.seconde;
					quickget_code_tx.setText("(" + quickTime + "秒)重发");
					quickget_code_tx.setTextColor(resources.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(301, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, data.msg);
				}
			} else {
				coden = true;
				ToastUtils.showShortToast(WXLoginActivity.this, code.getString("msg"));
			}
		} else if (request == ISBINDQQ_CODE) {
			JSONObject code = Utils.jsonIsTrue(result);
			if (code.getIntValue("status") == 500) {
				ToastUtils.showShortToast(WXLoginActivity.this, code.getString("msg"));
			} else {
				JsonResult data = JSON.parseObject(result, JsonResult.class);
				// Status 201 means this QQ openid has no account yet: the binding form is shown
				// with the QQ prompt, and the QQ session is logged out.
				if (data.status == 201) {
					// 没有绑定账号，执行绑定账号密码
					login_gen_tx.setText("你的QQ账号是首次登录，请先进行账号绑定。");
					nickname_linear.setVisibility(View.VISIBLE);
					mtitle_text.setText("绑定手机号");
					click_rela.setVisibility(View.GONE);
					sign_linear.setVisibility(View.GONE);
					register_linear.setVisibility(View.VISIBLE);
					register_now_btn.setVisibility(View.GONE);// 注册

					submit_btn.setVisibility(View.GONE);// 跳转微信登陆账号密码登陆
					binding_btn.setVisibility(View.VISIBLE);
					code_phone_edit.setText("");
					new_pwd_edit.setText("");
					regis_phone_edit.setText("");
					sign_sum = 1;
					mTencent.logout(this);// 注销QQ
				} else {
					// A bound account logs in directly: the host comes from the returned userName,
					// and the encrypted name, openid, token and host are saved before leaving.
					Utils.sethost(data.userName);
					String name = data.userName;
					try {
						name = AESEncryptor.encrypt("56465465", name);
					} catch (Exception e) {
					}
					SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit();
					editor.putString("username", name);
					editor.putString("openid", data.openid);
					editor.putString("token", data.token);
					editor.putString("host", Utils.host);// 配置域名
					editor.commit();

					ToastUtils.showShortToast(WXLoginActivity.this, data.msg);
					Utils.MAIN_HOME = 1;
					Utils.MAIN_NEWS = 1;
					Utils.MAIN_HION = 1;
					Utils.MAIN_IM = 1;
					Utils.MAIN_USER = 1;
					Utils.MAIN_DIARY = 1;
					BRConstants.sendBroadcastActivity(WXLoginActivity.this, new String[] { "RongCloud.get", "Organization" });
					if (Utils.New_Im) {
						Utils.New_Im = false;
						SysApplication.getInstance().removeActivity(MainActivity.class);
						Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
						startActivity(loginIntent);
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					} else {
						finish();
						overridePendingTransition(0, 0);// 切换动画
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					}
				}
			}
		} else if (request == ISBINDWEICHAT_CODE) {
			JSONObject code = Utils.jsonIsTrue(result);
			if (code.getIntValue("status") == 500) {
				ToastUtils.showShortToast(WXLoginActivity.this, code.getString("msg"));
			} else {
				JsonResult data = JSON.parseObject(result, JsonResult.class);
				// An unbound WeChat openid first fetches the profile with the stored token; the
				// reply, as WEICHAT_NICKNAME_CODE, restarts this screen into binding.
				if (data.status == 201) {
					// 没有绑定账号，执行绑定账号密码
					String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + Utils.access_token + "&openid=" + Utils.open_id;
					HttpClientManager.getInstance().volleyWxChat_GET(url, WEICHAT_NICKNAME_CODE, this);
				} else {
					Utils.sethost(data.userName);
					String name = data.userName;
					try {
						name = AESEncryptor.encrypt("56465465", name);
					} catch (Exception e) {
					}
					SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit();
					editor.putString("username", name);
					editor.putString("openid", data.openid);
					editor.putString("token", data.token);
					editor.putString("host", Utils.host);// 配置域名
					editor.commit();

					ToastUtils.showShortToast(WXLoginActivity.this, data.msg);
					Utils.MAIN_HOME = 1;
					Utils.MAIN_NEWS = 1;
					Utils.MAIN_HION = 1;
					Utils.MAIN_IM = 1;
					Utils.MAIN_USER = 1;
					BRConstants.sendBroadcastActivity(WXLoginActivity.this, new String[] { "RongCloud.get", "Organization" });
					// In both branches MainActivity is relaunched; New_Im is only cleared first.
					if (Utils.New_Im) {
						Utils.New_Im = false;
						SysApplication.getInstance().removeActivity(MainActivity.class);
						Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
						startActivity(loginIntent);
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					} else {
						SysApplication.getInstance().removeActivity(MainActivity.class);
						Intent loginIntent = new Intent(WXLoginActivity.this, MainActivity.class);
						startActivity(loginIntent);
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					}
				}
			}
		}
	}

	@Override
	public void onFailure(Object result, int request) {
		// The dialog is always dismissed. A failed quick login shows no toast, and the two SMS
		// failures re-open their links.
		isDismiss();
		if (request == LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "登录失败，请重试");
		} else if (request == WEICHAT_NICKNAME_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "获取微信信息失败，请重试");
		} else if (request == WEICHAT_LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "微信登录拉起失败，请重试");
		} else if (request == BINDQQ_LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "绑定QQ登录失败，请重试");
		} else if (request == BINDWEICHAT_LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "绑定微信登录失败，请重试");
		} else if (request == GETCODE_CODE) {
			codeEan = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "获取验证码失败，请重试");
		} else if (request == GETCODE_QUICK_CODE) {
			coden = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "获取验证码失败，请重试");
		} else if (request == ISBINDQQ_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "QQ登录失败，请重试");
		} else if (request == ISBINDWEICHAT_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "微信登录失败，请重试");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isDestroy is set before pending messages are removed, so later isDismiss calls skip the
		// dialog and no countdown tick or QQ profile message runs after destroy.
		isDestroy = true;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Created by the field initializer on the thread that builds the activity. Messages 30 and 301
	 * are the two once-a-second resend countdowns, and message 0 carries the QQ profile JSON.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 30:
					final Resources resources = getResources();
					// At zero the link text and colour are restored and codeEan reopens; otherwise
					// the count drops by one and the next tick is posted a second later.
					if (time == 0) {
						get_code_tx.setText("获得验证码");
						get_code_tx.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
						codeEan = true;
					} else {
						time--;
						get_code_tx.setText("(" + time + "秒)重发");
						handler.sendEmptyMessageDelayed(30, 1000);
					}
					break;
				case 301://快速登陆获取验证码
					final Resources quick_resources = getResources();
					if (quickTime == 0) {
						quickget_code_tx.setText("获得验证码");
						quickget_code_tx.setTextColor(quick_resources.getColor(R.color.Blue_Btn_Tx_Stare));
						coden = true;
					} else {
						quickTime--;
						quickget_code_tx.setText("(" + quickTime + "秒)重发");
						handler.sendEmptyMessageDelayed(301, 1000);
					}
					break;	
				case 0:
					// The QQ nickname is shown on the binding form before the check runs, so it is
					// ready if status 201 opens that form.
					JSONObject json = JSON.parseObject(msg.obj.toString());
					String nickname = json.getString("nickname");
					WXLoginActivity.this.nickname.setText("" + nickname);
					
					// 通过OPENID是否绑定账号
					HttpClientManager.getInstance().Login_GET(url, ISBINDQQ_CODE, null, WXLoginActivity.this);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Dismisses the progress dialog unless the activity is destroyed; any exception from dismiss
	 * is logged, not thrown.
	 */
	private void isDismiss() {
		if(dialog != null) {
			if(isDestroy) {
				return;
			}
			try {
				dialog.dismiss();
			} catch(Exception e) {
				Log.e("LoginActivity", e.toString());
			}
		}
	}
}
