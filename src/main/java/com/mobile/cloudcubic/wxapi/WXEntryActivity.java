/*
 * Receives callback intents from the WeChat open SDK for login and share, and passes them to onReq
 * or onResp through the IWXAPIEventHandler interface. onCreate hands the intent to the API object
 * held by DecorateLoginActivity. A success for a non-share type sends the auth code as a
 * package-scoped broadcast, and onReq sends an error broadcast. Every outcome in onResp and onReq
 * closes this activity.
 */
package com.mobile.cloudcubic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *	微信登录及分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the shared API object is null, the catch builds and registers a fresh one with
			// the configured app id, so the callback is still handled.
			DecorateLoginActivity.api.handleIntent(getIntent(), this);
		} catch (NullPointerException e) {
			e.printStackTrace();
			IWXAPI api = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId("WxAppId"), false);
			api.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Intent intent = new Intent();
		intent.setAction("WxLogin.err." + ProjectDisUtils.getPackName());
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				//发送成功
				if (2 == baseResp.getType()) {	//分享
					ToastUtils.showShortToast(this, "分享成功");
					finish();
				} else {						//登录
					String code = ((SendAuth.Resp) baseResp).code;
					Intent intent = new Intent();
					intent.putExtra("code", code);
					intent.setAction("WxLogin.url.success." + ProjectDisUtils.getPackName());
					// Limiting the broadcast to this package keeps the login code inside the app;
					// the action name also ends with the package name.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				//发送取消
				if (2 == baseResp.getType()) {	//分享
					ToastUtils.showShortToast(this, "分享取消");
					finish();
				} else {						//登录
					ToastUtils.showShortToast(this, "取消登录");
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				//发送被拒绝
				if (2 == baseResp.getType()) {	//分享
					ToastUtils.showShortToast(this, "分享被拒绝");
					finish();
				} else {						//登录
					ToastUtils.showShortToast(this, "拒绝登录");
					finish();
				}
				break;
			default:
				// Other error codes close the screen without a message.
				finish();
				break;
		}
	}
}
